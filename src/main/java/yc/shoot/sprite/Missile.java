/*
 * Projectile whose sprite follows its physics body each update and is removed once its bounces
 * reach the limit. Player missiles come from create with an owner, and enemy ones come from the
 * public constructor.
 */
package yc.shoot.sprite;

import org.aldatro.timer.GameEngine;

import yc.shoot.battle.Stage;
import yc.shoot.effect.Effect;

public final class Missile extends Turret {
  public Missile() {
  }

  private Missile(Turret3 owner) {
    this.owner = owner;
  }


  public static Missile create(Turret3 owner) {
    Missile m = new Missile(owner);
    m.isPlayer = true;
    return m;
  }

  @Override
  protected final void update() {
    super.update();
    if (isPlayer) {
      // Player missiles are layered by height: at screen y 400 in an 800-high view the z-order is
      // 50 + 3 = 53, while enemy missiles stay at 150.
      setZOrder((int) ((getScreenY() * 100f) / GameEngine.getInstance().getViewHeight()) + 3);
    } else {
      setZOrder(150);
    }
    if (body != null) {
      float x = ((Stage) getParent()).world.physics.getBodyX(body);
      float y = ((Stage) getParent()).world.physics.getBodyY(body);
      setX(x);
      setY(y);
    }
    if (bounceCount >= bounceLimit && isVisible()) {
      setVisible(false);
      setEnabled(false);
      Stage.getInstance().pendingNodes.add(body);
      getParent().removeChild(this);
      release();
      if (!isPlayer) {
        Effect.spawn(
                Stage.getInstance().extraAnim,
                Effect.KIND_TIMED, 1, (int) getCenterX(), (int) getCenterY(), 0, 0, 0,
                Stage.getInstance());
      }
    }
  }

}
