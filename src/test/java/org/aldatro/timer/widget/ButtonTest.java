/*
 * Tests Button taps and selection on a fresh 100x50 button at (10, 20) inside an 800x480
 * SceneManager. touch() passes each MotionEvent to manager.handleTouch, runs one update, and then
 * empties the engine's private messageQueue by reflection. It calls every listener of each queued
 * event on the test thread. The one listener records every click, select and deselect event in
 * seen.
 */
package org.aldatro.timer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.LinkedList;

import org.aldatro.camera.SceneManager;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with its own manager, button
	 * and list.
	 */
	private final SceneManager manager = new SceneManager();
	private final Button button = new Button();
	private final LinkedList<PooledEvent> seen = new LinkedList<PooledEvent>();
	private final EventListener listener = new EventListener() {
		public void handleEvent(PooledEvent e) {
			seen.add(e);
		}
	};

	@Before
	public void setUp() {
		if (GameEngine.getInstance() == null) {
			GameEngine.create(Robolectric.buildActivity(Activity.class).setup().get());
		}
		manager.setWidth(800);
		manager.setHeight(480);
		Scene scene = new Scene();
		button.setWidth(100);
		button.setHeight(50);
		button.setX(10);
		button.setY(20);
		button.clickEvent.addListener(listener);
		button.selectEvent.addListener(listener);
		button.deselectEvent.addListener(listener);
		scene.addChild(button);
		manager.attachScene(scene);
	}

	/** Feeds a touch through the scene tree, then hands the queued events to their listeners. */
	private void touch(int action, float x, float y) throws Exception {
		manager.handleTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
		manager.update();
		Field f = GameEngine.class.getDeclaredField("messageQueue");
		f.setAccessible(true);
		LinkedList queue = (LinkedList) f.get(GameEngine.getInstance());
		// Each queued event goes to all its listeners in turn until the queue is empty.
		while (!queue.isEmpty()) {
			PooledEvent e = (PooledEvent) queue.poll();
			for (Object l : e.getListeners()) {
				((EventListener) l).handleEvent(e);
			}
		}
	}

	private void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapInsideFiresOneClickWithTheMotionEvent() throws Exception {
		// (500, 300) lies outside 10..110 by 20..70; a down inside followed by an up outside fires
		// nothing either.
		tap(500, 300);
		touch(MotionEvent.ACTION_DOWN, 50, 40);
		touch(MotionEvent.ACTION_UP, 500, 300);
		assertTrue("no click outside, nor on a release outside", seen.isEmpty());

		tap(50, 40);
		assertEquals(1, seen.size());
		PooledEvent click = seen.get(0);
		assertEquals(Button.clickEventId, click.getEventType());
		assertSame(button, click.getData());
		MotionEvent e = (MotionEvent) click.params[0];
		assertEquals(MotionEvent.ACTION_UP, e.getActionMasked());
		// The click's first parameter is the up event at x 50.
		assertEquals(50f, e.getX(), 0f);
	}

	@Test
	public void checkableTapSelectsAndDeselectFiresOnce() throws Exception {
		button.makeCheckable();
		tap(50, 40);
		assertTrue(button.isSelected());
		assertEquals(Button.EVENT_SELECTED, seen.getLast().getEventType());
		assertSame(button, seen.getLast().getData());

		button.deselect();
		// The move at (0, 0) only runs update and drains the queue. The count of 3 is the tap's
		// two events plus a single deselect, though deselect was called twice.
		button.deselect();
		touch(MotionEvent.ACTION_MOVE, 0, 0);
		assertFalse(button.isSelected());
		assertEquals(3, seen.size());
		assertEquals(Button.EVENT_DESELECTED, seen.getLast().getEventType());

		// Hidden, the tap still fires a click but leaves the button unselected.
		button.hidden = true;
		tap(50, 40);
		assertFalse("a hidden button clicks but is not selected", button.isSelected());
		assertEquals(Button.clickEventId, seen.getLast().getEventType());
	}
}
