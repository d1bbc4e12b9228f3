/*
 * Playback states; SoundPlayer moves to Destroyed after releasing its MediaPlayer.
 */
package org.aldatro.sound;

public enum PlayState
{
	Stop,
	Playing,
	Pause, 
	Interrupt,
	Destroyed;
}
