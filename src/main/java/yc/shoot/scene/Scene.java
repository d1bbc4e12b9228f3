/*
 * Loads one level from an XML resource and holds everything it describes: background, obstacles,
 * wave timing, enemy paths, enemy types with their frames and stats, guarded boxes, a robot and a
 * boss. The constructor walks the document once and acts on each start tag by name, so tags may
 * come in any order. Repeated Barrier tags append, and a repeated tag of any other kind replaces
 * the earlier result. Images come from the engine's bitmap cache with this scene as owner, and
 * release hands them back. finalize calls release as a fallback, and the released flag makes any
 * later call do nothing.
 */
package yc.shoot.scene;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.Enumeration;
import java.util.Vector;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.xmlpull.v1.XmlPullParser;
import yc.shoot.core.GameData;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.sprite.Shape;

public final class Scene
{
  public String sceneName;
  public Bitmap sceneBitmap,groundBitmap;
  public Vector barrierBitmaps = new Vector(); //障碍物图像共享相关
  public Vector barriers=new Vector();//障碍物组
  public RobotInfo robot;// 守卫者信息
  public DefenseData defense;
  public WaveInfo waves;//每波敌人及间隔信息
  public ScenePath path;//出现线路信息和每线路上点的坐标 	
  public SceneInfo sceneInfo; //敌人配置以及场景难度
  public MusicTrack[][] frames;//敌人动作图片
  public EnemyData[] enemies;
  public BossData boss;
  /**
   * Any exception while parsing, such as a missing attribute or a bad number, ends the walk at
   * that tag. Fields set from earlier tags stay filled, and fields for later tags stay null.
   */
  public Scene(int xmlId)
  {
	 XmlResourceParser xpp =GameEngine.getInstance().getContext().getResources().getXml(xmlId);
	try
	{
		while (xpp.getEventType() != XmlPullParser.END_DOCUMENT)
		{
			if(xpp.getEventType()==XmlPullParser.START_TAG)
			{
				String name=xpp.getName();
				if(name.equals("scene"))
				{
					sceneName = xpp.getAttributeValue(null,"name");
					xpp.getAttributeValue(null,"ground");
					// The background path is built from the name attribute: a name of forest gives
					// gamerun/scene/forest.jpg.
					sceneBitmap = GameEngine.getInstance().bitmapCache.loadBitmap(this ,"gamerun/scene/"+sceneName+".jpg");
				}
				else if(name.equals("Barrier"))
				{
					Shape shape;
					float density;//设定的密度
					int anchor;//设定的anchor方式
					float x,y;//障碍物在场景中的位置
					float rotation;//障碍物图像的旋转角度(弧度)
					String bname=xpp.getAttributeValue(null,"name");
					String stype=xpp.getAttributeValue(null,"type");
					// Any type other than rectangle, including a misspelling, gives a circle.
					if(stype.equals("rectangle"))
						shape=Shape.Rectangle;
					else
						shape=Shape.Circle;
					String sx=xpp.getAttributeValue(null,"x");
				    x=Float.parseFloat(sx);
				    String sy=xpp.getAttributeValue(null,"y");
				    y=Float.parseFloat(sy);
				    String srotation=xpp.getAttributeValue(null,"rotate");
				    float degrees=Float.parseFloat(srotation);
				    // The file gives degrees, so a rotate of 90 becomes about 1.5708 radians.
				    rotation=(float)Math.toRadians(degrees);//角度变弧度
				   
				    //锚点位值: HCENTER=1 VCENTER=2 LEFT=4 RIGHT=8 TOP=16 BOTTOM=32
				    int anchorType=20;//默认以图像的左上角为锚点
				    // Each code combines one horizontal and one vertical bit from the list above:
				    // HV is 1+2=3, LT is 4+16=20 and RB is 8+32=40. An unrecognised code keeps the
				    // top-left default of 20.
				    String sanchor=xpp.getAttributeValue(null,"anchor");
				    if(sanchor.equals("HV"))
				    	anchorType=3;
				    else if(sanchor.equals("HT"))
				    	anchorType=17;
				    else if(sanchor.equals("HB"))
				    	anchorType=33;
				    else if(sanchor.equals("LT"))
				    	anchorType=20;
				    else if(sanchor.equals("LV"))
				    	anchorType=6;
				    else if(sanchor.equals("LB"))
				    	anchorType=36;
				    else if(sanchor.equals("RT"))
				    	anchorType=24;
				    else if(sanchor.equals("RB"))
				    	anchorType=40;
				    else if(sanchor.equals("RV"))
				    	anchorType=10;
				    anchor=anchorType;
				    String sdensity=xpp.getAttributeValue(null,"density");
				    density=Float.parseFloat(sdensity);
					
				    
				    // Barrier images are loaded from gamerun/XBarrier/ followed by the barrier
				    // name and .png.
				    Bitmap bitmap= GameEngine.getInstance().bitmapCache.loadBitmap(this,"gamerun/XBarrier/"+bname+".png");
				    // barrierBitmaps keeps each distinct bitmap once, judged by equals, so release
				    // returns each one to the cache once even when several barriers share an
				    // image; barriers gets one entry per tag.
				    if (!barrierBitmaps.contains(bitmap))
	                barrierBitmaps.addElement(bitmap);
                    Barrier barrier=new Barrier(this);
                    barrier.bitmap=bitmap;
                    barrier.shape=shape;
                    barrier.density=density;
                    barrier.x=x;
                    barrier.y=y;
                    barrier.anchor=anchor;
                    barrier.rotation=rotation;
                    barriers.addElement(barrier);
				}
				else if(name.equals("wave"))
				{
					String Swavecount=xpp.getAttributeValue(null,"waveCount");
					String Swavediff=xpp.getAttributeValue(null,"wavedif");
					String SWave_EnemyCount=xpp.getAttributeValue(null,"waveEnemyCount");
					String SWave_EnemyTime=xpp.getAttributeValue(null,"waveEnemyTimeSpace");
					String SWave_Time=xpp.getAttributeValue(null,"waveTimeSpace");
					
					// Four arrays, each waveCount long, are filled by index from the comma lists,
					// so wave i uses index i in each of them.
					waves=new WaveInfo();
					waves.waveCount=Integer.parseInt(Swavecount);
					//波次难度
					waves.waveDifficulty=new float[waves.waveCount];
					waves.waveEnemyCount=new int[waves.waveCount];
					waves.waveEnemyTimeSpace=new int[waves.waveCount];
					waves.waveTimeSpace=new int[waves.waveCount];
					
					// Comma-separated lists are split by ButtonFactory. Each list needs at least
					// waveCount items, or the index goes out of bounds.
					String[] values=ButtonFactory.split(SWave_EnemyCount,null,1000);
					// With waveCount 3 and waveEnemyCount "5,8,12", wave 1 gets 8 enemies; items
					// past waveCount are ignored.
					for(int i=0;i<waves.waveEnemyCount.length;i++)
					 waves.waveEnemyCount[i]=Integer.parseInt(values[i]);
					values=ButtonFactory.split(SWave_EnemyTime,null,1000);
					for(int i=0;i<waves.waveEnemyTimeSpace.length;i++)
						 waves.waveEnemyTimeSpace[i]=Integer.parseInt(values[i]);
					values=ButtonFactory.split(SWave_Time,null,1000);
					for(int i=0;i<waves.waveTimeSpace.length;i++)
						 waves.waveTimeSpace[i]=Integer.parseInt(values[i]);
					values=ButtonFactory.split(Swavediff,null,1000);
					for(int i=0;i<waves.waveDifficulty.length;i++)
						 waves.waveDifficulty[i]=Float.parseFloat(values[i]);
				}
				else if(name.equals("path"))
				{
					String Spathcount=xpp.getAttributeValue(null,"pathCount");
					String Spointcount=xpp.getAttributeValue(null,"pointCount");
					path=new ScenePath();
					path.pathCount=Integer.parseInt(Spathcount);
					path.pointCount=Integer.parseInt(Spointcount);
					// points has pathCount rows of pointCount entries, and path i reads its
					// coordinates from attributes point{i}X and point{i}Y.
					path.points=new Point[path.pathCount][path.pointCount];
					
					//各线条路点坐标字符串
					
						String pointLists[][]=new String[path.pathCount][2];
						for(int i=0;i<pointLists.length;i++)
						{
							pointLists[i][0]=xpp.getAttributeValue(null,"point"+i+"X");
							pointLists[i][1]=xpp.getAttributeValue(null,"point"+i+"Y");
						}
						String pointValues[][][]=new String[path.pathCount][2][];
						// The X and Y lists are split separately, so both lists of every path need
						// at least pointCount items.
						for(int i=0;i<pointValues.length;i++)
						{
							pointValues[i][0]=ButtonFactory.split(pointLists[i][0],null,1000);
							pointValues[i][1]=ButtonFactory.split(pointLists[i][1],null,1000);
						}
						
						for(int i=0;i<path.points.length;i++)
						{   
							for (int j = 0; j <path.points[i].length; j++) 
							{
								path.points[i][j]=new Point();
								// Coordinates are parsed as integers and stored as floats. With
								// point1X "10,20,30", the third point of path 1 gets x 30; a
								// decimal such as 2.5 throws and ends loading.
								path.points[i][j].x = Integer.parseInt(pointValues[i][0][j]);
								path.points[i][j].y = Integer.parseInt(pointValues[i][1][j]);
							}
						}
						
						
				}
				else if(name.equals("sceneInfo"))
				{
					String SbattleMode=xpp.getAttributeValue(null, "battledMode");
					String ScampaginfDif=xpp.getAttributeValue(null, "battleDif");
					String SenemyTypeCount=xpp.getAttributeValue(null, "enemyTypeCount");
					String SenemyID=xpp.getAttributeValue(null, "enemyID");
					
					// enemyIds, frames and enemies are parallel arrays of length enemyTypeCount,
					// all indexed by the same i.
					sceneInfo=new SceneInfo();
					sceneInfo.battleMode=Integer.parseInt(SbattleMode);
					sceneInfo.battleDifficulty=Integer.parseInt(ScampaginfDif);
					sceneInfo.enemyTypeCount=Integer.parseInt(SenemyTypeCount);
					sceneInfo.enemyIds=new int[sceneInfo.enemyTypeCount];
					
					String[] ids=ButtonFactory.split(SenemyID, null, 1000);
					frames=new MusicTrack[sceneInfo.enemyTypeCount][];
					enemies=new EnemyData[this.sceneInfo.enemyTypeCount];
					for (int i = 0; i < sceneInfo.enemyIds.length; i++) 
					{
						sceneInfo.enemyIds[i] = Integer.parseInt(ids[i]);
						// Each enemy type gets 11 entries, loaded by its id and an index from 0 to
						// 10.
						frames[i] = new MusicTrack[11];
						for (int j = 0; j < frames[i].length; j++) 
						{
							frames[i][j] = TrackLoader.load(sceneInfo.enemyIds[i],j);
						}
						//初始化某些属性值
						enemies[i] = new EnemyData();
						enemies[i].stats = new float[12];
						// The id selects the stats resource from GameData.enemyXmls, so each id
						// must be a valid index into that array.
						enemies[i].stats = EnemyData.loadStats(GameData.enemyXmls[this.sceneInfo.enemyIds[i]]);
					}					
				}
				else if (name.equals("def"))
				{
					String SboxHp=xpp.getAttributeValue(null,"boxHP");
					String SboxMaxhp=xpp.getAttributeValue(null,"boxMAXHP");
					String SboxCount=xpp.getAttributeValue(null,"boxCount");
					
					// def and fixed both replace defense, so when both tags appear the later tag's
					// boxes win.
					defense=new DefenseData();
					
					int boxCount=Integer.parseInt(SboxCount);
					defense.setBoxHp(Integer.parseInt(SboxHp));
					defense.setBoxMaxHp(Integer.parseInt(SboxMaxhp));
					defense.setBoxCount(boxCount);
					defense.boxes=new BoxPosition[boxCount];
				
					// Box i reads attributes box{i}X and box{i}Y, so a boxCount of 2 needs box0X,
					// box0Y, box1X and box1Y.
					for(int i=0;i<boxCount;i++)
					{
						defense.boxes[i]=new BoxPosition();
						String Sx=xpp.getAttributeValue(null,"box"+i+"X");
						String Sy=xpp.getAttributeValue(null,"box"+i+"Y");
						defense.boxes[i].setX(Integer.parseInt(Sx));
						defense.boxes[i].setY(Integer.parseInt(Sy));
					}		
				}
				else if(name.equals("fixed"))
				{
					//守卫者信息
					String SboxHp=xpp.getAttributeValue(null,"boxHP");
					String SboxMaxhp=xpp.getAttributeValue(null,"boxMAXHP");
					String SrobotHp=xpp.getAttributeValue(null,"robotHP");
					String SrobotMaxhp=xpp.getAttributeValue(null,"robotMAXHP");
					String SboxCount=xpp.getAttributeValue(null,"boxCount");
				
					// A fixed tag carries the robot's health together with the same box settings
					// that a def tag carries.
					robot=new RobotInfo();
					robot.setRobotHp(Integer.parseInt(SrobotHp));
	            	robot.setRobotMaxHp(Integer.parseInt(SrobotMaxhp));
	            	
	            	defense=new DefenseData();
	            	
	            	int boxCount=Integer.parseInt(SboxCount);
					defense.setBoxHp(Integer.parseInt(SboxHp));
					defense.setBoxMaxHp(Integer.parseInt(SboxMaxhp));
					defense.setBoxCount(boxCount);
					defense.boxes=new BoxPosition[boxCount];
				
					for(int i=0;i<boxCount;i++)
					{
						defense.boxes[i]=new BoxPosition();
						String Sx=xpp.getAttributeValue(null,"box"+i+"X");
						String Sy=xpp.getAttributeValue(null,"box"+i+"Y");
						defense.boxes[i].setX(Integer.parseInt(Sx));
						defense.boxes[i].setY(Integer.parseInt(Sy));
					}
				}
				else if(name.equals("boss"))
				{
					String Sbossid=xpp.getAttributeValue(null,"bossid");
					boss=new BossData();
					boss.bossId=Integer.parseInt(Sbossid);
					// bossid indexes GameData.bossXmls to find the resource that holds the boss
					// stats.
					boss.stats=BossData.loadStats(GameData.bossXmls[boss.bossId]);
				}
				
			}
			// Every event advances here, including the start tags just handled, so later sibling
			// and nested tags are still reached.
			xpp.next();
		}
	}
	catch (Exception e) 
	{
		// The error is printed and logged, and the constructor still completes, leaving the scene
		// partly filled.
		e.printStackTrace();
		Log.d("load scene", "\u8f7d\u5165\u8d44\u6e90\u51fa\u9519\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff011");
	}
	finally
	{
		// The parser is closed whether parsing finished or failed.
		xpp.close();
	}
	 
	 
  }

  /**
   * 关卡内资源释放(图片等)
   */
  boolean released;
  /**
   * Returns this scene's bitmaps to the engine cache, releases and clears every frame entry, and
   * sets all level data to null, so any later use of these fields sees null.
   */
  public final void release()
  {
	  // released makes a second call do nothing, for example when finalize runs after an explicit
	  // release.
	  if (!this.released)
		{
			Enumeration e = this.barrierBitmaps.elements();
			while(e.hasMoreElements())
			{
				GameEngine.getInstance().bitmapCache.releaseBitmap(this ,(Bitmap)e.nextElement());
			}
		
			// Each frame entry is released before its slot is cleared.
			for(int i = 0;i< this.frames.length;i ++)
			{
				for(int j = 0;j<this.frames[i].length;j ++)
				{
					this.frames[i][j].release();
					this.frames[i][j] = null;
				}
			}
			this.frames = null;
			// The same owner, this, that was passed to loadBitmap is passed back when each bitmap
			// is released.
			GameEngine.getInstance().bitmapCache.releaseBitmap(this ,sceneBitmap);
			GameEngine.getInstance().bitmapCache.releaseBitmap(this ,groundBitmap);	
			
			barrierBitmaps = null;
			barriers = null;
			
			released = true;
			
			sceneBitmap = null;
			groundBitmap = null;
			
			waves = null;
			path = null;
			sceneInfo = null;
			enemies = null;
			defense = null;
			robot = null;
		}
    }

	@Override
	protected final void finalize() throws Throwable
	{
		// When the garbage collector finalizes a scene that was never released explicitly, this
		// call runs release.
		super.finalize();	
		release();
	}

  }
