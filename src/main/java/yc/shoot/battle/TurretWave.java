/*
 * Shield defence mode built on Sentries: update runs the shared spawn, wait and next-wave cycle,
 * and after the last wave it wins once all enemies are done. On any tick that does not raise the
 * win, the round is lost once every shield reports exhausted. Stars reward few rounds and all
 * shields full. reset refills the shields and dispose releases their frame tracks.
 */
package yc.shoot.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import yc.shoot.scene.Scene;

/**
 * 防守回合
 */
public final class TurretWave extends Wave {

    /**
     * 构造一个新的实例 TurretWave.
     */
    public TurretWave(Stage game, Scene p, int mode) {
        super(game, p, mode);
        sentries = new Sentries(game);
    }

    @Override
    public final int getTotal() {
        super.getTotal();
        // Stars start at 1, with one more for at most two rounds and one more when every shield is
        // full; round 2 with one shield not full gives 2.
        int stars = 1;
        if (game.getRoundCount() <= 2) {
            stars += 1;
        }
        boolean full = true;
        for (int i = 0; i < sentries.guards.length; i++) {
            if (!sentries.guards[i].isFull()) {
                full = false;
            }
        }
        if (full) {
            stars += 1;
        }
        return stars;
    }

    @Override
    public final void startWave(int waveIndex) {
        super.startWave(waveIndex);
    }

    @Override
    public final void drawPaths(Canvas canvas, Paint paint) {
        super.drawPaths(canvas, paint);
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        for (int i = 0; i < sentries.guards.length; i++) {
            sentries.guards[i].setPaused(active);
        }
    }

    @Override
    public final void removeEnemies() {
        super.removeEnemies();
    }

    @Override
    public final void reset() {
        super.reset();
        for (int i = 0; i < sentries.guards.length; i++) {
            sentries.guards[i].refill();
        }
    }

    @Override
    public final void update() {
        if (!finished) {
            if (!started) {
                for (int i = 0; i < spawners.length; i++) {
                    spawners[i].spawn();
                }
                if (super.allSpawnersDone()) {
                    started = true;
                    waitStart = timer.getElapsed();
                }
            } else {
                // The next wave begins once gaps[currentWave] has passed since every spawner
                // finished.
                startTime = timer.getElapsed();
                if (startTime - waitStart >= gaps[currentWave]) {
                    started = false;
                    if (currentWave < waveCount - 1) {
                        currentWave++;
                        super.startWave(currentWave);
                    } else {
                        finished = true;
                    }
                }
            }
        } else {
            boolean done = enemies.allDone();
            if (done) {
                startTime = timer.getElapsed();
            }
            if (!game.isRoundWon() && done) {
                game.winEvent.happen(game);
                // Returning here keeps the loss check from also firing on the tick that wins.
                return;
            }
        }
        // The loss check runs in every phase, so shields exhausted mid-wave end the round;
        // isRoundLost prevents a repeat.
        boolean allExhausted = true;
        for (int i = 0; i < sentries.guards.length; i++) {
            if (!sentries.guards[i].isExhausted()) {
                allExhausted = false;
            }
        }
        if (!game.isRoundLost() && allExhausted) {
            game.loseEvent.happen(game);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        for (int i = 0; i < sentries.frames.length; i++) {
            sentries.frames[i].release();
            sentries.frames[i] = null;
        }
        sentries.frames = null;
    }

    @Override
    public final boolean allSpawnersDone() {
       return super.allSpawnersDone();
    }

   
}
