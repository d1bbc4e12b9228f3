/*
 * Enemy flyer that heads to randomly picked points, attacks periodically and pays gold when
 * destroyed. currentStep drives it: step 0 moves and after 2000 ms switches to step 1. Step 1
 * fires a missile burst at the score board inside onStep, then drains stage energy when its
 * one-shot animation ends and returns to step 0. Step 2 returns to step 0 after its animation, and
 * step 3 is the death step. Health, maximum health and damage live in values beside the copied
 * props, and all timing reads clock, which setPaused freezes along with the animation.
 */
package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;
import org.jbox2d.common.Vec2;

import yc.shoot.battle.Stage;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.physics.PhysicsModel;
import yc.shoot.scene.Point;
import yc.shoot.ui.ButtonFactory;

public final class Bomber extends Player {

  public Bomber(PhysicsModel world, MusicTrack[] animations,
          final float[] props, int health, float seed) {

    // The last point is replaced right after, so only route[0] keeps the coordinates set here.
    route = new Point[2];

    for (int i = 0; i < route.length; i++) {
      route[i] = new Point();
    }

    route[0].x = 320;
    route[0].y = 0;
    ButtonFactory.randomInt(0, GameData.spawnPositions.length - 1);
    route[route.length - 1] = new Point();
    this.animations = animations;
    this.world = world;
    progress = seed;

    // Fifteen slots are allocated and props fills them from index 0, so props may hold at most 15
    // values; indexes 12 to 14 are overwritten just below.
    values = new float[15];
    for (int i = 0; i < props.length; i++) {
      values[i] = props[i];
    }

    // Index 12 is current health and index 13 maximum health, both starting at props[1]; index 14
    // is the damage getDamage returns, taken from props[4].
    values[12] = values[13] = values[1];
    values[14] = values[4];

    waypoint = 0;
    posX = route[0].x;
    posY = route[0].y;
    setupTarget();
    setWidth(34f);
    setHeight(70f);
    // values[5] and values[6] are halved to give the box body's half-width and half-height.
    body = this.world.createBoxBody(posX, posY, (values[5] / 2),
            (values[6] / 2), 0f, 1.0f, 1.0f);
    body.setUserData(this);
    setX(posX);
    setY(posY);
    idleAnim = new MusicPlayer();
    // onStep(0) selects the looping idle track before playback starts and records the step.
    onStep(0);
    idleAnim.play();
    clock = GameTimer.create();
    clock.start();
    // In step 0, lastShot is the time of the previous movement frame and stateStart marks the
    // start of the 2000 ms wait before attacking.
    lastShot = clock.getElapsed();
    stateStart = clock.getElapsed();
    this.health = health;
    bombImage = GameEngine.getBitmap(this, "gamerun/zhadan.png");
  }

  public long stateStart;

  // Picks the next point to fly towards.
  private void setupTarget() {
    arrived = false;
    // Progress 0 or 1 keeps x at 320 and draws y between 100 and 250; any higher progress draws x
    // between 170 and 470 and y between 100 and 200.
    switch ((int) progress) {
      case 0:
      case 1:
        goalX = 320.0F;
        goalY = ButtonFactory.randomInt(100, 250);
        break;
      default:
        goalX = ButtonFactory.randomInt(170, 470);
        goalY = ButtonFactory.randomInt(100, 200);
        break;
    }
  }

  public static final int[] STATE_FRAME = new int[]{0, 1, 2, 3};
  public static int burstCount = 15;
  /**
   * Rows are indexed by (int) progress and give missile start offsets from the centre: row 0 fires
   * none, rows 1 and 2 fire two and row 3 fires three, so progress must stay within 0 to 3.
   */
  public static final int[][][] BURST_OFFSETS = new int[][][]{{},
                           {{-19, 69}, {19, 69}},
                           {{-42, 61}, {42, 61}},
                           {{-42, 53}, {0, 53}, {42, 53}}};
  Bitmap bombImage;

  public boolean exploded;

  public final void detonate() {
    // The enabled check lets detonate act only once; the body is queued in the stage's
    // pendingNodes instead of being destroyed here.
    if (isEnabled()) {
      setVisible(false);
      setEnabled(false);
      Stage.getInstance().pendingNodes.add(body);
      getParent().removeChild(this);
      release();
    }
  }

  @Override
  protected final void update() {
    super.update();
    if (!paused) {
      setZOrder(140);
      switch (currentStep) {
        case 0:
          if (arrived) {
            setupTarget();
          } else {
            // Move towards the target point at a speed scaled by the elapsed time.
            float degAngle = (float) Math.toDegrees(Math.atan2(goalY - posY, goalX - posX));
            float radAngle = (float) Math.toRadians(degAngle);
            // Speed is values[3] units per 50 ms: with values[3] at 5 and 100 ms since the last
            // frame, partial is 5 * 100 / 50 = 10 units along the heading.
            double partial = (double) values[3] * (clock.getElapsed() - lastShot) / 50.0d;
            lastShot = clock.getElapsed();
            stepX = (float) (partial * Math.cos(radAngle));
            stepY = (float) (partial * Math.sin(radAngle));
            nextX = stepX + getX();
            nextY = stepY + getY();
            setX(nextX);
            setY(nextY);
            posX = nextX;
            posY = nextY;
            position.x = getX();
            position.y = getY();
            // The body is moved to the new point first, and the sprite then takes its coordinates
            // back from the physics world.
            if (body != null) {
              world.setBodyPosition(body, position);
              float x = world.getBodyX(body);
              float y = world.getBodyY(body);
              setX(x);
              setY(y);
            }
            // once the target is reached, a new one is picked
            if (Math.abs(posX - goalX) <= 2 && Math.abs(posY - goalY) <= 2) {
              if (waypoint < route.length) {
                arrived = true;
              }
            }

            // After 2000 ms in step 0 the bomber switches to the attack step, whose burst is fired
            // inside onStep(1).
            if (clock.getElapsed() - stateStart >= 2000 && 1 != currentStep) {
              onStep(1);
            }
          }
          break;
        case 1:
          if (idleAnim.isFinished()) {
            // Both timestamps restart so the next movement frame does not count the time spent
            // attacking and the 2000 ms wait begins anew.
            stateStart = clock.getElapsed();
            lastShot = clock.getElapsed();
            ((Stage) getParent()).changeEnergy(-getDamage());
            onStep(0);
          }
          break;
        case 2:
          if (idleAnim.isFinished()) {
            onStep(0);
          }
          break;
        case 3:
          // values[12] is already 0 here; exploded marks the gold as paid, and the gold scales
          // with half the progress.
          if (idleAnim.isFinished() && values[12] == 0 && body != null) {
            values[12] = 0;
            exploded = true;
            GameState.addGold((int) (values[7] + progress / 2.0F));
          }
          break;
      }
      posX = getX();
      posY = getY();

      // Slowing and burning are timed from the same clock, so pausing the clock also pauses
      // them.
      if (isSlowed() && clock.getElapsed() - slowStart >= slowTime) {
        setSlowed(false);
      }

      if (isBurning()) {
        long elapsed = clock.getElapsed();
        // While burning, slowPercent damage lands once a second and once more when the burn ends.
        if (elapsed - lastBurn >= 1000) {
          lastBurn = elapsed;
          applyDamage(slowPercent);
        }
        if (elapsed - burnStart >= burnTime) {
          setBurning(false);
          applyDamage(slowPercent);
        }
      }
    }
  }

  public final int getDamage() {
    return (int) values[14];
  }

  @Override
  protected final void drawBackground(Canvas canvas) {
    super.drawBackground(canvas);
  }

  @Override
  protected final void load() {
    super.load();
    applyPosition();
  }

  @Override
  protected final void draw(Canvas canvas) {
    super.draw(canvas);
    if (idleAnim != null) {
      idleAnim.draw(canvas, paint, getScreenX(), getScreenY());
    }

    // The bar sits on the top edge of the sprite, treating the screen position as the sprite's
    // centre, and is 5 pixels tall.
    float left = getScreenX() - getWidth() / 2;
    float top = getScreenY() - getHeight() / 2;
    float width = getWidth();
    float right = left + width;
    float bottom = top + 5;
    // The fill is the fraction of health left: 30 of 60 health on the 34-wide sprite fills 17
    // pixels.
    float healthWidth = width * ((values[12] / (values[13])));

    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, top, left + healthWidth, bottom, paint);

    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(left, top, right, bottom, paint);
  }

  @Override
  public final void onStep(int state) {
    super.onStep(state);

    switch (state) {
      case 0:
        onSpawn(state);
        idleAnim.setPlayOnce(false);
        break;
      case 1:
        onSpawn(state);
        idleAnim.setPlayOnce(true);
        // Each missile aims at the score board from its own start point, so the offsets give
        // slightly different angles.
        int row = (int) progress;
        for (int i = 0; i < BURST_OFFSETS[row].length; i++) {
          float tx = Stage.getInstance().scoreBoard.getScreenX();
          float ty = Stage.getInstance().scoreBoard.getScreenY();
          float oy = getCenterY() + BURST_OFFSETS[row][i][1];
          float ox = getCenterX() + BURST_OFFSETS[row][i][0];

          float degAngle = (float) Math.toDegrees(Math.atan2(ty - oy, tx - ox));
          float radAngle = (float) Math.toRadians(degAngle);

          Missile bomb = new Missile();
          bomb.isPlayer = false;
          bomb.velocity = new Vec2();
          int width = bombImage.getWidth();
          Vec2 velocity = new Vec2();
          // Speed is 1.5 times the bomb bitmap width along the aim angle.
          velocity.x = (float) (1.5f * (float) width * Math.cos(radAngle));
          velocity.y = (float) (1.5f * (float) width * Math.sin(radAngle));
          bomb.velocity = velocity;
          bomb.setAnchor(3);
          bomb.setX(ox);
          bomb.setY(oy);
          bomb.applyPosition();
          // Adding a quarter turn to the travel angle points the bitmap along its path, wrapped
          // into the range 0 to 2π.
          bomb.setRotation((float) ((radAngle + Math.PI / 2f) % (Math.PI * 2f)));
          // The collision radius is a quarter of the bitmap width, computed with integer division.
          bomb.body = world.createCircleBody(bomb.getCenterX(), bomb.getCenterY(), (1 * bombImage.getWidth()) / 4, radAngle, 1.0f, 0f);
          bomb.body.setUserData(bomb);
          // A limit of 1 means the missile is removed after its first bounce.
          bomb.bounceLimit = 1;
          bomb.image = bombImage;
          bomb.setZOrder(100);
          SoundManager.effects.playSound(6);

          Stage.getInstance().addNode(bomb);
          // Velocity is applied only after the missile node has been added to the stage.
          world.setBodyVelocity(bomb.body, bomb.velocity);
        }
        break;
      case 2:
        onSpawn(state);
        idleAnim.setPlayOnce(true);
        break;
      case 3:
        onSpawn(state);
        idleAnim.setPlayOnce(true);
        break;
    }

    // Keeps the previous state in previousStep before currentStep takes the new one.
    previousStep = currentStep;
    currentStep = state;
  }

  @Override
  protected final void drawForeground(Canvas canvas) {
    super.drawForeground(canvas);
    // When Stage.rendering is set, a small red circle marks the sprite's screen position.
    if (Stage.rendering) {
      paint.setColor(Color.RED);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawCircle(getScreenX(), getScreenY(), 3f, paint);
    }
  }

  public final void setPaused(boolean isPaused) {
    // update skips all logic while paused is set.
    paused = isPaused;
    if (paused) {
      if (idleAnim.getState() == PlayState.Playing) {
        idleAnim.pause();
      }
      // Pausing clock stops getElapsed from advancing, so movement, attack timing, slow and burn
      // all hold while paused.
      clock.pause();
    } else {
      if (idleAnim.getState() != PlayState.Playing) {
        idleAnim.resume();
      }
      clock.resume();
    }
  }

  @Override
  public final void onSpawn(int state) {
    super.onSpawn(state);

    // direction is 1 when the target lies to the right, 0 when it lies to the left and 2 when it
    // is straight above or below.
    if (posX < goalX) {
      direction = 1;
    } else if (posX > goalX) {
      direction = 0;
    } else {
      direction = 2;
    }
    int dir = this.direction;

    // Step 2 has no case here, so its animation keeps the previously set track.
    switch (state) {
      case 0:
        idleAnim.setTrack(animations[state]);
        break;
      case 1:
        idleAnim.setTrack(animations[state]);
        break;
      case 3:
        ButtonFactory.randomInt(0, 2);
        idleAnim.setTrack(animations[STATE_FRAME[state]]);
        break;
    }

    lives = dir;
  }

  public final void applyDamage(int damage) {
    // Health already at zero only starts the death step once; otherwise damage is subtracted and
    // clamped, so 10 health hit for 15 drops to 0 and starts step 3.
    if (values[12] <= 0) {
      if (currentStep != 3) {
        onStep(3);
        Stage.getInstance().removeEnemies();
      }
    } else {
      values[12] -= damage;
      SoundManager.effects.playSound(4);
      if (values[12] <= 0) {
        values[12] = 0;
      }

      if (values[12] == 0) {
        Stage.getInstance().removeEnemies();
        onStep(3);
      }
    }
  }

  @Override
  protected final void release() {
    super.release();
    clock.release();
    clock = null;
    // Hands back the bitmap that getBitmap supplied in the constructor.
    GameEngine.putBitmap(this, bombImage);
    bombImage = null;
  }

  @Override
  protected final void onEnter() {
    super.onEnter();
  }

  @Override
  protected final void onExit() {
    super.onExit();
  }
}
