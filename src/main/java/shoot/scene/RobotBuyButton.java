/*
 * Adds one buy button to the HUD at layout slot (0, 24) and reacts to its clicks. load() builds
 * the button from hud.frames[26] and registers this object as its click listener, so handleEvent
 * can only fire after load(). A click plays sound 10 and consumes the event. It then either starts
 * a stage transition or shows a red message near the top centre of the view, depending on Stage's
 * logic.remaining.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.Stage;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.util.ShopItems;

public final class RobotBuyButton extends InputHandler implements EventListener {
   /**
    * Owning HUD, which supplies the shared frames array and the rect scratch array.
    */
   final HudScene hud;

	public Button buyButton;

	public RobotBuyButton(HudScene hudScene) {
		super();
		this.hud = hudScene;
	}

	@Override
	public void handleEvent(PooledEvent e) {
		// Only click events whose data is this object's own buyButton are handled.
		if (e.getEventType() == clickEventId
				&& e.getData() == buyButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// The transition starts only while remaining is below 10. For example, remaining 9
			// starts transition type 2 with item 10's text, and 10 or more shows the message.
			if (Stage.getInstance().logic.remaining < 10) {
				Stage.getInstance().startTransition(
						ShopItems.itemTexts[10][1], true, 2);
			} else {
				OverlayRenderer.show("机器人次数已经补满！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			}
		}
	}

	@Override
	protected final void drawBackground(Canvas g) {
		super.drawBackground(g);
	}

	@Override
	protected final void load() {
		super.load();
		// Both coordinates are read immediately, since other HUD panels overwrite the shared
		// hud.rect.
		hud.rect = Layouts.get(0, 24);
		buyButton = ButtonFactory.createButton(hud.frames[26],
				hud.frames[26], 20, hud.rect[0], hud.rect[1]);
		addChild(buyButton);
		buyButton.clickEvent.addListener(this);
	}

	@Override
	protected final void draw(Canvas g) {
		super.draw(g);
	}

	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
	}

	@Override
	protected final void release() {
		super.release();
	}
}
