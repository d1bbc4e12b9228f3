/*
 * SceneListener for LoadingScene that switches between the menu scenes and a battle. reset runs on
 * the loading thread: it stops the music, disposes of the current scenes and builds the ones
 * needed for sceneId. release then hands the engine the matching scene. sceneId 0 means the main
 * menu, 1 the level grid, 2 stage select and 3 a battle.
 */
package yc.shoot.core;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.scene.Scene;

import yc.shoot.battle.Stage;

public final class SceneController implements SceneListener {

	final GameDirector director;

	int sceneId;

	public SceneController(GameDirector director, int sceneId) {
		this.director = director;
		this.sceneId = sceneId;
	}

	@Override
	public final void reset() {
		if (SoundManager.music != null) {
			SoundManager.music.stop();
			SoundManager.music.release();
			SoundManager.music = null;
			SoundManager.music = null;
		}
		// Every scene is disposed and nulled, freeing memory before the new scenes are built.
		// statusScene and helpScene are replaced without being disposed.
		if (GameDirector.splashScene != null) {
			GameDirector.splashScene.dispose();
			GameDirector.splashScene = null;
		}
		if (GameDirector.mainMenuScene != null) {
			GameDirector.mainMenuScene.dispose();
			GameDirector.mainMenuScene = null;
		}
		if (GameDirector.achievementsScene != null) {
			GameDirector.achievementsScene.dispose();
			GameDirector.achievementsScene = null;
		}
		if (GameDirector.optionsScene != null) {
			GameDirector.optionsScene.dispose();
			GameDirector.optionsScene = null;
		}
		if (GameDirector.stageSelectScene != null) {
			GameDirector.stageSelectScene.dispose();
			GameDirector.stageSelectScene = null;
		}
		if (GameDirector.levelGridScene != null) {
			GameDirector.levelGridScene.dispose();
			GameDirector.levelGridScene = null;
		}
		if (GameDirector.battleScene != null) {
			GameDirector.battleScene.dispose();
			GameDirector.battleScene = null;
		}

		// Ids 0 to 2 share one rebuild of all the menu scenes; any other id leaves the disposed
		// scenes null.
		switch (sceneId) {

		case 0:
		case 1:
		case 2:
			GameDirector.createMainMenuScene();
			GameDirector.createStageSelectScene();
			GameDirector.createLevelGridScene();
			GameDirector.createAchievementsScene();
			GameDirector.createOptionsScene();
			GameDirector.createStatusScene();
			GameDirector.createHelpScene();
			break;
		case 3:
			// The battle is built from the saved stage and level, and the Stage handles its own
			// win and lose events.
			GameDirector.battleScene = new Stage(GameState.stage, GameState.level);
			GameDirector.battleScene.winEvent.addListener(GameDirector.battleScene);
			GameDirector.battleScene.loseEvent.addListener(GameDirector.battleScene);
			break;

		default:
		}
	}

	@Override
	public final void release() {

		Scene next = null;

		// Menu targets start the menu music, while a battle starts none here; an id outside 0 to 3
		// leaves next null.
		switch (sceneId) {
		case 0:
			next = GameDirector.mainMenuScene;
			SoundManager.playMenuMusic();
			break;
		case 3:
			next = GameDirector.battleScene;
			break;
		case 1:
			next = GameDirector.levelGridScene;
			SoundManager.playMenuMusic();
			break;
		case 2:
			next = GameDirector.stageSelectScene;
			SoundManager.playMenuMusic();
			break;
		}
		GameEngine.getInstance().setNextScene(next);
		// Requests a collection now that the old scenes are no longer referenced.
		System.gc();
	}

}
