/*
 * Reads one enemy type's twelve numeric stats from an XML resource. Scene calls loadStats once per
 * enemy id, using GameData.enemyXmls, and keeps each array on an EnemyData.
 */
package yc.shoot.scene;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.aldatro.timer.GameEngine;
import org.xmlpull.v1.XmlPullParserException;

public final class EnemyData
{  
  public float[]stats;
  /**
   * Scans every event to the end of the document. Each enemy start tag overwrites the whole array,
   * so the last one wins, and with none the result is all zeros.
   */
  public static float[]loadStats(int xmlId)
  {
	  float []stats= new float[12];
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
		              // Slots 0 to 7 are hp, maxhp, def, speed, att, width, height and money;
		              // slots 8 to 11 come from attributes a, b, c and d. A missing or bad
		              // attribute throws from parseFloat and is not caught here.
		              stats[0]=Float.parseFloat(hp);
				      stats[1]=Float.parseFloat(maxhp);
				      stats[2]=Float.parseFloat(def);
				      stats[3]=Float.parseFloat(speed);
				      stats[4]=Float.parseFloat(att);
				      stats[5]=Float.parseFloat(width);
				      stats[6]=Float.parseFloat(height);
				      stats[7]=Float.parseFloat(money);
				      stats[8]=Float.parseFloat(a);
				      stats[9]=Float.parseFloat(b);
				      stats[10]=Float.parseFloat(c);
				      stats[11]=Float.parseFloat(d);
				      
		           }
				}
		        // The parser advances after the current event has been examined.
		        xpp.next();
		      }
		}
		 catch (XmlPullParserException e)
		{
			// Errors are only printed, so the returned array keeps the values read before the
			// failure and zeros elsewhere.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing in finally frees the parser whether the loop ended normally or threw.
			xpp.close();
		}
	return stats;
  }
}
