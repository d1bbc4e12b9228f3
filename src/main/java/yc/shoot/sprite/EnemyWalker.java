/*
 * Drives one ground enemy from its spawn point to an attack. The constructor copies the given
 * points into route and appends a final target. Each frame, update() steps the sprite toward
 * goalX/goalY and syncs it with its physics body until the last point is reached, then starts the
 * attack step. Behavior branches on the stage mode: while walking, mode 2 keeps chasing the
 * nearest live unit, mode 3 targets the nearest non-exhausted tower, and other modes drain the
 * stage's energy on arrival. currentStep (0 idle, 1 walk, 2 attack, 6 dying) changes only through
 * onStep(), which lets onSpawn() pick the matching track and mirroring. Health sits in values[12];
 * when takeHit() or burn ticks bring it to zero, the walker either explodes or enters the dying
 * step, and both paths remove the sprite, queue its body and release its clock.
 */
package yc.shoot.sprite;

import yc.shoot.core.SoundManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.Enumeration;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;

import yc.shoot.battle.Stage;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.effect.Effect;
import yc.shoot.effect.LaserEffect;
import yc.shoot.scene.Point;
import yc.shoot.physics.PhysicsModel;

/**
 * Enemy that walks a chain of waypoints in route and then attacks; stageMode 2 targets units,
 * stageMode 3 targets towers, any other mode drains the stage's energy.
 */
public final class EnemyWalker extends Player{

	public static int SPAWN_LIMIT=15;
	
	/**
	 * Tower picked as the mode 3 target; it is searched for again once it is null or exhausted.
	 */
	Shield closestTower;
	Tank closestUnit;
	/**
	 * Set while a unit is being chased in mode 2. When no unit remains, it triggers one new random
	 * spawn-position goal and is then cleared.
	 */
	boolean lostTarget;
	
		/**
		 * route always ends up one longer than p, so p must hold at least two points: route[0]
		 * is the start and route[1] the first target read below.
		 */
		public EnemyWalker(PhysicsModel world,Point[] p,MusicTrack[] anims,float[] stats,int mode,float strength){
			
			// In tower mode the appended point sits at the tower edge facing the previous route
			// point, with a small random jitter. That is the left or top edge when the point lies
			// before the tower's center, and the right or bottom edge otherwise.
			if(mode==3){
				route=new Point[p.length+1];
				for(int i=0;i<p.length;i++){
					route[i]=p[i];
				}
				route[route.length-1]=new Point();
				closestTower=findNearestTower();
				if(closestTower!=null){
					route[route.length-1]
					       .x=closestTower.getCenterX()-closestTower.getWidth()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					route[route.length-1]
					       .y=closestTower.getCenterY()-closestTower.getHeight()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					if(route[route.length-2].x<closestTower.getCenterX()){
						route[route.length-1]
						       .x=closestTower.getCenterX()-closestTower.getWidth()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-14,+15);
					}else{
						route[route.length-1]
						       .x=closestTower.getCenterX()+closestTower.getWidth()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					}
					
					if(route[route.length-2].y<closestTower.getCenterY()){
						route[route.length-1]
						       .y=closestTower.getCenterY()-closestTower.getHeight()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-14,+15);
					}else{
						route[route.length-1]
						       .y=closestTower.getCenterY()+closestTower.getHeight()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					}
				}
			}else if(mode==2){
				route=new Point[p.length+1];
				for(int i=0;i<p.length;i++){
					route[i]=p[i];
				}
				route[route.length-1]=new Point();
				// The nearest unit is measured from route[0], the spawn point, not from any later
				// position.
				closestUnit=findNearestUnit();
				
				if(closestUnit!=null){
					if(route[route.length-2].x<closestUnit.getCenterX()){
						route[route.length-1]
						       .x=closestUnit.getCenterX()-closestUnit.getWidth()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-14,+15);
					}else{
						route[route.length-1]
						       .x=closestUnit.getCenterX()+closestUnit.getWidth()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					}
					
					if(route[route.length-2].y<closestUnit.getCenterY()){
						route[route.length-1]
						       .y=closestUnit.getCenterY()-closestUnit.getHeight()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-14,+15);
					}else{
						route[route.length-1]
						       .y=closestUnit.getCenterY()+closestUnit.getHeight()/2f+ yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					}
				}else{
					// Without a unit, the walker heads for a random entry of
					// GameData.spawnPositions instead, jittered by a few pixels.
					int index=yc.shoot.ui.ButtonFactory.randomInt(0,GameData.spawnPositions.length-1);
					route[route.length-1]
					       .x=GameData.spawnPositions[index][0]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
					route[route.length-1]
					       .y=GameData.spawnPositions[index][1]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
				}
			}else{
			
				// Every other mode ends at a random spawn position, the same way mode 2 does when
				// no unit exists.
				route = new  Point[p.length+1];
				for(int i=0;i<p.length;i++){
					route[i]=p[i];
				}
			
				int index=yc.shoot.ui.ButtonFactory.randomInt(0,GameData.spawnPositions.length-1);
				route[route.length-1]=new Point();
				route[route.length-1].x=GameData.spawnPositions[index][0]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
				route[route.length-1].y=GameData.spawnPositions[index][1]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
			}
			animations=anims;
			this.world = world;
			progress=strength;
			// values holds 15 slots, so stats may have at most 15 entries; slots 12..14 are
			// overwritten just below.
			values=new  float[15];
			//copy original values to current dynamic array 
			for(int i=0;i<stats.length;i++){
				values[i]=stats[i];
			}
			// Slot 12 is current health and slot 13 its maximum, both slot 1 times strength. Slot
			// 14, slot 4 times strength, is the amount applied per attack hit. With slot 1 = 50
			// and strength 1.2, health starts at 60 of 60.
			values[12]=values[13]=values[1]*progress;
			values[14]=values[4]*progress;
			waypoint=0;
			
			// posX/posY hold the current position and goalX/goalY the current target point.
			posX=route[0].x;
			posY=route[0].y;
			goalX = route[1].x;
			goalY = route[1].y;
			
			setWidth(34f);
			setHeight(70f);
			
			 // The physics box is sized from half of slots 5 and 6, and its user data points back
			 // to this sprite.
			 body = world.createBoxBody(posX, posY, values[5]/2f, values[6]/2f, 0, 1, 1);
			 body.setUserData(this);
			 setX(posX);
			 setY(posY);
			 idleAnim=new MusicPlayer();
			 // onStep(1) selects the walking track that faces route[1], which goalX already holds;
			 // the track is then rewound.
			 onStep(1);
			 idleAnim.reset();
			 slowAnim=new MusicPlayer();
			 slowAnim.setTrack(animations[10]);
			 slowAnim.setPlayOnce(true);
			 burnAnim=new MusicPlayer();
			 burnAnim.setTrack(animations[9]);
			 burnAnim.setPlayOnce(false);
			
			 clock=GameTimer.create();
			 clock.start();
			 // lastShot is the timestamp of the last movement step, and update() uses it to scale
			 // each step by elapsed time.
			 lastShot=clock.getElapsed();
			 attackMode=mode;
		}
	
		/**
		 * Returns the unfinished tank closest to route[0] by straight-line distance, or null when
		 * there is none. Units 10000 px or farther away are never picked, and on a tie the first
		 * one enumerated wins.
		 */
		private Tank findNearestUnit(){
		    Tank nearest=null;
		    
		    float min=10000f;
		    Enumeration units=Stage.getInstance().logic.cores.tanks.items.elements();
		    while(units.hasMoreElements()){
		      Tank unit=(Tank)units.nextElement();
		      if(!unit.isFinished()){
		        float x1=route[0].x;
		        float y1=route[0].y;
		      float x2=unit.getCenterX();
		      float y2=unit.getCenterY();
		      float dist=(float)Math.sqrt(Math.abs((x2-x1)*(x2-x1))+Math.abs((y2-y1)*(y2-y1)));
		      if(dist<min){
		        nearest=unit;
		        min=dist;
		      }
		      
		    }
		    }
		    return nearest;
		  }
		  
		  /**
		   * Same search over the guards array, skipping exhausted towers; nearest stays -1, and
		   * null is returned, when no tower qualifies.
		   */
		  private Shield findNearestTower(){
		    Shield result=null;
		    float min=10000f;
		    int nearest=-1;
		    for(int i=0;i<Stage.getInstance().logic.sentries.guards.length;i++){
		      if(!Stage.getInstance().logic.sentries.guards[i].exhausted){
		        float x1=route[0].x;
		        float y1=route[0].y;
		        float x2=Stage.getInstance().logic.sentries.guards[i].getCenterX();
		        float y2=Stage.getInstance().logic.sentries.guards[i].getCenterY();
		        float dist=(float)Math.sqrt(Math.abs((x2-x1)*(x2-x1))+Math.abs((y2-y1)*(y2-y1)));
		      if(dist<min){
		        min=dist;
		        nearest=i;
		        
		      }
		      }
		      }
		      if(nearest==-1){
		        result=null;
		      }else{
		        result=Stage.getInstance().logic.sentries.guards[nearest];
		    }
		    return result;
		  }
	
	  /**
	   * Sends a path effect from just below the enemy's center to a point beside the player's
	   * combo panel.
	   */
	  private void showDeathEffect(){
			Effect.spawn(null,Effect.KIND_PATH,1,(int)getCenterX(),(int)getCenterY()+20,(int)Stage.getInstance().player.comboPanel.getCenterX()+23,(int)Stage.getInstance().player.comboPanel.getCenterY()+16,128,Stage.getInstance());
	  }
	  
  	/**
  	 * Picks the nearest live tower and steers toward the tower edge that faces the current
  	 * position, switching back to walking. When no tower qualifies the target stays null, and
  	 * update() calls this again on the next frame.
  	 */
  	private void chaseTower(){
	        closestTower=findNearestTower();
	        if(closestTower!=null&&!closestTower.exhausted)
	        {
	          
	        if(closestTower!=null){
	            // Setting waypoint one short of the route's end makes the waypoint counter in update()
	            // count reaching this new point as the end, where the walker attacks.
	            waypoint=route.length-1;
	          arrived=false;
	          
	          if(posX<closestTower.getCenterX()){
	            goalX = closestTower.getCenterX()-closestTower.getWidth()/2f+yc.shoot.ui.ButtonFactory.randomInt(-10,10);
	            
	          }else{
	             goalX = closestTower.getCenterX()+closestTower.getWidth()/2f+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
	          }
	          
	          if(posY<closestTower.getCenterY()){
	                  goalY = closestTower.getCenterY()-closestTower.getHeight()/2f+yc.shoot.ui.ButtonFactory.randomInt(-10,+15);
	          }else{
	          goalY = closestTower.getCenterY()+closestTower.getHeight()/2f+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
	        }
	                  
	          onStep(1);
	        }
	        }else{
	          closestTower=findNearestTower();
	        }
	  }
	  
	  /**
	   * True within 20 px horizontally and 5 px vertically of the goal, a looser test than the 2
	   * px one update() uses to advance waypoints.
	   */
	  private boolean reachedWaypoint(){
	    return Math.abs(posX-goalX)<=20f&&Math.abs(posY-goalY)<=5;
	  }
	  
	  /**
	   * Per-frame logic for mode 2. It re-picks the nearest unit and attacks it when within 20 px
	   * on both axes; otherwise that unit's center becomes the goal and the walker walks. When
	   * units run out after one was chased, a random spawn position becomes the goal once, and the
	   * walker attacks on reaching it. Finally the sprite turns to face the goal.
	   */
	  private void attackOrChaseUnit(){
	        closestUnit=findNearestUnit();
	      
	        if(closestUnit!=null){
	          // Records that a unit was being chased, so losing all units later picks one new
	          // fallback goal.
	          lostTarget=true;
	        if((Math.abs(posX-closestUnit.getCenterX())<=20f&&Math.abs(posY-closestUnit.getCenterY())<=20))
	        {
	          onStep(2);
	        }else{
	          if(posX<closestUnit.getCenterX()){
	            goalX = closestUnit.getCenterX();
	          }else{
	            goalX = closestUnit.getCenterX();
	          }
	          
	          if(posY<closestUnit.getCenterY()){
	                  goalY = closestUnit.getCenterY();
	          }else{
	            goalY = closestUnit.getCenterY();
	        }
	                  
	          arrived=false;
	          if(currentStep!=1)onStep(1);
	        }}else{
	          
	          if(lostTarget){
	            int index=yc.shoot.ui.ButtonFactory.randomInt(0,GameData.spawnPositions.length-1);
	            route[route.length-1]=new Point();
	            route[route.length-1].x=GameData.spawnPositions[index][0]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
	            route[route.length-1].y=GameData.spawnPositions[index][1]+yc.shoot.ui.ButtonFactory.randomInt(-4,+5);
	            goalX=route[route.length-1].x;
	            goalY=route[route.length-1].y;
	            
	            lostTarget=false;
	          }
	          arrived=false;
	          if(currentStep!=1)onStep(1);
	          if(reachedWaypoint()&&currentStep!=2){
	            onStep(2);
	          }
	        }
	        
	        int dir = computeFacing();
	              if(dir==2){
	              turn(1.0f);
	              }else if(dir==0){
	              turn(-1.0f);
	              }else
	              if(dir==1){
	              turn(1.0f);
	              }
	    
	  }
	  
	  // 1: target lies to the right, 0: to the left, 2: same column
	  private int computeFacing(){
	    // Also stores the result in direction, which onSpawn() reads for the attack step and
	    // copies into lives.
	    if(posX<goalX){
	      direction=1;
	    }else if(posX>goalX){
	      direction=0;
	    }else{
	      direction=2;
	    }
	    return direction;
	  }
	  
	  /**
	   * Applies one burn tick. If health is already zero and the walker is not dying, death
	   * starts: explode() when controller.active[2] is set, otherwise step 6 with the kill notice
	   * and effect. Otherwise health drops by damage and is clamped at 0, and a drop to exactly 0
	   * plays sound 4 and starts the same death.
	   */
	  private void applyDamageTick(int damage){
	    if(values[12]<=0){
	            if(currentStep!=6&&currentStep!=6){
	              if(yc.shoot.battle.Stage.getInstance().controller.active[2]){
	                explode();
	              }else{
	                onStep(6);
	                yc.shoot.battle.Stage.getInstance().onEnemyKilled();
	                showDeathEffect();
	              }
	            }
	          }
	          else{
	              values[12]-=damage;
	            
	              if(values[12]<=0){
	                values[12]=0;
	              }
	              if(values[12]==0)
	            {
	              SoundManager.effects.playSound(4);
	              if(yc.shoot.battle.Stage.getInstance().controller.active[2]){
	                explode();
	              }else{
	                showDeathEffect();
	                yc.shoot.battle.Stage.getInstance().onEnemyKilled();
	                onStep(6);
	              }
	              
	            }
	          }
	  }
	  
	  /**
	   * Removes the walker without death effects: hides and disables it, drops it from the enemy
	   * registry, queues its body on pendingNodes and releases it. Nothing happens when it has no
	   * parent.
	   */
	  public final void die() {
		  if(this.getParent() != null){
			  this.setVisible(false);
			  this.setEnabled(false);
			  
			  ((Stage)getParent()).logic.enemies.remove(registryId);
			  Stage.getInstance().pendingNodes.add(body);
			  this.getParent().removeChild(this);
			  release();
		  }
	  }
	  
	@Override
	protected final void update() {
		super.update();
		
		if(paused){
			return;
		}
		
		// Z order grows with the center's height down the view, from 0 at the top to 100 at the
		// bottom: a center at 240 in a 480 px view gives 50.
		this.setZOrder((int)((getCenterY()*100)/GameEngine.getInstance().getViewHeight()));
		
		switch(currentStep){
		 case 0:
			 
			 idleAnim.tick();
			
			break;
			 
		 case 1:
			
			 // Once arrived, the walk step does nothing; the switch to step 2 happens on the same
			 // frame arrived is set.
			 if(!arrived){
				 
				 if(Stage.stageMode==3&&(closestTower==null||closestTower.exhausted)){
			        chaseTower();
				 }
				 if(Stage.stageMode==2){
			        attackOrChaseUnit();
				} 
				 
				 float angle=(float)Math.toRadians((float)Math.toDegrees(Math.atan2(goalY-posY,goalX-posX)));
				 
				 double hyp;
				 
				 if(isSlowed()){
					 // While slowed, speed drops by slowPercent percent: 40 leaves 60% of slot 3.
					 hyp=values[3] -( values[3] * slowPercent)/100f;
				 }else{
					 hyp=values[3];
				 }
				 
				 // Each step is scaled by the time since the last step over a 50 ms base. With
				 // slot 3 = 4, a 25 ms gap moves 2 px, while any gap of 50 ms or more is capped at
				 // three quarters, 3 px.
				 if(clock.getElapsed()-lastShot>=50){
					hyp=hyp*30/40;
					lastShot=clock.getElapsed();
				 }else{
					 hyp=hyp*(clock.getElapsed()-lastShot)/50;
					lastShot=clock.getElapsed();
				 }
				 
				 // adj and opp split that distance along x and y.
				 double adj=hyp * Math.cos(angle);
				 
				 double opp = hyp * Math.sin(angle);
				
				 stepX=(float)adj;
				 stepY=(float)opp;
				
				 // velocityX/velocityY hold the new position, not a speed.
				 velocityX=(getX()+stepX);
				 velocityY=(getY()+stepY);
				
				 setX(velocityX);
				 setY(velocityY); 
				 
				 position.x=(getX());
				 position.y=getY();
				
				 if(body!=null)
				 {
					 // The body is moved to the new spot and the sprite then takes the body's
					 // position back, so the physics world's position wins over the computed step.
					 world.setBodyPosition(body, position);
					 float bodyX=world.getBodyX(body);
					 float bodyY=world.getBodyY(body);
					 setX(bodyX);
					 setY(bodyY); 
					 
				 }
			 // In unit mode the route is ignored; otherwise, arriving within 2 px advances waypoint,
			 // the index of the next point.
			 if(Stage.stageMode!=2){
				 if((Math.abs(posX-goalX)<=2&&Math.abs(posY-goalY)<=2))
				 {
					 // waypoint counts up to route.length. Each arrival copies the next route
					 // point into the goal while one remains, and onStep(1) re-picks the facing
					 // track for the new heading.
					 if(waypoint<route.length){
						 waypoint+=1;
						 posX=goalX;
						 posY=goalY;
						 if(waypoint<route.length){
					        goalX = route[waypoint].x;
					        goalY = route[waypoint].y;
						 }
						 onStep(1);
					 }
				 }
				 // After the last point the walker stops moving and starts attacking.
				 if(waypoint==route.length){
					
					 arrived=true;
					 onStep(2);
					 
				 }
			 }
		  
		 }
		 break;
		 
		 case 2:
			 // Mode 2: with no tracked unit, the walker looks again, chasing a new one, or, at its
			 // fallback goal, draining slot 14 from the stage energy. With a unit, it calls
			 // takeDamage with minus slot 14 and keeps following it.
			 if(Stage.stageMode==2){
			 // One hit lands each time the attack track completes a pass.
			 if(idleAnim.tick()){
			 
			        if(closestUnit==null){
			        	closestUnit=findNearestUnit();
			        	if(closestUnit!=null){
			        	  attackOrChaseUnit();
			        	}else{
			        		if(reachedWaypoint()){
			        			 Stage.getInstance().changeEnergy((int)(- values[14]));
							      onStep(2);
							 }
			        	}
			          }else{
			            closestUnit.takeDamage((int)(- values[14]));
			            attackOrChaseUnit();
			            if(reachedWaypoint()){
			                  onStep(2);
				        }else{
				          attackOrChaseUnit();
				        }	
			          }
			 }
			 }else if(Stage.stageMode==3){
			 // Mode 3: each completed pass drains slot 14 from the tower's energy, or re-targets
			 // when the tower is gone or exhausted.
			 if(idleAnim.tick())
			 {
			        
			        if(closestTower==null||closestTower.exhausted){
			          
			          chaseTower();
			          
			        }else{
			          
				        closestTower.changeEnergy((int)(- values[14]));
				        onStep(2);
			        }
			  }
			 }else{
				 // Other modes: every completed pass restarts the attack and drains slot 14 from
				 // the stage's energy.
				 if(idleAnim.tick()){
					 onStep(2);
					 ((Stage)getParent()).changeEnergy((int)(- values[14]));
				 }
			 }
			  
				break;
			// Dying: when the death track finishes with health at 0 and a body present, the walker
			// spawns a blood effect, leaves the registry and scene, releases itself and records a
			// kill.
			case 6:
				if(idleAnim.tick()){
					if(this.values[12]==0){
						if(body!=null)
						 {
							LaserEffect.spawn(yc.shoot.battle.Stage.getInstance().bloodAnim,LaserEffect.KIND_TIMED,(int)getCenterX(),(int)getCenterY(),((Stage)getParent()).selfRef);
				           SoundManager.effects.playSound(4);
				           
				           this.values[12]=0;
				           
				           ((Stage)getParent()).logic.enemies.remove(registryId);
				           Stage.getInstance().pendingNodes.add(body);
				           this.getParent().removeChild(this);
				           release();
				            
						GameState.recordKill();
						
						this.setVisible(false);
						this.setEnabled(false);
						// Returning here keeps the slow and burn checks below from reading clock,
						// which release() has just set to null.
						return;
						 }	
					}
				}
				break;
			default:
				break;
	     }
		
		// posX/posY follow the sprite after any physics correction, so the next frame's arrival
		// checks see the real spot.
		posX=this.getX();
		posY=this.getY();
		
		if(this.isSlowed()){
			
			// A slow ends slowTime ms after slowStart, measured on this walker's clock.
			if(clock.getElapsed()-slowStart>=this.slowTime){
				this.setSlowed(false);
			}
			
		}
		
		if(isBurning()){
			long current=clock.getElapsed();
			// While burning, a burn tick lands once per second and once more when the burn
			// period ends.
			if(current-lastBurn>=1000){
				lastBurn=current;
				applyDamageTick(burnDamage); 
			}
			
			if(current-burnStart>=burnTime){
				 setBurning(false);
				applyDamageTick(burnDamage); 
			}
			
		}
	}
	
	/**
	 * Immediate death, skipped when there is no parent. It hides the walker, spawns the blood and
	 * path effects, plays sound 4, zeroes health, reports the kill and removes it the same way
	 * die() does.
	 */
	public final void explode(){
		if(this.getParent() != null){
			this.setVisible(false);
			this.setEnabled(false);
			
			LaserEffect.spawn(yc.shoot.battle.Stage.getInstance().bloodAnim,LaserEffect.KIND_TIMED,(int)getCenterX(),(int)getCenterY(),((Stage)getParent()).selfRef);
			SoundManager.effects.playSound(4);
			this.values[12]=0;
			
			showDeathEffect();
			yc.shoot.battle.Stage.getInstance().onEnemyKilled();
			((Stage)getParent()).logic.enemies.remove(registryId);
			yc.shoot.battle.Stage.getInstance().pendingNodes.add(body);
			this.getParent().removeChild(this);
			release();
			
		}
	}
	
		@Override
		protected final void drawBackground(Canvas canvas) {
			super.drawBackground(canvas);
		
		}
		
		@Override
		protected final void onEnter() {
			super.onEnter();
			applyPosition();
		}

		@Override
		protected final void draw(Canvas canvas) {
			super.draw(canvas);
			
			if(this.idleAnim!=null){
				// The save/restore pair keeps the horizontal scale by facing, which mirrors the
				// track about the center when it is -1, away from the overlays drawn after it.
				int saved = canvas.save();
				canvas.scale(facing, 1, getCenterX(), getCenterY());
				this.idleAnim.draw(canvas, paint, this.getCenterX(),this.getCenterY());
				canvas.restoreToCount(saved);
			}
			
			if(isSlowed()){
				if(slowAnim!=null){
					slowAnim.draw(canvas, paint,this.getCenterX(),this.getCenterY());
				}else{
					Log.d("no slow","no slow");
				}
			}
			
			if(isBurning()){
				if(burnAnim!=null){
					burnAnim.draw(canvas, paint,this.getCenterX(),this.getCenterY());
				}else{
					Log.d("no fire","no fire");
				}
			}
			
			 // The health bar is hidden while dying; its red fill covers values[12]/values[13] of
			 // the width, so 30 of 60 health on the 34 px width fills 17 px.
			 if(currentStep!=6)
			 {
				float x=this.getCenterX()-this.getWidth()/2f;
				float y=this.getCenterY()-this.getHeight()/2f;
				float width=this.getWidth();
				
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.FILL);
				//drawRect has right,bottom offset
				canvas.drawRect(x, y,x+(values[12]/values[13]) * width, y+5, paint);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(x, y, x+width, y+5, paint);
			}
			
		}

		/**
		 * Every step change goes through here, and onSpawn() picks the track. Walking and idle
		 * loop, while attack and death play once, which is why update() calls onStep(2) again
		 * after each hit to restart the attack.
		 */
		@Override
	    public final void onStep(int step){
	          super.onStep(step);
	          switch(step){
	          case 0:
	        	  onSpawn(step);
					idleAnim.setPlayOnce(false);
				  break;
	          case 1:
	        	  onSpawn(step);
				  idleAnim.setPlayOnce(false);
				break;
				case 2:
					onSpawn(step);
					idleAnim.setPlayOnce(true);
					break;
				case 6:
					onSpawn(step);
					idleAnim.setPlayOnce(true);
					break;
				default:
					break;
	          }
	          // previousStep keeps the previous step; currentStep is set last, so onSpawn still
	          // sees the old step.
	          previousStep=currentStep;
	     currentStep=step;
	      }

		@Override
		protected final void drawForeground(Canvas canvas){
			super.drawForeground(canvas);
			if(Stage.rendering){
				  paint.setColor(Color.RED);
				  paint.setStyle(Paint.Style.STROKE);
				  canvas.drawCircle(this.getCenterX(), this.getCenterY(),3, paint);
			}
		}

		/**
		 * Pausing also pauses the clock, and resuming resumes it; the track is resumed only if it
		 * is not already playing.
		 */
		public final void setPaused(boolean flag){
			// While paused, update() does nothing past the base update.
			this.paused=flag;
			if(this.paused){
		  		if(idleAnim.getState()==PlayState.Playing){
		  			idleAnim.pause();
		            
		  		}
		        clock.pause();
		        }else{
		        	if(idleAnim.getState()!=PlayState.Playing){
		        		idleAnim.resume();
		        	}
		        
		        clock.resume();
		      
		        }
		}
		  
	  /**
	   * Chooses the track for a step. Walking and idle use track step, or step+3 when the goal is
	   * in the same column, with turn(-1) for a goal on the left. In tower mode the attack faces
	   * the tower, or keeps the last direction when there is none; in other modes it always uses
	   * track 5 with turn(1). Death adds a random offset from randomInt(0,2) to STEP_VALUES[6].
	   */
	  @Override
	  public final void onSpawn(int step){
		  	super.onSpawn(step);
		  	// This local facing is the direction code, separate from the field that draw() scales
		  	// by.
		  	int facing=computeFacing();
			 switch(step){
	          case 0:
	          case 1:
					  switch(facing){
					  case 2:
						  turn(1.0f);
						  idleAnim.setTrack(animations[step+3]);
						  break;
					  case 0:
						  turn(-1.0f);
						  idleAnim.setTrack(animations[step]);
						  break;
					  case 1:
						  turn(1.0f);
						  idleAnim.setTrack(animations[step]);
						  break;
					  default:break;
					 }
	        	  break;
				
	        case 2:
	        	  if(Stage.stageMode==3){
	  				 if(closestTower!=null){
	  					if(posX<closestTower.getCenterX()){
	  						direction=1;
	  					}else if(posX>closestTower.getCenterX()){
	  						direction=0;
	  					}else{
	  						direction=2;
	  					}
	          		}  
					  
	  				 switch(direction){
	  				  case 2:
	  					  turn(1.0f);
						  idleAnim.setTrack(animations[step+3]);
	  					  break;
	  				  case 0:
	  					  turn(-1.0f);
						  idleAnim.setTrack(animations[step]);
						  break;
	  				  case 1:
	  					  turn(1.0f);
						  idleAnim.setTrack(animations[step]);
						  break;
	  				  default:break;
	  				 }
		        }else{
					turn(1.0f);
				    idleAnim.setTrack(animations[step+3]);
		        }
	        	  break;
	        case 6:
							int offset=yc.shoot.ui.ButtonFactory.randomInt(0,2);
					      	idleAnim.setTrack(animations[offset+STEP_VALUES[step]]);
		      	     break;
	        default:
	        	break;
	        }
			 lives=direction;
	      }

	  /**
	   * Releases the clock and nulls it, so nothing may read clock after this call.
	   */
	  @Override
	      protected final void release(){
	         super.release();
	           clock.release();
	           clock=null;
		}
		 
	  @Override
	      protected final void onShow() {
	         super.onShow();
	         
	       }

	   @Override
	     protected final void onHide(){
	     super.onHide();
	      
	   }

	  /**
	   * Same flow as applyDamageTick(), except that sound 4 plays on every hit, not only on the
	   * killing one.
	   */
	  public final void takeHit(int amount){
	    if(values[12]<=0){
	      if(currentStep!=6){
	        if(Stage.getInstance().controller.active[2]){
	          explode();
	        }else{
	          onStep(6);
	          Stage.getInstance().onEnemyKilled();
	          showDeathEffect();
	        }
	      }
	    }else{
	      values[12]-=amount;
	      SoundManager.effects.playSound(4);
	      if(values[12]<=0){
	        values[12]=0;
	      }
	      if(values[12]==0){
	        if(Stage.getInstance().controller.active[2]){
	          explode();
	        }else{
	          showDeathEffect();
	          Stage.getInstance().onEnemyKilled();
	          onStep(6);
	        }
	      }
	    }
	  }
}
