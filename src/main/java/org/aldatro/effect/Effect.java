/*
 * Base for effects that draw into one of two shared offscreen buffers sized to the game view;
 * initPool must run first. getBuffer claims the first unlocked buffer, locks it to this effect and
 * returns its canvas, and later calls reuse that buffer until releaseBuffer unlocks it.
 */
package org.aldatro.effect;

import android.graphics.Canvas;

import org.aldatro.render.OffscreenBuffer;
import org.aldatro.timer.GameEngine;

/**
 * 游戏特效
 */
public abstract class Effect {
	public static final int finishedEvent= GameEngine.hashOf("engine.effect.finished");
	/*渲染缓存池*/
	static OffscreenBuffer[] buffers;
	
	
	/*当前独占的渲染缓存*/
	OffscreenBuffer buffer;
	
	public static void initPool() {
		buffers = new OffscreenBuffer[2];
		for (int i=0;i<buffers.length;i++) {
			buffers[i] = new OffscreenBuffer(GameEngine.getInstance().getViewWidth(),
					GameEngine.getInstance().getViewHeight());
		}
	}
	
	/*自身是否完成*/
	boolean finished;

	/**
	 * 更新
	 */
	public abstract void update();
	
	/**
	 * 获取离屏缓存,并以此缓存进行渲染,缓存使用后必须用releaseBuffer释放
	 */
	public final Canvas getBuffer() {
		if (buffer ==null) {
			int index =0;
			while (true) {
				if (index>=buffers.length) {
					// Reached only when both pooled buffers are already locked.
					throw new RuntimeException("J2Effect.getBuffer():离屏缓冲耗尽,特效用的太多了!");
				}else if (!buffers[index].isLocked()) {
					//独占该渲染缓存
					buffer = buffers[index];
					buffer.lock(this);
					break;
				}
				index++;
			}
		}
		return buffer.getCanvas();
	}
	
	/**
	 * 释放渲染缓存
	 */
	public final void releaseBuffer() {
		// Does nothing when no buffer is held.
		if (null!=buffer) {
			buffer.unlock(this);
			buffer = null;
		}
	}
	
	/**
	 * 特效是否完成
	 */
	public final boolean isFinished() {
		return finished;
	}
}
