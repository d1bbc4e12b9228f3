package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import yc.shoot.battle.Stage;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.FloatingText;
import yc.shoot.util.ShopItems;

/**
 * Level 1 HUD button that starts transition type 2 for item 10 while logic.remaining is below 10.
 */
public final class RobotBuyButton extends org.aldatro.a.c.b implements EventListener {
   final HudScene hud;;

	public org.aldatro.a.g.h buyButton;

	public RobotBuyButton(HudScene hudScene) {
		super();
		this.hud = hudScene;
	}

	@Override
	public void handleEvent(PooledEvent e) {
		if (e.getEventType() == clickEventId
				&& e.getData() == buyButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// 10 or more means the robot count is full, and only a message is shown.
			if (Stage.getInstance().logic.remaining < 10) {
				Stage.getInstance().startTransition(
						ShopItems.itemTexts[10][1], true, 2);
			} else {
				FloatingText.showMessage("机器人次数已经补满！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			}
		}
	}

	@Override
	protected final void c(Canvas g) {
		super.c(g);
	}

	@Override
	protected final void d() {
		super.d();
		// Shares layout slot 24 with ArmorBuyButton; only one of them exists for a given level.
		hud.rect = org.aldatro.a.g.a.a(0, 24);
		buyButton = ButtonFactory.create(hud.frames[26],
				hud.frames[26], 20, hud.rect[0], hud.rect[1]);
		a(buyButton);
		buyButton.G.a(this);
	}

	@Override
	protected final void d(Canvas g) {
		super.d(g);
	}

	@Override
	protected final void e(Canvas g) {
		super.e(g);
	}

	@Override
	protected final void h() {
		super.h();
	}

	@Override
	protected final void j() {
		super.j();
	}
}
