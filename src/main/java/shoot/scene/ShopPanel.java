package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import yc.shoot.battle.SkillManager;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.FloatingText;
import yc.shoot.ui.TextPainter;
import yc.shoot.util.ShopItems;

/**
 * HUD button panel. It routes taps to Stage actions and draws the three cooldown slots.
 */
public final class ShopPanel extends org.aldatro.a.c.b implements EventListener {
	final HudScene hud;;

	public ShopPanel(HudScene hud) {
		super();
		this.hud = hud;
	}

	public org.aldatro.a.g.h healthButton;

	public org.aldatro.a.g.h speedButton;

	public org.aldatro.a.g.h repairButton;

	public org.aldatro.a.g.h toggleA;

	public org.aldatro.a.g.h toggleB;

	public org.aldatro.a.g.h bombButton;

	public org.aldatro.a.g.h shieldButton;

	public org.aldatro.a.g.h exitButton;

	public boolean[] upgraded;

	public org.aldatro.a.g.h weaponButton;

    // Layout indices of the three cooldown slots
	public final int[] statIconIds = { 12, 32, 33 };

	/**
	 * toggleA and toggleB share layout slot 16, so exactly one is active at a time; on shows A.
	 */
	private void setToggle(boolean on) {
		toggleA.d(on);
		toggleA.c(on);
		toggleB.d(!on);
		toggleB.c(!on);
	}

	@Override
	public void handleEvent(PooledEvent e) {
		if (e.getEventType() == HudScene.F
				&& e.getData() == weaponButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// Shows the not-open message when canStartLevel() is true, and opens the menu
			// otherwise.
			if (GameState.canStartLevel()) {
				FloatingText.showMessage("商城尚未开启！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			} else {
				Stage.getInstance().setMenuVisible(true);
			}
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == healthButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			Stage.getInstance().setResultVisible(true);
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == speedButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			Stage.getInstance().setOverlayVisible(true);
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == repairButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// Repair starts transition type 1 with item 12 only while energy is not full.
			if (!Stage.getInstance().isEnergyFull()) {
				Stage.getInstance().startTransition(
						ShopItems.itemTexts[12][1], true, 1);
			} else {
				FloatingText.showMessage("气血已满！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			}
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == bombButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// bombButton sets wave 2, shieldButton wave 1, exitButton wave 0.
			Stage.getInstance().setWave(2);
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == shieldButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			Stage.getInstance().setWave(1);
		} else if (e.getEventType() == HudScene.F
				&& e.getData() == exitButton) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			Stage.getInstance().setWave(0);
		} else if (e.getEventType() == HudScene.F
				&& (e.getData() == toggleA || e.getData() == toggleB)) {
			SoundManager.feedback.vibrate(10);
			e.active = false;
			// Flips the stored sound setting, then reads it back so the toggle shows the value
			// actually stored.
			SoundManager.setSoundEnabled(!SoundManager.isMusicSetting());
			setToggle(SoundManager.isMusicSetting());
		}
	}

	@Override
	protected final void b() {
		super.b();
	}

	@Override
	protected final void d() {
		super.d();
		hud.rect = org.aldatro.a.g.a.a(0, 13);
		weaponButton = ButtonFactory.create(hud.frames[4],
				hud.frames[4], 20, hud.rect[0], hud.rect[1]);
		a(weaponButton);
		hud.rect = org.aldatro.a.g.a.a(0, 14);
		healthButton = ButtonFactory.create(hud.frames[6],
				hud.frames[6], 20, hud.rect[0], hud.rect[1]);
		a(healthButton);
		hud.rect = org.aldatro.a.g.a.a(0, 15);
		speedButton = ButtonFactory.create(hud.frames[5],
				hud.frames[5], 20, hud.rect[0], hud.rect[1]);
		a(speedButton);
		hud.rect = org.aldatro.a.g.a.a(0, 22);
		repairButton = ButtonFactory.create(hud.frames[23],
				hud.frames[23], 20, hud.rect[0], hud.rect[1]);
		a(repairButton);
		hud.rect = org.aldatro.a.g.a.a(0, 16);
		toggleA = ButtonFactory.create(hud.frames[24],
				hud.frames[24], 20, hud.rect[0], hud.rect[1]);
		a(toggleA);
		hud.rect = org.aldatro.a.g.a.a(0, 16);
		toggleB = ButtonFactory.create(hud.frames[27],
				hud.frames[27], 20, hud.rect[0], hud.rect[1]);
		a(toggleB);
		hud.rect = org.aldatro.a.g.a.a(0, 33);
		bombButton = ButtonFactory.create(hud.frames[31],
				hud.frames[31], 20, hud.rect[0], hud.rect[1]);
		a(bombButton);
		hud.rect = org.aldatro.a.g.a.a(0, 32);
		shieldButton = ButtonFactory.create(hud.frames[30],
				hud.frames[30], 20, hud.rect[0], hud.rect[1]);
		a(shieldButton);
		hud.rect = org.aldatro.a.g.a.a(0, 12);
		exitButton = ButtonFactory.create(hud.frames[29],
				hud.frames[29], 20, hud.rect[0], hud.rect[1]);
		a(exitButton);
		weaponButton.G.a(this);
		healthButton.G.a(this);
		speedButton.G.a(this);
		repairButton.G.a(this);
		toggleA.G.a(this);
		toggleB.G.a(this);
		bombButton.G.a(this);
		shieldButton.G.a(this);
		exitButton.G.a(this);
		// Runs after both toggles exist, so the HUD opens showing the saved sound state.
		setToggle(SoundManager.isMusicSetting());
		upgraded = new boolean[3];
		for (int i = 0; i < upgraded.length; i++) {
			upgraded[i] = false;
		}
	}

	@Override
	protected final void d(Canvas g) {
		super.d(g);
	}

	@Override
	protected final void e(Canvas g) {
		super.e(g);
		for (int j = 0; j < 3; j++) {
			TextPainter.drawText(g, o_2, TextPainter.VALUE_STYLE,
					new StringBuilder(String.valueOf(
					GameState.getAmmo(j))).toString(),
					0, statIconIds[j], 23.0F, 35.0F, 17);
			// The slot is moved 4 px right and 2 px down; the same offsets feed the clip and the
			// bitmap.
			hud.rect = org.aldatro.a.g.a.a(0, statIconIds[j]);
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
										.f() - hud.game.controller.startTimes[j])
								/ SkillManager.DURATIONS[j],
						hud.rect[1] + hud.rect[3]);
			} else {
				g.clipRect(hud.rect[0], hud.rect[1], hud.rect[0]
						+ hud.rect[2], hud.rect[1] + hud.rect[3]);
			}
			g.drawBitmap(hud.cdBitmap, hud.rect[0], hud.rect[1] - 0.5f, o_2);
			g.restore();
		}
	}

	@Override
	protected final void j() {
		super.j();
	}
}
