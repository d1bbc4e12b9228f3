package yc.shoot.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.aldatro.camera.InputHandler;
import org.aldatro.music.MusicController;
import org.aldatro.storage.RecordStore;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.LoopGate;
import org.aldatro.timer.scene.Scene;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import yc.shoot.appydmm.Launch;
import yc.shoot.appydmm.shootActivity;
import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SceneController;
import yc.shoot.core.SoundManager;

/**
 * The start and the menus as shootActivity joins them: one activity and its engine loop for all
 * tests here, driven by taps on its surface (the launcher's, which draws into a bitmap).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h576dp-land-mdpi", shadows = Launch.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {

	/**
	 * Static, so one activity and its engine loop serve every test here.
	 */
	static shootActivity activity;
	/** The scenes shown while waiting, in order; the first ones are those of the start. */
	static final List<String> seen = new ArrayList<String>();
	static List<String> started;

	static Scene current() {
		return GameEngine.getInstance().getCurrentScene();
	}

	/**
	 * Lets the loop and the main looper run (the device clock in step) until done holds, noting
	 * each scene shown.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// One minute of real time at most.
		long last = System.currentTimeMillis(), end = last + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out in " + current(), last < end);
			// A scene is noted only when it differs from the last one noted.
			String name = current() == null ? null : current().getClass().getSimpleName();
			if (name != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(name))) {
				seen.add(name);
			}
			// The sleep lets the loop thread run; the main looper then idles for the same real
			// span, so the device clock keeps pace.
			Thread.sleep(1);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}

	static void show(final Scene scene) throws InterruptedException {
		waitFor(() -> current() == scene);
		// Lets the panels slide in.
		long end = System.currentTimeMillis() + 700;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static void tap(InputHandler node) throws InterruptedException {
		// Logical coordinates scaled to screen pixels.
		float x = node.getCenterX() * GameEngine.scaleX, y = node.getCenterY() * GameEngine.scaleY;
		long t = SystemClock.uptimeMillis();
		GameEngine.getInstance().getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		GameEngine.getInstance().getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// 300 ms for the loop to handle the tap.
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Before
	public void toMainMenu() throws Exception {
		// Reopens the gate that hold() closed after the last test.
		LoopGate.open();
		// Each raw sound gets a player, as on a device (Robolectric forgets this after each test).
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (activity == null) {
			// The engine is one per process and its loop starts once: a new one for this start.
			LoopGate.end(GameEngine.getInstance());
			GameState.initialized = true;
			// No tutorial left running by a battle before (it takes every touch).
			MusicController.playing = false;
			// The qualifiers give 960 x 576 dp at mdpi, which is 960 x 576 pixels.
			Launch.back = Bitmap.createBitmap(960, 576, Bitmap.Config.ARGB_8888);
			Launch.front = Launch.back.copy(Bitmap.Config.ARGB_8888, true);
			activity = Robolectric.buildActivity(shootActivity.class).setup().get();
			waitFor(() -> current() instanceof CgScene);
			// The intro pages advance before Skip is tapped.
			waitFor(() -> ((CgScene) current()).step > 0);
			tap(((CgScene) current()).skipButton);
			waitFor(() -> current() == GameDirector.mainMenuScene);
			// A copy of the start's scenes, taken before later tests clear seen.
			started = new ArrayList<String>(seen);
		}
		// mainMenuScene is null after a battle.
		if (GameDirector.mainMenuScene == null) {
			// After a battle the menus come back through the loading screen, as the game does it.
			GameDirector.loadingScene.reset();
			GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 0));
			GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
			waitFor(() -> GameDirector.mainMenuScene != null);
		}
		// Set even when the main menu is already current, so each test starts from the same
		// screen.
		GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);
		show(GameDirector.mainMenuScene);
	}

	/** Holds the loop until the next test starts, while Robolectric resets between tests. */
	@After
	public void hold() throws InterruptedException {
		if (GameEngine.getInstance() != null) {
			// Closed on the loop thread, so the loop stops while Robolectric resets.
			LoopGate.close(GameEngine.getInstance().thread);
		}
	}

	/** Stops the loop of the engine that ran and forgets it. */
	@AfterClass
	public static void stop() throws Exception {
		LoopGate.end(GameEngine.getInstance());
	}

	@Test
	public void theStartShowsTheSplashThenTheCgThenTheMainMenu() {
		assertEquals(Arrays.asList("SplashScene", "CgScene", "MainMenuScene"), started);
	}

	@Test
	public void eachMainMenuButtonOpensItsScreenAndBackReturns() throws InterruptedException {
		MainMenuScene menu = GameDirector.mainMenuScene;
		tap(menu.newGameButton);
		show(GameDirector.stageSelectScene);
		tap(GameDirector.stageSelectScene.backButton.wheel);
		show(menu);
		tap(menu.achievementsButton);
		show(GameDirector.achievementsScene);
		tap(GameDirector.achievementsScene.backButton.wheel);
		show(menu);
		tap(menu.optionsButton);
		show(GameDirector.optionsScene);
		tap(GameDirector.optionsScene.backButton.wheel);
		show(menu);
		tap(menu.aboutButton);
		show(GameDirector.statusScene);
		tap(GameDirector.statusScene.backButton.wheel);
		show(menu);
		tap(menu.helpButton);
		show(GameDirector.helpScene);
		tap(GameDirector.helpScene.closeButton.wheel);
		show(menu);
	}

	@Test
	public void optionsToggleMusicAndSoundAndShowIt() throws InterruptedException {
		tap(GameDirector.mainMenuScene.optionsButton);
		OptionsScene options = GameDirector.optionsScene;
		show(options);
		assertTrue(SoundManager.isMusicEnabled() && SoundManager.isEffectsEnabled());
		tap(options.musicOnToggle);
		assertFalse(SoundManager.isMusicEnabled());
		assertTrue(options.musicOffToggle.isVisible() && !options.musicOnToggle.isVisible());
		tap(options.effectsOnToggle);
		assertFalse(SoundManager.isEffectsEnabled());
		assertTrue(options.effectsOffToggle.isVisible() && !options.effectsOnToggle.isVisible());
		tap(options.musicOffToggle);
		tap(options.effectsOffToggle);
		assertTrue(SoundManager.isMusicEnabled() && SoundManager.isEffectsEnabled());
	}

	@Test
	public void aStageAndALevelOpenTheBattleThroughTheLoadingScreen() throws InterruptedException {
		// Without the first level's tutorial, which would hold every touch until it ends.
		GameState.alertPending[0][0] = false;
		tap(GameDirector.mainMenuScene.newGameButton);
		show(GameDirector.stageSelectScene);
		tap(GameDirector.stageSelectScene.levelButtons[0]);
		TitleScreen levels = GameDirector.levelGridScene;
		show(levels);
		assertEquals(0, GameState.stage);
		// Cleared so that the first two names come from this tap.
		seen.clear();
		tap(levels.levelButtons[0]);
		waitFor(() -> GameDirector.battleScene != null && current() == GameDirector.battleScene);
		show(GameDirector.battleScene);
		assertEquals(Arrays.asList("TitleScreen", "LoadingScene"), seen.subList(0, 2));
		assertEquals(0, GameState.level);
	}

	@Test
	public void lockedStagesAndLevelsAreRefusedAndTheTrialAsksForActivation() throws InterruptedException {
		GameState.stageUnlocked[1] = false;
		GameState.levelUnlocked[0][2] = true;
		// Level 5 locked; level 2 open but beyond the trial.
		GameState.levelUnlocked[0][5] = false;
		GameState.gameOver = false;
		tap(GameDirector.mainMenuScene.newGameButton);
		show(GameDirector.stageSelectScene);
		tap(GameDirector.stageSelectScene.levelButtons[1]);
		assertSame(GameDirector.stageSelectScene, current());
		tap(GameDirector.stageSelectScene.levelButtons[0]);
		TitleScreen levels = GameDirector.levelGridScene;
		show(levels);
		// Reset so that a change by the refused tap would show.
		GameState.level = 0;
		tap(levels.levelButtons[5]);
		assertSame(levels, current());
		assertEquals(0, GameState.level);
		// Level 3 of the trial opens the activation dialog instead of the battle.
		tap(levels.levelButtons[2]);
		assertTrue(levels.overlayPanel.isVisible());
		tap(levels.confirmButtons.tailIcon);
		assertFalse(levels.overlayPanel.isVisible());
		assertSame(levels, current());
		assertFalse(GameState.gameOver);
		// Restored, because GameState is shared by every test on this activity.
		GameState.levelUnlocked[0][2] = false;
	}

	@Test
	public void exitAsksAndCloses() throws InterruptedException {
		tap(GameDirector.mainMenuScene.exitButton);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click posts to the main looper; idling runs it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Exit saves the game to shoot.sav.
		assertTrue(RecordStore.exists("shoot.sav"));
	}

	@Test
	public void theSaveIsReadBackWithTheSameValues() {
		GameState.gold = 1234;
		GameState.upgradeLevels[3] = 4;
		GameState.levelUnlocked[1][3] = true;
		GameState.bestScores[2][7] = 3;
		GameState.achievements[41] = true;
		GameState.ammo[2] = 7;
		// Saved, zeroed in memory, then loaded, so each value must come from the save.
		GameState.saveGame();
		GameState.gold = 0;
		GameState.upgradeLevels[3] = 0;
		GameState.levelUnlocked[1][3] = false;
		GameState.bestScores[2][7] = 0;
		GameState.achievements[41] = false;
		GameState.ammo[2] = 0;
		GameState.loadGame();
		assertEquals(1234, GameState.gold);
		assertEquals(4, GameState.upgradeLevels[3]);
		assertTrue(GameState.levelUnlocked[1][3]);
		assertEquals(3, GameState.bestScores[2][7]);
		assertTrue(GameState.achievements[41]);
		assertEquals(7, GameState.ammo[2]);
	}
}
