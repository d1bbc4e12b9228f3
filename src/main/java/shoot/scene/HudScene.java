/*
 * Builds the in-game HUD as a tree of child panels that share this object's bitmaps, frames array
 * and rect scratch array. The constructor loads six bitmaps and 35 frames from track group 37. It
 * then adds the shop, weapon and combo panels, plus extra panels that depend on level, and finally
 * the health bar and combo counter. Children read frames and rect in their own load(), so they
 * rely on the constructor having filled them. release() gives back all 35 frames and all six
 * bitmaps.
 */
package shoot.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import yc.shoot.battle.Stage;
import yc.shoot.effect.Effect;

/**
 * HUD overlay during gameplay
 */
public final class HudScene extends InputHandler {
	Bitmap cdBitmap;
	Bitmap hpBitmap;
	Bitmap progress1Bitmap;
	/**
	 * Holds 35 entries that children index directly: for example 25 and 26 for the buy buttons,
	 * and 29 to 31 for the skill buttons.
	 */
	MusicTrack[] frames;
	public ComboPanel comboPanel;
	public ShopPanel shopPanel;
	public WeaponPanel infoPanel;
	public FreezeSkillButton modeOnePanel;
	public RobotBuyButton robotBuy;
	public ShieldSkillButton modeTwoPanel;
	public ArmorBuyButton armorBuy;
	public HealthBar healthBar;
	public ComboCounter comboCounter;
	public Stage game;
	/**
	 * Only 1 and 2 add extra children: level 1 adds the freeze skill and robot buy buttons, and
	 * level 2 the shield skill and armor buy buttons. Any other value leaves all four of those
	 * fields null.
	 */
	public int level;

	public HudScene(Stage scene, int level) {
		this.level = level;
		this.game = scene;
		// Initialize HUD elements
		hpBitmap = GameEngine.getBitmap(this, "gamerun/hp.png");
		cdBitmap = GameEngine.getBitmap(this, "gamerun/cd.png");
		comboBitmap = GameEngine.getBitmap(this, "gamerun/combo.png");
		progress2Bitmap = GameEngine.getBitmap(this,
				"gamerun/jindu_2.png");
		progress1Bitmap = GameEngine.getBitmap(this,
				"gamerun/jindu_1.png");
		progress3Bitmap = GameEngine.getBitmap(this,
				"gamerun/jindu_3.png");

		frames = new MusicTrack[35];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = TrackLoader.load(37, i);
		}
		shopPanel = new ShopPanel(this);
		addChild(shopPanel);
		infoPanel = new WeaponPanel(this);
		addChild(infoPanel);
		comboPanel = new ComboPanel(this);
		addChild(comboPanel);
		if (this.level == 1) {
			modeOnePanel = new FreezeSkillButton(this);
			addChild(modeOnePanel);
			robotBuy = new RobotBuyButton(this);
			addChild(robotBuy);
		}
		if (this.level == 2) {
			modeTwoPanel = new ShieldSkillButton(this);
			addChild(modeTwoPanel);
			armorBuy = new ArmorBuyButton(this);
			addChild(armorBuy);
		}
		healthBar = new HealthBar(this);
		addChild(healthBar);
		comboCounter = new ComboCounter(this);
		addChild(comboCounter);
	}

	/**
	 * Result of the latest Layouts.get call made by any child; it is valid only until the next
	 * such call overwrites it.
	 */
	short[] rect;

	@Override
	protected final void update() {
		super.update();
	}

	@Override
	protected final void drawBackground(Canvas g) {
		super.drawBackground(g);
	}

	@Override
	protected final void load() {
		super.load();
	}

	@Override
	protected final void draw(Canvas g) {
		super.draw(g);
	}

	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
		// Effects are drawn after every child panel, so they appear above the whole HUD.
		Effect.drawAll(g);
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
	}

	@Override
	protected final void release() {
		super.release();
		for (int i = 0; i < frames.length; i++) {
			frames[i].release();
			frames[i] = null;
		}
		// Each bitmap goes back through putBitmap with this object as owner, matching its
		// getBitmap call in the constructor, and the field is then cleared.
		GameEngine.putBitmap(this, hpBitmap);
		hpBitmap = null;
		GameEngine.putBitmap(this, cdBitmap);
		cdBitmap = null;
		GameEngine.putBitmap(this, comboBitmap);
		comboBitmap = null;
		GameEngine.putBitmap(this, progress2Bitmap);
		progress2Bitmap = null;
		GameEngine.putBitmap(this, progress1Bitmap);
		progress1Bitmap = null;
		GameEngine.putBitmap(this, progress3Bitmap);
		progress3Bitmap = null;
	}

	Bitmap progress3Bitmap;

	Bitmap progress2Bitmap;

	Bitmap comboBitmap;

}
