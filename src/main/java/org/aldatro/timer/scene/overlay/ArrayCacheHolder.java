package org.aldatro.timer.scene.overlay;

import org.aldatro.timer.scene.Scene;

/**
 * A scene shown over the current one: the engine neither disposes the scene under it nor
 * prepares that scene again when the overlay leaves.
 */
public class ArrayCacheHolder extends Scene {
}
