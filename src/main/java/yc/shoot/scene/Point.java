/*
 * Holds one path point's x and y, filled by Scene from integer attributes.
 */
package yc.shoot.scene;

public final class Point{ public float x,y;}
