/*
 * Tracks a charge level and one Tank target for a stage sprite used in modes 2 and 3. Each
 * charge() call adds 5 up to maxCharge, and reaching that value marks it full and inactive. In
 * mode 2, update() clears a finished target and keeps active true only while the sprite is neither
 * full nor holding a target. state selects the frame track through setState(), a completed pass in
 * state 2 sets charged, and draw() shows the charge as a blue bar above the sprite.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;
import org.jbox2d.common.Vec2;

import yc.shoot.battle.Stage;
import yc.shoot.scene.BoxPosition;

public final class Turret2 extends InputHandler {
	MusicTrack[] frames;
  MusicPlayer animation;
  public int state;
  public Vec2 cache=new Vec2();
  /**
   * charge runs from its initial value up to maxCharge, and the bar in draw() divides by
   * maxCharge.
   */
  private int charge,maxCharge;
  boolean active=true;
  boolean paused;
  public GameTimer timer;
  Tank target;
  boolean full,hasTarget;
  public final boolean isFull(){
    return full;
  }
  boolean charged;
  
  public final boolean isCharged(){
    return charged;
  }
  
  public final boolean hasTarget(){return hasTarget;}
  
  public final boolean isActive(){return active;}
  
  public Turret2(MusicTrack[] sprites,BoxPosition position,int iCharge,int mCharge){
	  frames = sprites;
	 charge=iCharge;
    maxCharge=mCharge;
    setX(position.getX());
    setY(position.getY());
    
    animation=new MusicPlayer();
    setState(1);
    animation.reset();
   
    setWidth(60);
    setHeight(40);
  }
  
  /**
   * Mode 2 empties the charge and drops the target; mode 3 refills the charge to maxCharge. Both
   * clear charged and return to state 0, and other modes leave everything as is.
   */
  public final void reset(){
    if(Stage.stageMode==2){
      target = null;
      charge=0;
      full=false;
      charged=false;
      setTarget(null);
      setState(0);
    }
    if(Stage.stageMode==3){
    	target = null;
    	charge=maxCharge;
    	charged=false;
   	 	setState(0);
    }
    
  }

  /**
   * With maxCharge 20 and charge 0, the fourth call reaches 20 and sets the flags; once full,
   * further calls do nothing.
   */
  public final void charge(){
    
    if(charge!=maxCharge){
            charge+=5;
            if(charge>=maxCharge){
                  charge=maxCharge;
                  active=false;
                  full=true;
                  hasTarget=true;
                  setState(0);
            }
      }
  }

  public final int getCharge(){
    return charge;
  }
  
  public final void setTarget(Tank t){
    target=t;
    if(t==null)hasTarget=false;
      
  }
  
  @Override
  protected final void update(){
    super.update();
    setZOrder((int)((getCenterY()*100)/GameEngine.getInstance().getViewHeight()));
    // A finished target is dropped first, so the sprite becomes active again on the same frame
    // unless it is full.
    if(Stage.stageMode==2){
      if(target!=null&&target.isFinished()){
        target=null;
      }
      
      if(!full&&target==null){
        active=true;
      }else{
        active=false;
      }
      
      if(full){
        active=false;
      }
    }
    
    switch(state){
      case 2:
        // When the state 2 track completes a pass, the sprite counts as charged, and the track is
        // stopped and set to loop.
        if(animation.tick()){
          charged=true;
          animation.stop();
          animation.setPlayOnce(false);
        }
        break;
        default:
          break;
      
    }
  }

  public final Tank getTarget(){
    return target;
  }
  
   @Override
   protected final void draw(Canvas canvas){
     super.draw(canvas);
       float x=this.getCenterX()-this.getWidth()/2f;
       float y=this.getCenterY()-this.getHeight()/2f-25;
       float width=this.getWidth();
           
       paint.setColor(Color.BLUE);
       paint.setStyle(Paint.Style.FILL);
       //drawRect has right,bottom offset
       canvas.drawRect(x, y, x+(((float)charge/(float)maxCharge) * width), y+5, paint);
       paint.setColor(Color.WHITE);
       paint.setStyle(Paint.Style.STROKE);
       canvas.drawRect(x, y, x+width, y+5, paint);
   }
   
   @Override
   protected final void drawForeground(Canvas canvas){
   	super.drawForeground(canvas);
   	
   	if(animation!=null)
   	animation.draw(canvas, paint, getCenterX(), getCenterY());
   	
   }
   
 public final void setPaused(boolean flag){
	 this.paused=flag;
	 if(this.paused){
		 if(animation.getState()==PlayState.Playing){
			 animation.pause();
	                
		 }
            
        }else{
	        if(animation.getState()!=PlayState.Playing){
	        	animation.resume();
	        }
	        }
 }

  // switching to the state that is already active is ignored for states 1 and 2
  private void setState(int step){
    if((state!=2||step!=2)&&(state!=1||step!=1)){
      
    switch(step){
      case 0:
    	  animation.setTrack(frames[step]);
    	  animation.setPlayOnce(false);
        break;
      case 1:
          animation.setTrack(frames[step]);
          animation.setPlayOnce(false);
          break;
      case 2:
        animation.setTrack(frames[step]);
        animation.setPlayOnce(false);
        break;
      default:
        break;
    }
    
    state=step;
    }
  }
  
  @Override
  protected final void onEnter() {
     super.onEnter();
   }

   @Override
   protected final void onExit(){
  	super.onExit();
   }

   @Override
   protected final void release(){
       // timer is released only if one was assigned, then cleared.
       super.release();
       if(timer!=null){
     	 timer.release();
          timer=null;
      } 
       
   }
}
