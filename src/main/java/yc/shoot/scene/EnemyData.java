package yc.shoot.scene;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.aldatro.timer.GameEngine;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stats for one enemy kind. stats holds the 12 floats returned by loadStats.
 */
public final class EnemyData
{  
  public float[]stats;
  /**
   * Same layout as the boss stats: hp, maxhp, def, speed, att, width, height, money, a, b, c, d.
   * The last enemy tag wins; a parser or IO error leaves zeros.
   */
  public static float[]loadStats(int xmlId)
  {
	  float []temp= new float[12];
	  XmlResourceParser xpp =GameEngine.getInstance().getContext().getResources().getXml(xmlId);
	  try
	  {
		  while (xpp.getEventType()!=XmlResourceParser.END_DOCUMENT) 
		        {
			  if(xpp.getEventType()== XmlResourceParser.START_TAG)
				{
		           String tag = xpp.getName();
		           if(tag.equals("enemy"))
		           {
		        	  // Attributes that are missing or not numeric throw from parseFloat, and the
		        	  // caller has to catch that.
		        	  String hp=xpp.getAttributeValue(null, "hp");
		              String maxhp=xpp.getAttributeValue(null, "maxhp");
		              String def=xpp.getAttributeValue(null, "def");
		              String speed=xpp.getAttributeValue(null, "speed");
		              String att=xpp.getAttributeValue(null, "att");
		              String width=xpp.getAttributeValue(null, "width");
		              String height=xpp.getAttributeValue(null, "height");
		              String money=xpp.getAttributeValue(null, "money");	              
		              String a=xpp.getAttributeValue(null, "a");
		              String b=xpp.getAttributeValue(null, "b");
		              String c=xpp.getAttributeValue(null, "c");
		              String d=xpp.getAttributeValue(null, "d");
		              temp[0]=Float.parseFloat(hp);
				      temp[1]=Float.parseFloat(maxhp);
				      temp[2]=Float.parseFloat(def);
				      temp[3]=Float.parseFloat(speed);
				      temp[4]=Float.parseFloat(att);
				      temp[5]=Float.parseFloat(width);
				      temp[6]=Float.parseFloat(height);
				      temp[7]=Float.parseFloat(money);
				      temp[8]=Float.parseFloat(a);
				      temp[9]=Float.parseFloat(b);
				      temp[10]=Float.parseFloat(c);
				      temp[11]=Float.parseFloat(d);
				      
		           }
				}
		        xpp.next();
		      }
		}
		 catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			xpp.close();
		}
	return temp;
  }
}
