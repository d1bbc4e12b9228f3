/*
 * Changes the inherited alpha at speed steps per duration of game-timer time, upward for FadeIn
 * and downward for FadeOut. start records the reference time, update turns the time since then
 * into an alpha step, and isFinished reports when alpha reaches 255 or 0. The no-argument
 * constructor leaves direction null, so update does nothing and isFinished returns false.
 */
package org.aldatro.fade;

import org.aldatro.timer.GameEngine;

/**
 * 挤出或者隐藏动画
 * 
 */
public final class FadeAnimation extends FadeScene {
	
	private FadeDirection direction;
	private long duration;
	private long startTime;
	private long currentTime;
	private float speed;

	
	public FadeAnimation(){};
	
	public FadeAnimation(FadeDirection _direction){
		duration = 15;
		speed = 4;
		direction = _direction;
	}
	
	public final void start(){
		startTime = GameEngine.getInstance().gameTimer.getElapsed();
	}

	public final void setDuration(int duration){
		this.duration = duration;
	}

	public final void setDirection(FadeDirection _direction){
		direction = _direction;
	}
	
	@Override
	public final void update() {
		currentTime =GameEngine.getInstance().gameTimer.getElapsed();
		long elapsed=currentTime - startTime;
		float rate = elapsed / (float)duration;
		// With duration 15 and speed 4, 30 elapsed time units give rate 2, which is an alpha
		// change of 8.
		float distance = speed * rate;
		// Alpha moves in whole steps, so the time is only used up once it makes one; quick
		// frames add up instead of each losing its part of a step.
		if ((int) distance == 0 || direction == null) {
			return;
		}
		startTime = currentTime;
		switch (direction) {
			case FadeIn:
				setAlpha((int)(distance +getAlpha()));
				break;
			case FadeOut:
				setAlpha((int)(getAlpha() - distance));
				break;
		}
	}

	/**
	 * 是否完成
	 */
	public final boolean isFinished() {
		boolean finished;
		if (direction == null)
			return false;
		switch (direction) {
			case FadeIn:
				finished = false;
				if(getAlpha() >= 255)
					finished = true;
				break;
			case FadeOut:
				finished = false;
				if(getAlpha() <= 0)
					finished = true;
				break;
			default:
				finished = false;
				break;
		}
		return finished;
	}
	
}
