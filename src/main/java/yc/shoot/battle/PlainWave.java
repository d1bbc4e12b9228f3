/*
 * Plain defence mode that adds only the shared wave cycle to Wave. update runs the current wave's
 * spawners, waits gaps[currentWave] once every spawner is done, and then starts the next wave.
 * After the last wave it wins the round once all enemies report done. Stars reward full health and
 * few rounds.
 */
package yc.shoot.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import yc.shoot.scene.Scene;

/**
 * 普通防守回合
 */
public final class PlainWave extends Wave {

    public PlainWave(Stage game, Scene p, int mode) {
        super(game, p, mode);
    }

    @Override
    public final int getTotal() {
        super.getTotal();
        // 1 to 3: one extra point while the wall is at full health and one for at most two rounds.
        int stars = 1;
        if (game.scoreBoard.isFullHealth()) {
            stars += 1;
        }
        if (game.getRoundCount() <= 2) {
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
    }

    @Override
    public final void removeEnemies() {
        super.removeEnemies();
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final void update() {
        super.update();
        // While started is false the spawners run; once all are done, started is set and waitStart
        // records the time. With gaps[0] of 3000, wave 1 starts once elapsed passes waitStart by
        // 3000. If currentWave is already waveCount-1, the wave is marked finished instead.
        if (!finished) {
            if (!started) {
                for (int i = 0; i < spawners.length; i++) {
                    spawners[i].spawn();
                }
                if (allSpawnersDone()) {
                    started = true;
                    waitStart = timer.getElapsed();
                }
            } else {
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
            // isRoundWon keeps the win event from firing again on later ticks.
            if (!game.isRoundWon() && done) {
                game.winEvent.happen(game);
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

}
