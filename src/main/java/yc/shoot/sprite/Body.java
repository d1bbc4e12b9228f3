/*
 * Sprite that draws a bitmap and mirrors a physics body held in the parent Stage's world. Each
 * update copies the body's position and angle onto the sprite, and while synced is set, moving the
 * sprite through setX or setY writes the new position back to the body. The parent must be a Stage
 * whenever update runs or a synced setter reaches the body.
 */
package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.jbox2d.common.Vec2;

import yc.shoot.battle.Stage;

public final class Body extends InputHandler {
  public org.jbox2d.dynamics.Body body;
  protected Bitmap image;

  GameTimer timer;

  protected float size;
  /**
   * When true and body is set, setX and setY push the sprite position into the physics world.
   */
  public boolean synced;
  public Shape shape;

  public Body() {
  }

  public Body(Bitmap image, Shape shape, float size) {
    this.image = image;
    this.shape = shape;
    this.size = size;
    if (this.image == null) {
      System.gc();
    }
    setWidth(this.image.getWidth());
    setHeight(this.image.getHeight());
    timer = GameTimer.create();
  }

  @Override
  public final void setX(float f) {
    super.setX(f);
    if (body != null && synced) {
      Stage stage = (Stage) getParent();
      // One static vector serves every instance and call, so no Vec2 is allocated per move.
      scratch.x = getX();
      scratch.y = getY();
      stage.world.physics.setBodyPosition(body, scratch);
    }
  }

  @Override
  protected final void update() {
    super.update();
    float x = ((Stage) getParent()).world.physics.getBodyX(body);
    float y = ((Stage) getParent()).world.physics.getBodyY(body);
    setX(x);
    setY(y);
    setRotation(body.getAngle());
  }

  @Override
  public final void setY(float f) {
    super.setY(f);
    if (body != null && synced) {
      Stage stage = (Stage) getParent();
      scratch.x = getX();
      scratch.y = getY();
      stage.world.physics.setBodyPosition(body, scratch);
    }
  }

  @Override
  protected final void draw(Canvas canvas) {
    super.draw(canvas);
    canvas.drawBitmap(image, getScreenX(), getScreenY(), paint);
  }

  @Override
  protected final void release() {
    super.release();
    if (timer != null) {
      timer.release();
      timer = null;
    }
    body = null;
  }


  private static Vec2 scratch = new Vec2();

}
