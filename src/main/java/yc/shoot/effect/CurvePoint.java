/*
 * Plain mutable point holding one control point or sampled position of an effect's curved path.
 */
package yc.shoot.effect;

public final class CurvePoint {
   float posX;
   float posY;

}
