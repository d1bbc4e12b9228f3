/*
 * Chooses whether FadeScene ramps its alpha up to 255 or down to 0.
 */
package shoot.scene;

public enum FadeDirection {
	FadeIn,
	FadeOut;
}
