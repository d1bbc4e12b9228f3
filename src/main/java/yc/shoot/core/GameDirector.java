/*
 * Boots the game: loads the animation, UI form, sound and saved-game data, then builds the shared
 * scene objects held in static fields. SceneController disposes of these same fields and rebuilds
 * them through the static create methods when moving between the menus and a battle. The director
 * listens to the splash scene and, when it finishes, hands the engine either a CgScene followed by
 * the main menu, or the main menu directly.
 */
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

public final class GameDirector implements EventListener {

	public static GameDirector instance;
	public static SplashScene splashScene;
	public static MainMenuScene mainMenuScene;
	public static LevelSelectScene stageSelectScene;
	public static TitleScreen levelGridScene;
	public static MenuScene achievementsScene;
	public static OptionsScene optionsScene;
	public static StatusScene statusScene;
	public static MainMenuScreen helpScene;
	public static Stage battleScene;
	public static LoadingScene loadingScene;

	public GameDirector() {
		AnimationData.load("anim/data.bin", "anim/pic.bin");
		UiForm.load("anim/uiform.bin");
		SoundManager.loadEffects();
		// The saved game is loaded before GameData.init, because the wall values add upgrade
		// bonuses read from GameState.
		GameState.loadGame();
		GameData.init();
		SoundManager.setSoundEnabled(true);
		splashScene = new SplashScene();
		// Subscribing here routes the splash-over event to handleEvent below.
		splashScene.splashOverEvent.addListener(this);
		loadingScene = new LoadingScene();
		createMainMenuScene();
		createStageSelectScene();
		createLevelGridScene();
		createOptionsScene();
		createAchievementsScene();
		createStatusScene();
		createHelpScene();
		// Set last, after every scene exists.
		instance = this;
	}

	/**
	 * Each create method replaces its static field with a fresh scene without disposing of the old
	 * one; SceneController.reset disposes of them first.
	 */
	public static void createMainMenuScene() {
		mainMenuScene = new MainMenuScene();
	}

	public static void createStageSelectScene() {
		stageSelectScene = new LevelSelectScene();
	}

	public static void createLevelGridScene() {
		levelGridScene = new TitleScreen();
	}

	public static void createAchievementsScene() {
		achievementsScene = new MenuScene();
	}

	public static void createOptionsScene() {
		optionsScene = new OptionsScene();
	}

	public static void createStatusScene() {
		statusScene = new StatusScene();
	}

	public static void createHelpScene() {
		helpScene = new MainMenuScreen();
	}

	@Override
	public final void handleEvent(PooledEvent event) {
		// Events of any other type are ignored.
		if (event.getEventType() == SplashScene.splashOverId) {
			// When GameState.initialized is set, a CgScene plays and then goes to mainMenuScene;
			// otherwise it goes straight to mainMenuScene.
			if (GameState.initialized) {
				CgScene scene = new CgScene();
				scene.nextScene = mainMenuScene;
				scene.prepare();
				GameEngine.getInstance().setNextScene(scene);
			} else {
				GameEngine.getInstance().setNextScene(mainMenuScene);
			}
		}
	}

}
