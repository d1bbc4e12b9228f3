/*
 * Outline kinds that a sprite's physics body can take.
 */
package yc.shoot.sprite;

public enum Shape {
  Rectangle, Circle
};
