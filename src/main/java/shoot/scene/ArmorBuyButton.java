/*
 * Adds one buy button to the HUD at layout slot (0, 24) and reacts to its clicks. load() builds
 * the button from hud.frames[25] and registers this object as its click listener, so handleEvent
 * can only fire after load(). A click plays sound 10 and consumes the event. It then either starts
 * a stage transition or shows a red message near the top centre of the view, depending on Stage's
 * logic.countdown.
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

public final class ArmorBuyButton extends InputHandler implements EventListener {
	/**
	 * Owning HUD, which supplies the shared frames array and the rect scratch array that load()
	 * writes.
	 */
	final HudScene hud;

	public Button buyButton;

	public ArmorBuyButton(HudScene hudScene) {
		super();
		this.hud = hudScene;
	}

	@Override
	public void handleEvent(PooledEvent e) {
		// This listener acts only on click events whose data is its own buyButton.
		if (e.getEventType() == clickEventId
				&& e.getData() == buyButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// The transition starts only while countdown is below 5; at 5 or more the message is
			// shown instead. For example, countdown 3 starts transition type 2 with the text of
			// item 10.
			if (Stage.getInstance().logic.countdown < 5) {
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
		// hud.rect is scratch storage shared by every HUD panel, so both coordinates are read
		// right away.
		hud.rect = Layouts.get(0, 24);
		buyButton = ButtonFactory.createButton(hud.frames[25],
				hud.frames[25], 20, hud.rect[0], hud.rect[1]);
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
