package yc.shoot.core;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.anim.AnimationData;
import org.aldatro.timer.form.UiForm;

import yc.shoot.battle.Stage;
import yc.shoot.menu.CgScene;
import yc.shoot.menu.LevelSelectScene;
import yc.shoot.menu.MainMenuScene;
import yc.shoot.menu.MainMenuScreen;
import yc.shoot.menu.MenuScene;
import yc.shoot.menu.OptionsScene;
import yc.shoot.menu.SplashScene;
import yc.shoot.menu.StatusScene;
import yc.shoot.menu.TitleScreen;

/**
 * Builds the shared scenes once and reacts to the end of the splash screen.
 */
public final class GameDirector implements EventListener {

	public static GameDirector instance;
	public static SplashScene menuScene;
	public static MainMenuScene playScene;
	public static LevelSelectScene resultScene;
	public static TitleScreen enemyScene;
	public static MenuScene effectScene;
	public static OptionsScene overlayScene;
	public static StatusScene statusScene;
	public static MainMenuScreen hudScene;
	public static Stage battleScene;
	public static LoadingScene loadingScene;

	/**
	 * Order matters: assets and sound before GameState, GameState before GameData (stats read
	 * upgrade levels), and all data before any scene is built.
	 */
	public GameDirector() {
		AnimationData.load("anim/data.bin", "anim/pic.bin");
		UiForm.load("anim/uiform.bin");
		SoundManager.loadEffects();
		GameState.loadGame();
		GameData.init();
		SoundManager.setSoundEnabled(true);
		menuScene = new SplashScene();
		// The director listens for splashOverId to pick the first real scene.
		menuScene.splashOverEvent.addListener(this);
		loadingScene = new LoadingScene();
		createPlayScene();
		createResultScene();
		createEnemyScene();
		createOverlayScene();
		createEffectScene();
		createStatusScene();
		createHudScene();
		// Published last, so instance is only visible once every scene exists.
		instance = this;
	}

	/**
	 * The create methods are static so SceneController can rebuild scenes after reset disposes
	 * them.
	 */
	public static void createPlayScene() {
		playScene = new MainMenuScene();
	}

	public static void createResultScene() {
		resultScene = new LevelSelectScene();
	}

	public static void createEnemyScene() {
		enemyScene = new TitleScreen();
	}

	public static void createEffectScene() {
		effectScene = new MenuScene();
	}

	public static void createOverlayScene() {
		overlayScene = new OptionsScene();
	}

	public static void createStatusScene() {
		statusScene = new StatusScene();
	}

	public static void createHudScene() {
		hudScene = new MainMenuScreen();
	}

	@Override
	public final void handleEvent(PooledEvent event) {
		if (event.getEventType() == SplashScene.splashOverId) {
			// When GameState.initialized is set, a CgScene plays and then goes to playScene;
			// otherwise it goes straight to playScene.
			if (GameState.initialized) {
				CgScene scene = new CgScene();
				scene.nextScene = playScene;
				scene.prepare();
				GameEngine.getInstance().setNextScene(scene);
			} else {
				GameEngine.getInstance().setNextScene(playScene);
			}
		}
	}

}
