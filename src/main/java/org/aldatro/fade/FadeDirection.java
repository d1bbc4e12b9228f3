/*
 * Whether a fade raises alpha toward 255 or lowers it toward 0.
 */
package org.aldatro.fade;

/**
 * 动画移动方向
 * 
 */
public enum FadeDirection {
	FadeIn,FadeOut
}
