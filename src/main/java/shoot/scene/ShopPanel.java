package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.SkillManager;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextPainter;
import yc.shoot.util.ShopItems;

/**
 * HUD button panel. It routes taps to Stage actions and draws the three cooldown slots.
 */
public final class ShopPanel extends InputHandler implements EventListener {
	final HudScene hud;;

	public ShopPanel(HudScene hud) {
		super();
		this.hud = hud;
	}

	public Button healthButton;

	public Button speedButton;

	public Button repairButton;

	public Button toggleA;

	public Button toggleB;

	public Button bombButton;

	public Button shieldButton;

	public Button exitButton;

	public boolean[] upgraded;

	public Button weaponButton;

    // Layout indices of the three cooldown slots
	public final int[] statIconIds = { 12, 32, 33 };

	/**
	 * toggleA and toggleB share layout slot 16, so exactly one is active at a time; on shows A.
	 */
	private void setToggle(boolean on) {
		toggleA.setTouchable(on);
		toggleA.setVisible(on);
		toggleB.setTouchable(!on);
		toggleB.setVisible(!on);
	}

	@Override
	public void handleEvent(PooledEvent e) {
		if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == weaponButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// Shows the not-open message when canStartLevel() is true, and opens the menu
			// otherwise.
			if (GameState.canStartLevel()) {
				OverlayRenderer.show("商城尚未开启！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			} else {
				Stage.getInstance().setMenuVisible(true);
			}
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == healthButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().setUpgradeVisible(true);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == speedButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().setPauseMenuVisible(true);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == repairButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// Repair starts transition type 1 with item 12 only while energy is not full.
			if (!Stage.getInstance().isEnergyFull()) {
				Stage.getInstance().startTransition(
						ShopItems.itemTexts[12][1], true, 1);
			} else {
				OverlayRenderer.show("气血已满！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			}
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == bombButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// bombButton sets wave 2, shieldButton wave 1, exitButton wave 0.
			Stage.getInstance().activateSkill(2);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == shieldButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().activateSkill(1);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == exitButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().activateSkill(0);
		} else if (e.getEventType() == HudScene.clickEventId
				&& (e.getData() == toggleA || e.getData() == toggleB)) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// Flips the stored sound setting, then reads it back so the toggle shows the value
			// actually stored.
			SoundManager.setSoundEnabled(!SoundManager.isMusicSetting());
			setToggle(SoundManager.isMusicSetting());
		}
	}

	@Override
	protected final void update() {
		super.update();
	}

	@Override
	protected final void load() {
		super.load();
		hud.rect = Layouts.get(0, 13);
		weaponButton = ButtonFactory.createButton(hud.frames[4],
				hud.frames[4], 20, hud.rect[0], hud.rect[1]);
		addChild(weaponButton);
		hud.rect = Layouts.get(0, 14);
		healthButton = ButtonFactory.createButton(hud.frames[6],
				hud.frames[6], 20, hud.rect[0], hud.rect[1]);
		addChild(healthButton);
		hud.rect = Layouts.get(0, 15);
		speedButton = ButtonFactory.createButton(hud.frames[5],
				hud.frames[5], 20, hud.rect[0], hud.rect[1]);
		addChild(speedButton);
		hud.rect = Layouts.get(0, 22);
		repairButton = ButtonFactory.createButton(hud.frames[23],
				hud.frames[23], 20, hud.rect[0], hud.rect[1]);
		addChild(repairButton);
		hud.rect = Layouts.get(0, 16);
		toggleA = ButtonFactory.createButton(hud.frames[24],
				hud.frames[24], 20, hud.rect[0], hud.rect[1]);
		addChild(toggleA);
		hud.rect = Layouts.get(0, 16);
		toggleB = ButtonFactory.createButton(hud.frames[27],
				hud.frames[27], 20, hud.rect[0], hud.rect[1]);
		addChild(toggleB);
		hud.rect = Layouts.get(0, 33);
		bombButton = ButtonFactory.createButton(hud.frames[31],
				hud.frames[31], 20, hud.rect[0], hud.rect[1]);
		addChild(bombButton);
		hud.rect = Layouts.get(0, 32);
		shieldButton = ButtonFactory.createButton(hud.frames[30],
				hud.frames[30], 20, hud.rect[0], hud.rect[1]);
		addChild(shieldButton);
		hud.rect = Layouts.get(0, 12);
		exitButton = ButtonFactory.createButton(hud.frames[29],
				hud.frames[29], 20, hud.rect[0], hud.rect[1]);
		addChild(exitButton);
		weaponButton.clickEvent.addListener(this);
		healthButton.clickEvent.addListener(this);
		speedButton.clickEvent.addListener(this);
		repairButton.clickEvent.addListener(this);
		toggleA.clickEvent.addListener(this);
		toggleB.clickEvent.addListener(this);
		bombButton.clickEvent.addListener(this);
		shieldButton.clickEvent.addListener(this);
		exitButton.clickEvent.addListener(this);
		// Runs after both toggles exist, so the HUD opens showing the saved sound state.
		setToggle(SoundManager.isMusicSetting());
		upgraded = new boolean[3];
		for (int i = 0; i < upgraded.length; i++) {
			upgraded[i] = false;
		}
	}

	@Override
	protected final void draw(Canvas g) {
		super.draw(g);
	}

	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
		for (int j = 0; j < 3; j++) {
			TextPainter.drawText(g, paint, TextPainter.VALUE_STYLE,
					new StringBuilder(String.valueOf(
					GameState.getAmmo(j))).toString(),
					0, statIconIds[j], 23.0F, 35.0F, 17);
			// The slot is moved 4 px right and 2 px down; the same offsets feed the clip and the
			// bitmap.
			hud.rect = Layouts.get(0, statIconIds[j]);
			hud.rect[0] += 4;
			hud.rect[1] += 2;
			g.save();
			if (upgraded[j]) {
				// While upgraded, the clip width grows with elapsed/duration. For example, a width
				// of 60 with 1500 of 3000 ms elapsed gives 30 px. Integer math multiplies before
				// dividing; past the duration the clip is wider than the icon.
				g.clipRect(
						hud.rect[0],
						hud.rect[1],
						hud.rect[0]
								+ hud.rect[2]
								* (hud.game.controller.clock
										.getElapsed() - hud.game.controller.startTimes[j])
								/ SkillManager.DURATIONS[j],
						hud.rect[1] + hud.rect[3]);
			} else {
				g.clipRect(hud.rect[0], hud.rect[1], hud.rect[0]
						+ hud.rect[2], hud.rect[1] + hud.rect[3]);
			}
			g.drawBitmap(hud.cdBitmap, hud.rect[0], hud.rect[1] - 0.5f, paint);
			g.restore();
		}
	}

	@Override
	protected final void release() {
		super.release();
	}
}
