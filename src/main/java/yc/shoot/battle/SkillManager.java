/*
 * Runs the three consumable skills. Starting one spends a unit of that slot's ammo, records the
 * time from this manager's own GameTimer and turns on the slot's effect. Slot 0 plays a one-shot
 * effect that shakes the screen at its trigger and kills all enemies when it finishes. Slot 1
 * makes the stage invincible and slot 2 stops time, each until DURATIONS of clock time have
 * passed. Expiry is checked inside draw, and only while not paused, so a skill ends on the first
 * frame drawn after its time is up.
 */
package yc.shoot.battle;

import org.aldatro.timer.media.TrackLoader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.effect.ScreenShake;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.OverlayRenderer;

/**
 * 技能系统管理器。
 * 处理技能激活、持续时间跟踪、音频播放和渲染。
 * 管理3个技能槽的生命周期。
 */
public final class SkillManager {

    /**
     * Lengths for slots 1 and 2, compared against differences of clock.getElapsed; slot 0 ignores
     * its entry because it ends when its effect finishes.
     */
    public static final int[] DURATIONS = {
        2000+3000,
        3000+2000,
        5000
    };

    /**
     * Draw position of each slot's effect, as x then y.
     */
    public static final int[][] POSITIONS = {
        {320              , 150},
        {320              , 300},
        {320              , 120}
    };

    MusicTrack[] skillEffects; // 所有技能效果音轨
    MusicPlayer[] effects; // 当前正在播放或要播放的技能效果音轨

    public boolean[] active; // 对应技能正在使用时为真
    /**
     * The clock.getElapsed value at each slot's start; it only matters while the matching active
     * flag is set.
     */
    public long[] startTimes;
    public GameTimer clock;
    public Stage game; // 对Stage的反向引用

    /**
     * While true, draw still renders active effects but ends no skill.
     */
    public boolean paused;

    public SkillManager(Stage game) {
        this.game = game;
        active = new boolean[3];
        startTimes = new long[3];
        // load sound effects
        skillEffects = new MusicTrack[3];
        for (int i = 0; i < skillEffects.length; ++i) {
            skillEffects[i] = TrackLoader.load(59, i);
        }
        effects = new MusicPlayer[3];
        for (int i = 0; i < effects.length; ++i) {
            effects[i] = new MusicPlayer();
            effects[i].setTrack(skillEffects[i]);
            effects[i].reset();
        }
        // set up GameTimer for measuring in-game times
        clock = GameTimer.create();
        // Started here so getElapsed advances from construction; setPaused pauses and resumes it.
        clock.start();
    }

    /**
     * Ends every skill at once without waiting for its time and undoes the stop-time and
     * invincibility effects; ammo already spent is not returned.
     */
    public final void reset() {
        active = new boolean[3];
        game.player.shopPanel.skillRunning = new boolean[3];
        game.resumeTime();
        game.setInvincible(false);
    }

    public final void activate(final int index) {
        // Ignoring a running slot keeps a second press from spending more ammo or restarting its
        // timer.
        if (active[index]) {
            return;
        }
        if (GameState.getAmmo(index) > 0) {
            switch (index) {
                case 0:
                    effects[index].play();
                    effects[index].setPlayOnce(true);
                    SoundManager.playEffect(0);
                    break;
                case 1:
                    // Skill 1 makes the wall invincible until its duration expires in draw.
                    game.setInvincible(true);
                    effects[index].setPlayOnce(false);
                    SoundManager.playEffect(1);
                    break;
                case 2:
                    game.stopTime();
                    effects[index].setPlayOnce(false);
                    SoundManager.playEffect(2);
                    break;
                default:
            }
            game.player.shopPanel.skillRunning[index] = true;
            // The start time comes from the same clock that draw uses for expiry.
            startTimes[index] = clock.getElapsed();

            active[index] = true;
            effects[index].stop();
            effects[index].reset();
            // Exactly one unit is spent per start.
            GameState.addAmmo(index, -1);
        }
        else {
            // Shown when the slot has no ammo left; nothing else changes.
            OverlayRenderer.show("道具数量不足!",
                    GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
        }
    }

    public final void draw(final Canvas canvas, final Paint paint) {
        for (int i = 0; i < active.length; ++i) {
            if (active[i]) { // if current skill is being used
                effects[i].draw(
                        canvas, paint, POSITIONS[i][0], POSITIONS[i][1]);
                // if not paused
                if (!paused) {
                    // Example: slot 2 started at 1000 ends on the first unpaused draw at 6000 or
                    // later, which resumes time.
                    long now = clock.getElapsed();
                    switch (i) {
                        case 0:
                            if (effects[i].isFinished()) {
                                active[i] = false;
                                game.player.shopPanel.skillRunning[i] = false;
                                // Enemies die when the slot 0 effect finishes, not when it starts.
                                game.killAllEnemies();
                            }
                            if (effects[i].isAtTrigger()) {
                                effects[i].trigger();
                                // trigger screen shake
                                ScreenShake.start(10);
                            }
                            break;
                        case 1:
                            if (now - startTimes[i] >= DURATIONS[i]) {
                                active[i] = false;
                                game.player.shopPanel.skillRunning[i] = false;
                                // Clears the flag that activate set through setInvincible(true).
                                game.invincible = false;
                            }
                            break;
                        case 2:
                            if (now - startTimes[i] >= DURATIONS[i]) {
                                active[i] = false;
                                game.player.shopPanel.skillRunning[i] = false;
                                game.resumeTime();
                            }
                            break;
                        default:
                    }
                }
            }
        }
    }

    /**
     * Pauses or resumes the skill effects and their timer.
     */
    public final void setPaused(final boolean flag) {
        paused = flag;
        // On pause only effects in the Playing state are paused; on resume each effect not in that
        // state gets resume().
        if (flag) {
            for (int i = 0; i < effects.length; ++i) {
                if (effects[i].getState() == PlayState.Playing) {
                    effects[i].pause();
                }
            }
            clock.pause();
        }
        else {
            for (int i = 0; i < effects.length; ++i) {
                if (effects[i].getState() != PlayState.Playing) {
                    effects[i].resume();
                }
            }
            clock.resume();
        }
        // Runs on resume only.
        for (int i = 0; i < active.length; i++) {
            if (active[i] && !flag) {
                SoundManager.resumeEffect(i);
            }
        }
    }

    /**
     * Releases the timer and the loaded effects.
     */
    public final void dispose() {
        // The clock and tracks become null or released, so activate, draw and setPaused must not
        // be called afterwards.
        clock.release();
        clock = null;
        for (int i = 0; i < skillEffects.length; ++i) {
            skillEffects[i].release();
            skillEffects[i] = null;
        }
        skillEffects = null;
    }
}
