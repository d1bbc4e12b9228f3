/*
 * Drives an Animator through SceneManager.update, advancing Robolectric's shadow clock by hand. A
 * snapping MoveAction puts the panel at -500, and a second MoveAction slides it to 0 over
 * MoveAction.DURATION. The engine's private messageQueue is read by reflection to find the finish
 * event queued there.
 */
package org.aldatro.timer.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedList;

import org.aldatro.camera.InputHandler;
import org.aldatro.camera.SceneManager;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

	@Test
	public void snapThenSlideEndsAtTheTargetAndFiresFinishOnce() throws Exception {
		if (GameEngine.getInstance() == null) {
			GameEngine.create(Robolectric.buildActivity(Activity.class).setup().get());
		}
		Field f = GameEngine.class.getDeclaredField("messageQueue");
		f.setAccessible(true);
		LinkedList queue = (LinkedList) f.get(GameEngine.getInstance());
		// Events left from earlier work would break the size check at the end.
		queue.clear();

		Scene scene = new Scene();
		InputHandler panel = new InputHandler();
		panel.setY(77);
		scene.addChild(panel);
		Animator slide = new Animator(panel);
		MoveAction start = new MoveAction();
		start.setFrom(-500f);
		start.snap();
		MoveAction end = new MoveAction();
		end.setTo(0f);
		slide.addAction(start);
		slide.addAction(end);
		slide.finishEvent.addListener(new EventListener() {
			public void handleEvent(PooledEvent e) {
			}
		});
		scene.addChild(slide);
		SceneManager manager = new SceneManager();
		manager.attachScene(scene);

		// Before start(), an update leaves the panel at its own 77.
		manager.update();
		assertEquals("not started: the target stays", 77f, panel.getY(), 0f);
		slide.start();
		manager.update();
		assertEquals(-500f, panel.getY(), 0f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(MoveAction.DURATION / 2));
		manager.update();
		// Half of DURATION is halfway from -500 to 0, giving -250 within 1.
		assertEquals(-250f, panel.getY(), 1f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(MoveAction.DURATION));
		manager.update();
		// The second update still leaves one finish event in the queue.
		manager.update();
		assertEquals(0f, panel.getY(), 0f);
		assertEquals(1, queue.size());
		PooledEvent done = (PooledEvent) queue.poll();
		assertEquals(Animator.FINISH_EVENT_ID, done.getEventType());
		assertSame(slide, done.getData());
	}
}
