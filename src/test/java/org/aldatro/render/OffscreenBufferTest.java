/*
 * Checks an OffscreenBuffer's ownership rules on an 8x8 bitmap. A second lock by the same owner
 * throws, and so does an unlock by an object that never locked it. The owner's unlock frees the
 * buffer and clears what was drawn to transparent.
 */
package org.aldatro.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffscreenBufferTest {

	@Test
	public void onlyTheOwnerUnlocksAndUnlockingClears() {
		OffscreenBuffer buffer = new OffscreenBuffer(8, 8);
		Object owner = new Object();
		buffer.lock(owner);
		buffer.getCanvas().drawColor(Color.RED);
		// (3, 3) lies inside the 8x8 bitmap, and drawColor filled every pixel.
		assertEquals(Color.RED, buffer.getBitmap().getPixel(3, 3));
		try {
			buffer.lock(owner);
			fail("locked twice");
		} catch (RuntimeException expected) {
		}
		try {
			buffer.unlock(new Object());
			fail("unlocked by another owner");
		} catch (RuntimeException expected) {
		}
		buffer.unlock(owner);
		assertFalse(buffer.isLocked());
		assertEquals(Color.TRANSPARENT, buffer.getBitmap().getPixel(3, 3));
	}
}
