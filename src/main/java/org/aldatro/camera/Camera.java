/*
 * Moves a camera toward a tracked input handler's position on each update call, at speed units per
 * second measured by a timer it creates on first use. On each axis it steps toward the target,
 * stops at the target instead of passing it, keeps within the min/max bounds and truncates to
 * whole units. If either axis moved, the two deltas go into the listener's first two params and
 * the event fires; otherwise the camera is marked stopped.
 */
package org.aldatro.camera;

import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;

/**
 * 游戏镜头 <br>
 * 支持的功能:锁定目标/限制移动区域<br>

 */
public final class Camera {
	public static final int moveEvent = GameEngine.hashOf("engine.camera.move");
	protected float posX,posY,minX,minY,maxX,maxY,speed;
	float offsetX,offsetY;
	
	protected InputHandler target;//目标
	boolean stopped;
	
	long lastTime;
	GameTimer timer;
	public final float getX(){
		return posX;
	}
	
	public final float getY(){
		return posY;
	}

	/**
	 * 镜头移动时触发的事件
	 */
	public PooledEvent listener;

	public final void update() {
		if(timer==null)
		{
			timer = GameTimer.create();
			timer.start();
			lastTime=0;
		}
		// The gap is taken before lastTime is updated; on the first call the new timer has only
		// just started.
		long elapsed= timer.getElapsed() - lastTime; 
		lastTime = timer.getElapsed();
		
		if(target!=null){//目标存在,需要移动镜头
			float targetX = offsetX + posX;
			float targetY = offsetY + posY;
			float oldX = posX;
			float oldY = posY;
			
			if(targetX > target.getX()) {
				float max = target.getX() - targetX;
				// With speed 200 and 50 ms elapsed the step is 10 units; from posX 100 with
				// offsetX 0 and target x 96, newX 90 is raised back to 96.
				float newX = -speed / 1000.0f * elapsed + posX;
				if (newX < (posX + max)) {
					newX = posX + max;
				}
				if (newX < minX) {
					newX = minX;
				}
				// The cast drops the fraction, so a step under one unit leaves a whole-number
				// position unchanged.
				posX = (int)newX;
			} else if(targetX < target.getX()) {
				float max = target.getX() - targetX;
				float newX = speed / 1000.0f * elapsed + posX;
				if (newX > posX + max) {
					newX = posX + max;
				}
				if (newX > maxX) {
					newX = maxX;
				}
				posX = (int)newX;
			}
			if(targetY > target.getY()) {
				float max = target.getY() - targetY;
				float newY = -speed / 1000.0f * elapsed + posY;
				if (newY < (posY + max)) {
					newY = posY + max;
				}
				if (newY < minY) {
					newY = minY;
				}
				posY = (int)newY;
			} else if(targetY < target.getY()) {
				float max = target.getY() - targetY;
				float newY = speed / 1000.0f * elapsed + posY;
				if (newY > posY + max) {
					newY = posY + max;
				}
				if (newY > maxY) {
					newY = maxY;
				}
				posY = (int)newY;
			}
			
			float diffX = posX - oldX;
			float diffY = posY - oldY;
			if(diffX == 0 && diffY == 0)
			{
				stopped = true;
			}else{
				listener.params[0] = diffX;
				listener.params[1] = diffY;
				listener.happen(this);
				stopped =false;
			}
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		timer.release();
		timer = null;
	}
}
