/*
 * Marker type for the engine's pauseScene; it declares no methods.
 */
package org.aldatro.timer;

public interface GameScene
{
}
