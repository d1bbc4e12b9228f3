/*
 * Per-frame static helpers: step jitters the engine's global draw offsets to shake the screen, and
 * drawBars eases a bar height toward the current mode's target, then fills a bar at the top and
 * bottom of the screen. All state is static, so only one shake and one bar animation run at a
 * time.
 */
package org.aldatro.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.aldatro.timer.GameEngine;

public final class ScreenShake {
	
	/*黑边动画模式*/
	private static final int RUNNING_MODE_NONE = 0;
	private static final int RUNNING_MODE_HIDE_STRIP = 1;
	private static final int RUNNING_MODE_SHOW_STRIP = 2;
	private static final int RUNNING_MODE_FADE_HIDE_STRIP = 3;
	private static final int RUNNING_MODE_FADE_SHOW_STRIP = -1;
	/*当前模式*/
	private static int mode;
	
	/*屏幕抖动力度*/
	private static int amplitude;
	/*屏幕抖动时间(帧数)*/
	private static int frames;
	
	public static void step(){
		if(frames > 0) {
			// Even counts add the amplitude and odd counts subtract it, so start(4) gives +5, -5,
			// +5, -5 and the offsets end at zero.
			if((frames & 1) ==0){
				GameEngine.offsetX += amplitude;
				GameEngine.offsetY += amplitude;
			}else{
				GameEngine.offsetX -= amplitude;
				GameEngine.offsetY -= amplitude;
			}
			frames --;
		}
		if (!(frames > 0)) {
			GameEngine.offsetX = 0;
			GameEngine.offsetY = 0;
		}
	}
	
	public static void start(int shakeFrames){
		amplitude = 5;
		// A count of zero keeps any shake that is still running.
		if(shakeFrames != 0){
			frames = shakeFrames;
		}
	}
	
	private static int offset;
	
	public static void drawBars(Canvas c,Paint p){
		switch(mode){
			case RUNNING_MODE_FADE_SHOW_STRIP:
				offset-= offset/2;
				if(offset<=0 || offset/2 == 0){
					mode = RUNNING_MODE_NONE;
					offset =0;
				}
				break;
			case RUNNING_MODE_HIDE_STRIP:
				// Each call covers half the remaining gap to 64: 0, 32, 48, 56, 60, 62, 63, then
				// the half-step rounds to zero and the height snaps to 64.
				offset+=(64-offset)/2;
				if(offset>=64 || (64-offset)/2 ==0){
					mode = RUNNING_MODE_NONE;
					offset = 64;
				}
				break;
			case RUNNING_MODE_SHOW_STRIP:
				offset+=(GameEngine.getScreenHeight()/2-offset)/4;
				if(offset>=GameEngine.getScreenHeight()/2 
						|| (GameEngine.getScreenHeight()/2-offset)/4 ==0){
					mode = RUNNING_MODE_NONE;
					offset = GameEngine.getScreenHeight()/2;
				}
				break;
			case RUNNING_MODE_FADE_HIDE_STRIP:
				offset-=offset/4;
				if(offset<=0 || offset/4 ==0){
					mode = RUNNING_MODE_NONE;
					offset = 0;
				}
				break;
		}
		if(offset > 0){
			p.setColor(0);
			p.setStyle(Paint.Style.FILL);
			c.drawRect(0,0,GameEngine.getScreenWidth(),offset-20,p);
			c.drawRect(0,GameEngine.getScreenHeight()-offset,GameEngine.getScreenWidth(),GameEngine.getScreenHeight(),p);
		}
	}
}
