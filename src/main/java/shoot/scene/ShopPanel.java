/*
 * Builds and handles the HUD's row of control buttons and draws a cooldown display for three skill
 * slots. load() places nine buttons at fixed layout slots using hud.frames and registers this
 * object as the click listener of each. It also syncs the sound toggle with the stored music
 * setting and clears skillRunning. handleEvent dispatches on the button a click came from: shop
 * menu, upgrade or pause screens, healing, skills 0 to 2, or flipping sound. drawForeground draws
 * each slot's ammo count and a cooldown bitmap clipped by how far that slot's skill has run.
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
import yc.shoot.battle.SkillManager;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextPainter;
import yc.shoot.util.ShopItems;

public final class ShopPanel extends InputHandler implements EventListener {
	final HudScene hud;

	public ShopPanel(HudScene hud) {
		super();
		this.hud = hud;
	}

	public Button upgradeButton;

	public Button pauseButton;

	public Button healButton;

	public Button soundOnButton;

	public Button soundOffButton;

	public Button timeStopButton;

	public Button shieldButton;

	public Button nukeButton;

	/**
	 * One flag per skill slot, indexed like statIconIds. When a flag is true, drawForeground clips
	 * the cooldown bitmap by elapsed time instead of drawing it whole.
	 */
	public boolean[] skillRunning;

	public Button shopButton;

    // Layout indices of the three cooldown slots
	public final int[] statIconIds = { 12, 32, 33 };

	/**
	 * The sound buttons share layout slot 16, so exactly one is active at a time; on shows the first.
	 */
	private void setToggle(boolean on) {
		soundOnButton.setTouchable(on);
		soundOnButton.setVisible(on);
		soundOffButton.setTouchable(!on);
		soundOffButton.setVisible(!on);
	}

	@Override
	public void handleEvent(PooledEvent e) {
		// Each branch matches one button, and only the first match runs; every handled click plays
		// sound 10 and consumes the event.
		if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == shopButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// The shop menu opens only when canStartLevel() returns false; when it returns true,
			// the red message is shown instead.
			if (GameState.canStartLevel()) {
				OverlayRenderer.show("商城尚未开启！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			} else {
				Stage.getInstance().setMenuVisible(true);
			}
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == upgradeButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().setUpgradeVisible(true);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == pauseButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().setPauseMenuVisible(true);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == healButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// Heal starts transition type 1 with item 12 only while energy is not full.
			if (!Stage.getInstance().isEnergyFull()) {
				Stage.getInstance().startTransition(
						ShopItems.itemTexts[12][1], true, 1);
			} else {
				OverlayRenderer.show("气血已满！",
						GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			}
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == timeStopButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// timeStopButton activates skill 2, shieldButton skill 1, nukeButton skill 0.
			Stage.getInstance().activateSkill(2);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == shieldButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().activateSkill(1);
		} else if (e.getEventType() == HudScene.clickEventId
				&& e.getData() == nukeButton) {
			SoundManager.effects.playSound(10);
			e.active = false;
			Stage.getInstance().activateSkill(0);
		} else if (e.getEventType() == HudScene.clickEventId
				&& (e.getData() == soundOnButton || e.getData() == soundOffButton)) {
			SoundManager.effects.playSound(10);
			e.active = false;
			// Writes the negation of the current music setting, then re-reads it so the visible
			// button matches what SoundManager actually stored.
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
		// Each button reads hud.rect right after its own Layouts.get call, because the next call
		// overwrites the shared array.
		hud.rect = Layouts.get(0, 13);
		shopButton = ButtonFactory.createButton(hud.frames[4],
				hud.frames[4], 20, hud.rect[0], hud.rect[1]);
		addChild(shopButton);
		hud.rect = Layouts.get(0, 14);
		upgradeButton = ButtonFactory.createButton(hud.frames[6],
				hud.frames[6], 20, hud.rect[0], hud.rect[1]);
		addChild(upgradeButton);
		hud.rect = Layouts.get(0, 15);
		pauseButton = ButtonFactory.createButton(hud.frames[5],
				hud.frames[5], 20, hud.rect[0], hud.rect[1]);
		addChild(pauseButton);
		hud.rect = Layouts.get(0, 22);
		healButton = ButtonFactory.createButton(hud.frames[23],
				hud.frames[23], 20, hud.rect[0], hud.rect[1]);
		addChild(healButton);
		// Both sound buttons occupy slot 16; setToggle at the end of load() decides which one is
		// shown and touchable.
		hud.rect = Layouts.get(0, 16);
		soundOnButton = ButtonFactory.createButton(hud.frames[24],
				hud.frames[24], 20, hud.rect[0], hud.rect[1]);
		addChild(soundOnButton);
		hud.rect = Layouts.get(0, 16);
		soundOffButton = ButtonFactory.createButton(hud.frames[27],
				hud.frames[27], 20, hud.rect[0], hud.rect[1]);
		addChild(soundOffButton);
		hud.rect = Layouts.get(0, 33);
		// The skill buttons sit on the same slots as statIconIds: nuke at 12 (skill 0), shield at
		// 32 (skill 1) and time stop at 33 (skill 2). Cooldown slot j is therefore drawn over the
		// button that fires skill j.
		timeStopButton = ButtonFactory.createButton(hud.frames[31],
				hud.frames[31], 20, hud.rect[0], hud.rect[1]);
		addChild(timeStopButton);
		hud.rect = Layouts.get(0, 32);
		shieldButton = ButtonFactory.createButton(hud.frames[30],
				hud.frames[30], 20, hud.rect[0], hud.rect[1]);
		addChild(shieldButton);
		hud.rect = Layouts.get(0, 12);
		nukeButton = ButtonFactory.createButton(hud.frames[29],
				hud.frames[29], 20, hud.rect[0], hud.rect[1]);
		addChild(nukeButton);
		// Listeners are registered only once all nine buttons exist.
		shopButton.clickEvent.addListener(this);
		upgradeButton.clickEvent.addListener(this);
		pauseButton.clickEvent.addListener(this);
		healButton.clickEvent.addListener(this);
		soundOnButton.clickEvent.addListener(this);
		soundOffButton.clickEvent.addListener(this);
		timeStopButton.clickEvent.addListener(this);
		shieldButton.clickEvent.addListener(this);
		nukeButton.clickEvent.addListener(this);
		// Runs after both sound buttons exist, since setToggle changes each of them.
		setToggle(SoundManager.isMusicSetting());
		skillRunning = new boolean[3];
		for (int i = 0; i < skillRunning.length; i++) {
			skillRunning[i] = false;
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
			// The ammo count for slot j is drawn at the text position taken from layout (0,
			// statIconIds[j]).
			TextPainter.drawText(g, paint, TextPainter.VALUE_STYLE,
					String.valueOf(GameState.getAmmo(j)),
					0, statIconIds[j], 23.0F, 35.0F, 17);
			hud.rect = Layouts.get(0, statIconIds[j]);
			// Insets the cooldown bitmap 4 px right and 2 px down inside its slot.
			hud.rect[0] += 4;
			hud.rect[1] += 2;
			// save and restore bracket each slot's clip, so one slot's clip never narrows the next
			// slot or later drawing.
			g.save();
			// A running skill clips by the controller clock measured from startTimes[j]; an idle
			// one uses the full slot.
			if (skillRunning[j]) {
				// While the skill runs, the clip width grows with elapsed/duration. For example, a width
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
				// An idle skill clips to the full slot width, so the whole cooldown bitmap shows.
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
