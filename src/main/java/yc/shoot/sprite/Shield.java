/*
 * Shield sprite with an energy bar and three animation states: 0 loops idle, 1 plays a hit once
 * and returns to 0, and 2 marks the shield spent. changeEnergy applies hits, and refill restores
 * full energy and opens a 5000 ms window in which hits are ignored. update advances the states
 * and, in stage mode 2, recomputes canAttack. timer measures the refill window, so setPaused also
 * pauses that window.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;
import org.aldatro.camera.InputHandler;
import org.jbox2d.common.Vec2;

import yc.shoot.battle.Stage;
import yc.shoot.scene.BoxPosition;

public final class Shield extends InputHandler {
  MusicPlayer animation;
  MusicTrack[] animations;
  public int state;
  private int energy, maxEnergy;
  public GameTimer timer;
  public boolean refilling;
  long refillStart;
  /**
   * Cleared in update once the tank reports finished; in stage mode 2 the shield may attack only
   * with no target and while not blocked.
   */
  Tank target;
  public Vec2 offset = new Vec2();
  boolean exhausted, blocked;
  boolean canAttack = true, paused;

  public Shield(MusicTrack animations[], BoxPosition position, int energy, int maxEnergy) {
    this.animations = animations;
    this.energy = energy;
    this.maxEnergy = maxEnergy;
    setX(position.getX());
    setY(position.getY());
    this.animation = new MusicPlayer();
    setState(0);
    animation.play();
    setWidth(60.0F);
    setHeight(40.0F);
    timer = GameTimer.create();
    timer.start();
  }

  public final boolean isFull() {
    return energy == maxEnergy;
  }

  
  public final void refill() {
    energy = maxEnergy;
    refilling = true;
    refillStart = this.timer.getElapsed();
    exhausted = false;
    setState(0);
  }

  @Override
  protected final void update() {
    super.update();
    setZOrder((int) ((getScreenY() * 100f) / GameEngine.getInstance().getViewHeight()));
    if (Stage.stageMode == 2) {
      if (target != null && target.isFinished()) {
        target = null;
      }
      if (blocked == false && target == null) {
        canAttack = true;
      } else {
        canAttack = false;
      }
    }
    if (refilling) {
      if (timer.getElapsed() - refillStart >= 5000) {
        refilling = false;
      }
    }
    switch (state) {
      case 1:
        if (animation.isFinished()) {
          setState(0);
        }
        break;
      case 2:
        // Once the exhausted animation has played through, it is stopped and switched to looping.
        if (animation.isFinished()) {
          exhausted = true;
          animation.stop();
          animation.setPlayOnce(false);
        }
        break;
    }
  }

  public final boolean isExhausted() {
    return exhausted;
  }

  @Override
  protected final void load() {
    super.load();
  }

  @Override
  protected final void draw(Canvas canvas) {
    super.draw(canvas);
    float left = getScreenX() - getWidth() / 2;
    float top = getScreenY() - (getHeight() / 2) - 35;
    float width = getWidth();
    float right = left + width;
    float bottom = top + 5;
    // The fill is energy over maxEnergy: 3 of 12 energy on the 60-wide shield fills 15 pixels, and
    // the bar sits 35 pixels above the shield's top edge.
    float healthWidth = width * (energy / ((float) maxEnergy));

    paint.setColor(Color.BLUE);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, top, left + healthWidth, bottom, paint);

    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(left, top, right, bottom, paint);
  }

  public final void changeEnergy(int energy) {
    // Hits are ignored during a refill window or when energy is already 0. For example, 10 energy
    // with -4 gives 6 and the hit state, while -15 clamps to 0 and enters state 2.
    if (!refilling && this.energy > 0) {
      this.energy += energy;
      if (this.energy <= 0) {
        this.energy = 0;
      }
      if (this.energy == 0 && state != 2) {
        setState(2);
        exhausted = true;
      } else {
        setState(1);
      }
    }
  }

  @Override
  protected final void drawForeground(Canvas canvas) {
    super.drawForeground(canvas);
    if (animation != null) {
      animation.draw(canvas, paint, getScreenX(), getScreenY());
    }
  }

  public final void setPaused(boolean isPaused) {
    paused = isPaused;
    if (paused) {
      if (animation.getState() == PlayState.Playing) {
        animation.pause();
      }
    } else {
      if (animation.getState() != PlayState.Playing) {
        animation.resume();
      }
    }
    // timer is null after release, so this check lets setPaused still run afterwards.
    if (timer != null) {
      if (paused) {
        timer.pause();
      } else {
        timer.resume();
      }
    }
  }

  @Override
  protected final void onResume() {
    super.onResume();
  }

  @Override
  protected final void release() {
    super.release();
    if (timer != null) {
      timer.release();
      timer = null;
    }
  }

  private void setState(int state) {
    // From state 2 only a move to state 0 gets through, and a repeated state 1 is ignored so a hit
    // animation already playing is not restarted.
    if ((this.state == 2 && state == 2) || (this.state == 2 && state == 1)) {
      return;
    }
    if (this.state == 1 && state == 1) {
      return;
    }
    switch (state) {
      case 0:
        animation.setTrack(animations[state]);
        animation.setPlayOnce(false);
        break;
      case 1:
        animation.setTrack(animations[state]);
        animation.setPlayOnce(true);
        break;
      case 2:
        animation.setTrack(animations[state]);
        animation.setPlayOnce(false);
        break;
    }
    this.state = state;
  }
}
