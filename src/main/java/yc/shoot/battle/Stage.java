package yc.shoot.battle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.Vector;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.fade.FadeScene;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;

import shoot.scene.ContainerScene;
import shoot.scene.HudScene;
import shoot.scene.LevelScreen;
import shoot.scene.NoticeScene;
import shoot.scene.OverlayScene;
import shoot.scene.PauseMenuScene;
import shoot.scene.ShootingScene;
import shoot.scene.ShopScene;
import shoot.scene.StageScreen;
import shoot.scene.UpgradeScene;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.LaserEffect;
import yc.shoot.scene.Barrier;
import yc.shoot.sprite.Body;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Missile;
import yc.shoot.sprite.Shape;
import yc.shoot.sprite.Tower;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.util.ShopItems;

/**
 * 战斗场景: one level of a stage. Builds the level's world, wave, wall, HUD and dialogs, runs them
 * each frame and ends in the result screen on a win or the fail screen on a loss.
 */
public final class Stage extends Scene implements EventListener {

	/** Gold a coin brings when it reaches the gold panel. */
	static final int COIN_GOLD = 10;

	/**
	 * Set by the constructor and cleared in release only if it is still this Stage, so a newer
	 * Stage keeps its reference.
	 */
	private static Stage instance;

	/** The level's battle mode (sceneInfo battledMode): 0 plain, 1 demolition, 2 repair, 3 guard, 4 boss. */
	public static int stageMode;

	/** Draws the enemies' debug points. */
	public static boolean rendering;

	public static Stage getInstance() {
		return instance;
	}

	/**
	 * A coin of a killed enemy reached the gold panel.
	 */
	public static void onEffectFinished(int ownerId) {
		// Gold is COIN_GOLD times ownerId, e.g. ownerId 3 gives 30.
		GameState.addGold(COIN_GOLD * ownerId);
	}

	public final int stage;
	public final int level;
	public yc.shoot.scene.Scene levelData;
	public ContactManager world;
	public Wave logic;
	public SkillManager controller;
	public Tower scoreBoard;
	public HudScene player;
	public ShopScene menuPanel;
	public Stage selfRef;

	/**
	 * handleEvent tells these apart only by their event type hash.
	 */
	public final PooledEvent winEvent = new PooledEvent(GameEngine.hashOf("battle.stage.win"));
	public final PooledEvent loseEvent = new PooledEvent(GameEngine.hashOf("battle.stage.lose"));

	/** Physics bodies of removed sprites, destroyed after the next step. */
	public final Vector pendingNodes = new Vector();

	public MusicTrack boomAnim, bloodAnim, extraAnim;

	/** Skill 1 (invincible): the wall takes no damage while set. */
	public boolean invincible;

	/** The shop was opened over the upgrade dialog, which shows again when the shop closes. */
	public boolean shopOverUpgrade;

	UpgradeScene upgradePanel;
	PauseMenuScene pauseMenu;
	StageScreen resultScreen;
	ShootingScene failScreen;
	OverlayScene overlay;
	NoticeScene confirmDialog;
	int confirmType = -1;
	FadeScene activationPanel;
	ContainerScene activationButtons;

	/**
	 * paused lets setPaused act only on a real change; started makes startLevel run once per
	 * round.
	 */
	private boolean roundWon, roundLost, started, paused;
	private int roundCount;

	public Stage(int stage, int level) {
		instance = this;
		selfRef = this;
		this.stage = stage;
		this.level = level;
		levelData = new yc.shoot.scene.Scene(GameData.sceneXmls[stage][level]);
		// Read before the wave is chosen below, which switches on it.
		stageMode = levelData.sceneInfo.battleMode;
		SoundManager.loadBattleSounds();
		boomAnim = TrackLoader.load(57, 0);
		bloodAnim = TrackLoader.load(14, 2);
		extraAnim = TrackLoader.load(45, 2);
		// The world must exist before the barriers, which create their bodies in world.physics.
		world = new ContactManager();
		world.createWorld();
		for (int i = 0; i < levelData.barriers.size(); i++) {
			addBarrier((Barrier) levelData.barriers.elementAt(i));
		}
		scoreBoard = new Tower(this);
		scoreBoard.setAnchor(InputHandler.HCENTER | InputHandler.BOTTOM);
		scoreBoard.setX(GameEngine.getInstance().getViewWidth() / 2);
		scoreBoard.setY(GameEngine.getInstance().getViewHeight());
		scoreBoard.setZOrder(110);
		addChild(scoreBoard);
		// Modes 0 and anything outside 1 to 4 get a PlainWave.
		switch (stageMode) {
		case 1:
			logic = new CannonWave(this, levelData, stageMode);
			break;
		case 2:
			logic = new CoreWave(this, levelData, stageMode);
			break;
		case 3:
			logic = new TurretWave(this, levelData, stageMode);
			break;
		case 4:
			logic = new ShieldWave(this, levelData, stageMode);
			break;
		default:
			logic = new PlainWave(this, levelData, stageMode);
		}
		controller = new SkillManager(this);
		player = new HudScene(this, stageMode);
		player.setZOrder(200);
		addChild(player);
		overlay = new OverlayScene(this);
		overlay.setZOrder(210);
		addChild(overlay);
		menuPanel = new ShopScene();
		upgradePanel = new UpgradeScene();
		pauseMenu = new PauseMenuScene();
		resultScreen = new StageScreen();
		failScreen = new ShootingScene();
		confirmDialog = new NoticeScene();
		// The result and fail screens are added when the round ends, so their slide-in starts then.
		resultScreen.setZOrder(320);
		failScreen.setZOrder(320);
		// Z orders 300 to 303 in array order, so the confirm dialog covers the shop, upgrade and
		// pause menu; result and fail screens at 320 and the activation panel at 400 cover all of
		// them.
		InputHandler[] dialogs = { menuPanel, upgradePanel, pauseMenu, confirmDialog };
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].setZOrder(300 + i);
			addChild(dialogs[i]);
			show(dialogs[i], false);
		}
		confirmDialog.leftIcon.clickEvent.addListener(this);
		confirmDialog.rightIcon.clickEvent.addListener(this);
		// The activation offer of the trial, as on the title screen.
		if (!GameState.gameOver) {
			activationPanel = new FadeScene();
			activationPanel.setColor(0xff000000);
			activationPanel.setAlpha(138);
			activationPanel.setZOrder(400);
			activationButtons = new ContainerScene();
			activationPanel.addChild(activationButtons);
			activationButtons.tailIcon.clickEvent.addListener(this);
			activationButtons.headIcon.clickEvent.addListener(this);
			addChild(activationPanel);
			show(activationPanel, false);
		}
	}

	/**
	 * Shown: the music plays, and the waves start, after the tutorial when one is pending.
	 */
	@Override
	protected void onEnter() {
		super.onEnter();
		SoundManager.playSceneMusic();
		// A negative tutorial id means the level has none, and the waves start at once.
		if (GameState.alertPending[stage][level] && LevelScreen.tutorialIds[stage][level] >= 0) {
			LevelScreen.startLevel(LevelScreen.tutorialIds[stage][level]);
		} else {
			startLevel();
		}
	}

	/**
	 * A barrier of the level: its sprite, centred on its physics body.
	 */
	private void addBarrier(Barrier b) {
		Body sprite = new Body(b.bitmap, b.shape, b.density);
		float w = sprite.getWidth(), h = sprite.getHeight();
		// Turns the anchored point into the body centre: with x 100 and w 40, LEFT gives 120,
		// RIGHT 80, HCENTER 100.
		float x = b.x - ((b.anchor & InputHandler.HCENTER) != 0 ? 0 : (b.anchor & InputHandler.RIGHT) != 0 ? w / 2 : -w / 2);
		float y = b.y - ((b.anchor & InputHandler.VCENTER) != 0 ? 0 : (b.anchor & InputHandler.BOTTOM) != 0 ? h / 2 : -h / 2);
		if (b.shape == Shape.Circle) {
			// A circle's radius is half the sprite width; a box takes half the width and height.
			sprite.body = world.physics.createCircleBody(x, y, w / 2, b.rotation, b.density, 0);
		} else {
			sprite.body = world.physics.createBoxBody(x, y, w / 2, h / 2, b.rotation, b.density, 0);
		}
		// Lets contact code find the sprite from its body.
		sprite.body.setUserData(sprite);
		// Centre anchor so the sprite sits on the body's position.
		sprite.setAnchor(InputHandler.HCENTER | InputHandler.VCENTER);
		sprite.setX(x);
		sprite.setY(y);
		sprite.setRotation(b.rotation);
		addChild(sprite);
	}

	private static void show(InputHandler node, boolean visible) {
		node.setVisible(visible);
		node.setEnabled(visible);
		node.setTouchable(visible);
	}

	// ------------------------------------------------------------ sprites

	public void addNode(InputHandler node) {
		addChild(node);
	}

	public void addSprite(InputHandler node) {
		addChild(node);
	}

	public void addEnemy(InputHandler node) {
		addChild(node);
	}

	// ------------------------------------------------------------ round

	/**
	 * Starts the first wave; the tutorial calls it when it ends.
	 */
	public void startLevel() {
		if (!started) {
			started = true;
			logic.startWave(0);
		}
	}

	public boolean isRoundWon() {
		return roundWon;
	}

	public boolean isRoundLost() {
		return roundLost;
	}

	/**
	 * Revives and wall refills bought in this level; few of them keep a star.
	 */
	public int getRoundCount() {
		return roundCount;
	}

	@Override
	public void handleEvent(PooledEvent e) {
		if (e.getEventType() == winEvent.getEventType()) {
			// Only the first win or loss counts; later events are ignored until resetRound clears
			// both flags.
			if (!roundWon && !roundLost) {
				roundWon = true;
				setPaused(true);
				GameState.recordWin();
				resultScreen.setStarCount(logic.getTotal());
				addChild(resultScreen);
				SoundManager.effects.playSound(3);
			}
		} else if (e.getEventType() == loseEvent.getEventType()) {
			if (!roundWon && !roundLost) {
				roundLost = true;
				setPaused(true);
				GameState.recordLoss();
				addChild(failScreen);
				SoundManager.effects.playSound(2);
			}
		} else if (e.getEventType() == clickEventId) {
			Object button = e.getData();
			if (activationButtons != null && button == activationButtons.tailIcon) {
				// Clearing active consumes the click so no other listener handles it.
				e.active = false;
				show(activationPanel, false);
				ShopItems.purchaseItem(11);
			} else if (activationButtons != null && button == activationButtons.headIcon) {
				e.active = false;
				show(activationPanel, false);
			} else if (button == confirmDialog.leftIcon) {
				e.active = false;
				int type = confirmType;
				if (type == 3 && GameState.canStartLevel()) {
					// The trial keeps the shop closed, as the HUD's shop button does.
					OverlayRenderer.show("商城尚未开启！", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
				} else if (type == 3) {
					// The confirm dialog closes first; a visible upgrade dialog is hidden and
					// flagged to return when the shop closes.
					startTransition(null, false, -1);
					if (upgradePanel.isVisible()) {
						shopOverUpgrade = true;
						setUpgradeVisible(false);
					}
					setMenuVisible(true);
				} else if (type == 1 || type == 2) {
					ShopItems.purchaseItem(type == 1 ? 12 : 10);
				}
			} else if (button == confirmDialog.rightIcon) {
				e.active = false;
				startTransition(null, false, -1);
			}
		}
	}

	/**
	 * Retry: clears the field and the skills, refills the wall and starts again from the first wave.
	 */
	public void resetRound() {
		logic.removeEnemies();
		logic.reset();
		controller.reset();
		// Copies values[2] into values[1], the same refill restoreEnergy does.
		scoreBoard.levelStats.values[1] = scoreBoard.levelStats.values[2];
		roundWon = false;
		roundLost = false;
		roundCount = 0;
		show(pauseMenu, false);
		show(confirmDialog, false);
		removeChild(failScreen);
		removeChild(resultScreen);
		// Unpausing and clearing started before startLevel, which does nothing while started is
		// set.
		setPaused(false);
		started = false;
		startLevel();
	}

	/**
	 * Revive bought (item 9): full wall, five seconds without damage, and the battle goes on.
	 */
	public void advanceRound() {
		scoreBoard.freeze();
		roundCount++;
		GameState.recordRevive();
		// A revive bought without a loss only refills and counts; the round state is untouched.
		if (roundLost) {
			roundLost = false;
			removeChild(failScreen);
			setPaused(false);
		}
	}

	/**
	 * The boss is down: its minions leave the field.
	 */
	public void removeEnemies() {
		logic.removeEnemies();
	}

	public void onEnemyKilled() {
		player.comboCounter.addCombo();
	}

	// ------------------------------------------------------------ wall

	public void changeEnergy(int delta) {
		// While invincible, only positive deltas reach the wall.
		if (!invincible || delta > 0) {
			scoreBoard.damage(delta);
		}
	}

	public boolean isEnergyFull() {
		return scoreBoard.isFullHealth();
	}

	public void restoreEnergy() {
		scoreBoard.levelStats.values[1] = scoreBoard.levelStats.values[2];
		roundCount++;
	}

	// ------------------------------------------------------------ skills

	public void activateSkill(int skill) {
		controller.activate(skill);
	}

	public void setInvincible(boolean invincible) {
		this.invincible = invincible;
	}

	/**
	 * Time stop begins: enemies and spawners hold still.
	 */
	public void stopTime() {
		// The same flag setPaused sets; after a pause it stays set while controller.active[2]
		// holds.
		logic.setActive(true);
	}

	/**
	 * Time stop ends.
	 */
	public void resumeTime() {
		logic.setActive(false);
	}

	/**
	 * The nuke went off: every enemy on the field dies.
	 */
	public void killAllEnemies() {
		// A snapshot, so the map is not iterated while enemies explode.
		Object[] enemies = logic.enemies.items.values().toArray();
		for (int i = 0; i < enemies.length; i++) {
			((EnemyWalker) enemies[i]).explode();
		}
	}

	// ------------------------------------------------------------ dialogs

	private void setPaused(boolean pause) {
		// Acting only on a change keeps the clocks from being paused or resumed twice.
		if (paused != pause) {
			paused = pause;
			logic.setActive(pause || controller.active[2]);
			controller.setPaused(pause);
			// the wall's regeneration and the combo's time-out wait too
			if (pause) {
				scoreBoard.clock.pause();
				player.comboCounter.timer.pause();
			} else {
				scoreBoard.clock.resume();
				player.comboCounter.timer.resume();
			}
		}
	}

	public void setMenuVisible(boolean visible) {
		show(menuPanel, visible);
		setPaused(visible);
	}

	public void setUpgradeVisible(boolean visible) {
		show(upgradePanel, visible);
		setPaused(visible);
	}

	public void setPauseMenuVisible(boolean visible) {
		show(pauseMenu, visible);
		setPaused(visible);
	}

	/**
	 * Only the activation panel; the battle does not pause.
	 */
	public void setSettingsVisible(boolean visible) {
		if (activationPanel != null) {
			show(activationPanel, visible);
		}
	}

	/**
	 * Shows the confirm dialog with msg: type 1 buys the wall refill, 2 the robots, 3 opens the
	 * shop; (null, false, -1) closes it.
	 */
	public void startTransition(String msg, boolean visible, int type) {
		confirmType = type;
		// A null message keeps the previous text.
		if (msg != null) {
			confirmDialog.setMessage(msg);
		}
		show(confirmDialog, visible);
	}

	// ------------------------------------------------------------ frame

	@Override
	protected void update() {
		super.update();
		// While paused, no physics step, no body destruction and no waves run; super.update still
		// does.
		if (paused) {
			return;
		}
		world.update();
		// Bodies are destroyed only after the step; one already out of its world, such as a
		// duplicate entry, is skipped.
		for (int i = 0; i < pendingNodes.size(); i++) {
			org.jbox2d.dynamics.Body b = (org.jbox2d.dynamics.Body) pendingNodes.elementAt(i);
			if (b != null && b.getWorld() != null) {
				world.physics.destroyBody(b);
			}
		}
		pendingNodes.clear();
		if (started) {
			logic.update();
		}
	}

	@Override
	protected void draw(Canvas canvas) {
		super.draw(canvas);
		if (levelData.sceneBitmap != null) {
			canvas.drawBitmap(levelData.sceneBitmap, 0, 0, paint);
		}
		if (rendering) {
			logic.drawPaths(canvas, paint);
		}
	}

	@Override
	protected void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
		LaserEffect.drawAll(canvas);
		OverlayRenderer.draw(canvas);
		LevelScreen.drawLevel(canvas, paint);
	}

	/**
	 * A touch on the field fires the selected gun; the big cannon fires a spread.
	 */
	@Override
	protected boolean onTouchDown(MotionEvent e) {
		// Returns false so a touch during a pause or after the round ends is not consumed here.
		if (paused || roundWon || roundLost) {
			return false;
		}
		if (scoreBoard.gun.getWeapon().getId() == 3) {
			Missile[] missiles = scoreBoard.gun.fireSpread(e.getX(), e.getY());
			// A null spread fires nothing.
			for (int i = 0; missiles != null && i < missiles.length; i++) {
				launch(missiles[i]);
			}
		} else {
			launch(scoreBoard.gun.fire(e.getX(), e.getY()));
		}
		return true;
	}

	private void launch(Missile m) {
		// A null missile is a shot not fired: the message is shown and nothing is launched.
		if (m == null) {
			OverlayRenderer.show("金币不足!", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
			return;
		}
		addNode(m);
		// The node is added before its body gets its velocity.
		world.physics.setBodyVelocity(m.body, m.getVelocity());
	}

	@Override
	protected void release() {
		super.release();
		logic.dispose();
		controller.dispose();
		levelData.release();
		world.dispose();
		SoundManager.releaseEffects();
		boomAnim.release();
		bloodAnim.release();
		extraAnim.release();
		if (instance == this) {
			instance = null;
		}
	}
}
