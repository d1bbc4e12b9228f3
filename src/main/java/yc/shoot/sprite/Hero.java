/*
 * Sprite that, when loaded, fetches the hero bitmap and adds it as an image child; its other
 * overrides only call the superclass.
 */
package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;

import yc.shoot.ui.ButtonFactory;

public final class Hero extends InputHandler {
  Bitmap image;

  @Override
  protected final void load() {
    super.load();
    image = GameEngine.getBitmap(this, "gamerun/hero.png");
    addChild(ButtonFactory.createImage(image));
  }

  @Override
  protected final void drawForeground(Canvas canvas) {
    super.drawForeground(canvas);
  }

  @Override
  protected final void release() {
    super.release();
  }


}
