/*
 * Controls game audio: one looping MediaPlayer for background music, an array of one-shot
 * MediaPlayers for battle effects, and a library sound manager holding eleven numbered effect
 * slots. musicEnabled gates both the music and the effectPlayers, while effectsEnabled only feeds
 * the library manager. loadEffects must run before setEffectsEnabled or setSoundEnabled, and
 * loadBattleSounds must run before playEffect or resumeEffect, because those methods dereference
 * effects and effectPlayers without a null check.
 */
package yc.shoot.core;

import android.media.MediaPlayer;

import org.aldatro.sound.SoundPlayer;
import org.aldatro.timer.GameEngine;
import yc.shoot.appydmm.R;

public final class SoundManager {
	/**
	 * Kept equal to musicEnabled by both setters and reported by isMusicSetting.
	 */
	public static boolean musicSetting;
	static boolean effectsEnabled;
	static boolean musicEnabled;
	public static org.aldatro.sound.SoundManager effects;
	public static MediaPlayer music;
	public static MediaPlayer[] effectPlayers;
	public static final int[] sceneMusicIds;
	public static final int[] effectIds;

	static {
		sceneMusicIds = new int[]{ R.raw.sound_scene0, R.raw.sound_scene1, R.raw.sound_scene2, R.raw.sound_scene3 };
		effectIds = new int[]{ R.raw.sound_bigbomb, R.raw.sound_stop, R.raw.sound_stop };
	}

	public static void playEffect(final int index) {
		// Rewinds and restarts only when the player is idle. A call made while the effect is still
		// playing is ignored rather than restarting it.
		if (!effectPlayers[index].isPlaying() && musicEnabled) {
			effectPlayers[index].seekTo(0);
			effectPlayers[index].start();
		}
	}

	/**
	 * Turning music on restarts the track from the beginning instead of resuming it. Turning it
	 * off only pauses. With no player created yet, only the flags change.
	 */
	public static void setMusicEnabled(final boolean musicEnabled) {
		SoundManager.musicEnabled = musicEnabled;
		musicSetting = musicEnabled;
		if (music != null) {
			if (SoundManager.musicEnabled) {
				if (!music.isPlaying()) {
					music.seekTo(0);
					music.start();
				}
			}
			else if (music.isPlaying()) {
				music.pause();
			}
		}
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	/**
	 * Applies the current flag without changing it, with the same restart-from-zero behaviour as
	 * setMusicEnabled.
	 */
	public static void resumeMusic() {
		if (music != null) {
			if (musicEnabled) {
				if (!music.isPlaying()) {
					music.seekTo(0);
					music.start();
				}
			}
			else if (music.isPlaying()) {
				music.pause();
			}
		}
	}

	public static void resumeEffect(final int index) {
		// Unlike playEffect there is no seekTo, so a paused effect continues from where it
		// stopped.
		if (!effectPlayers[index].isPlaying() && musicEnabled) {
			effectPlayers[index].start();
		}
	}

	public static void setEffectsEnabled(final boolean effectsEnabled) {
		SoundManager.effectsEnabled = effectsEnabled;
		effects.setEnabled(effectsEnabled);
	}

	public static void pauseAll() {
		// Both players are null-checked, so this can be called before any player has been created.
		if (music != null && music.isPlaying()) {
			music.pause();
		}
		if (effectPlayers != null) {
			for (int i = 0; i < effectPlayers.length; ++i) {
				if (effectPlayers[i] != null && effectPlayers[i].isPlaying()) {
					effectPlayers[i].pause();
				}
			}
		}
	}

	public static void setSoundEnabled(final boolean enabled) {
		// Sets music and effects together. Unlike the other paths, music.start() is called without
		// seekTo, so paused music resumes from its position.
		musicSetting = enabled;
		musicEnabled = enabled;
		SoundManager.effectsEnabled = enabled;
		effects.setEnabled(SoundManager.effectsEnabled);
		if (music != null) {
			if (musicEnabled) {
				music.start();
			}
			else {
				music.pause();
			}
		}
	}

	public static boolean isEffectsEnabled() {
		return effectsEnabled;
	}

	public static boolean isMusicSetting() {
		return musicSetting;
	}

	/**
	 * The numbers passed to loadSound are the slot ids later used to play each sound through
	 * effects.
	 */
	public static void loadEffects() {
		(effects = new org.aldatro.sound.SoundManager((byte) 0)).loadSound(R.raw.sound_hit, 0);
		effects.loadSound(R.raw.sound_reload, 1);
		effects.loadSound(R.raw.sound_lose, 2);
		effects.loadSound(R.raw.sound_win, 3);
		effects.loadSound(R.raw.sound_die, 4);
		effects.loadSound(R.raw.sound_die2, 5);
		effects.loadSound(R.raw.sound_shoot, 6);
		effects.loadSound(R.raw.sound_stop, 7);
		effects.loadSound(R.raw.sound_bigbomb, 8);
		effects.loadSound(R.raw.sound_star, 9);
		effects.loadSound(R.raw.sound_button, 10);
	}

	public static void playMenuMusic() {
		if (music == null) {
			(music = SoundPlayer.createPlayer(GameEngine.getInstance().getContext(), R.raw.sound_menu)).setLooping(true);
		}
		if (!music.isPlaying() && musicEnabled) {
			music.start();
		}
	}

	public static void playSceneMusic() {
		// A player is created only when music is null, and the track is taken from GameState.stage
		// at that moment. Otherwise the existing player, whatever track it holds, is rewound and
		// started.
		if (music == null) {
			(music = SoundPlayer.createPlayer(GameEngine.getInstance().getContext(), SoundManager.sceneMusicIds[GameState.stage])).setLooping(true);
		}
		if (!music.isPlaying() && musicEnabled) {
			music.seekTo(0);
			music.start();
		}
	}

	public static void loadBattleSounds() {
		// Builds one player per entry of effectIds, so indexes 0 to 2 of playEffect and
		// resumeEffect match effectIds.
		effectPlayers = new MediaPlayer[SoundManager.effectIds.length];
		for (int i = 0; i < effectPlayers.length; ++i) {
			effectPlayers[i] = SoundPlayer.createPlayer(GameEngine.getInstance().getContext(), SoundManager.effectIds[i]);
			effectPlayers[i].setLooping(false);
		}
	}

	public static void releaseEffects() {
		if (effectPlayers != null) {
			for (int i = 0; i < effectPlayers.length; ++i) {
				if (effectPlayers[i] != null) {
					// Each slot is stopped, released and nulled. loadBattleSounds must run again
					// before the effects are played.
					effectPlayers[i].stop();
					effectPlayers[i].release();
					effectPlayers[i] = null;
				}
			}
		}
	}
}
