/*
 * Base projectile sprite holding its owner, physics body, velocity, bitmap and bounce counters.
 * Each bounce turns the sprite to face the new direction, plays a sound, spawns a static effect at
 * the contact point and increments bounceCount.
 */
package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.jbox2d.common.Vec2;

import yc.shoot.battle.Stage;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;

/**
 * Sprite with a physics body that counts its bounces; a subclass removes itself once bounceCount
 * reaches bounceLimit.
 */
public class Turret extends InputHandler {
  public Turret3 owner;
  public boolean isPlayer;
  public org.jbox2d.dynamics.Body body;
  Vec2 velocity = new Vec2();
  public int bounceCount;
  public int bounceLimit = 4;
  public Bitmap image;

  public final int getOwnerAttack() {
    // Needs owner to be set; missiles built with the public Missile constructor have none.
    return this.owner.getWeapon().getAtt();
  }

  public final Vec2 getVelocity() {
    return velocity;
  }

  public final void bounce(float dx, float dy, int x, int y) {
    // The rotation adds a quarter turn to the travel angle: dx 0 and dy 1 give π/2 + π/2 = π.
    float rotation = (float) Math.atan2(dy, dx);
    setRotation((float) ((rotation + Math.PI / 2f) % (Math.PI * 2f)));
    SoundManager.effects.playSound(0);

    Effect.spawn(((Stage) getParent()).boomAnim, Effect.KIND_STATIC, 0, x, y, 0, 0, 0, null);

    // Only the count changes here; subclasses decide what reaching bounceLimit means.
    bounceCount++;

  }

  public final Turret3 getOwner() {
    return owner;
  }

  @Override
  protected void update() {
    super.update();

  }

  @Override
  protected final void load() {
    super.load();
  }

  @Override
  protected final void release() {
    super.release();

  }

  @Override
  protected final void draw(Canvas canvas) {
    super.draw(canvas);
    if (image != null) {
      canvas.drawBitmap(image, getScreenX() - image.getWidth() / 2, getScreenY() - image.getWidth(), paint);
    }
  }
}
