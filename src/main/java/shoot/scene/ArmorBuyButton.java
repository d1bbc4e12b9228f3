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
 * Level 2 HUD button that starts transition type 2 for item 10 while logic.countdown is below 5.
 */
public final class ArmorBuyButton extends org.aldatro.a.c.b implements EventListener {
	final HudScene hud;;

	public org.aldatro.a.g.h buyButton;

	public ArmorBuyButton(HudScene hudScene) {
		super();
		this.hud = hudScene;
	}

	@Override
	public void handleEvent(PooledEvent e) {
		if (e.getEventType() == clickEventId
				&& e.getData() == buyButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// At 5 or more only a message is shown; the message text is the same one
			// RobotBuyButton uses.
			if (Stage.getInstance().logic.countdown < 5) {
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
		// Uses layout slot 24, the same slot as RobotBuyButton, but with frame 25 instead of 26.
		hud.rect = org.aldatro.a.g.a.a(0, 24);
		buyButton = ButtonFactory.create(hud.frames[25],
				hud.frames[25], 20, hud.rect[0], hud.rect[1]);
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
