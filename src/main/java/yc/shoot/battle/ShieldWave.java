/*
 * Boss mode: the Barrier built in the constructor puts a Bomber on the stage. update runs the same
 * spawn, wait and next-wave cycle as the plain mode, but it wins as soon as the boss has exploded,
 * whether or not the waves are finished. reset and setActive are passed on to the barrier, and
 * getHits reports the boss's damage.
 */
package yc.shoot.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import yc.shoot.scene.Scene;

/**
 * 轰炸回合
 */
public final class ShieldWave extends Wave {

    public Barrier barrier;

    /**
     * 构造一个新的实例 ShieldWave.
     */
    public ShieldWave(Stage game, Scene p, int mode) {
        super(game, p, mode);
        barrier=new Barrier(game);
    }

    @Override
    public final int getTotal() {
        super.getTotal();
        // Stars are 1, plus one at full health, plus one for at most two rounds; full health in
        // round 3 gives 2.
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
        barrier.setActive(active);
    }

    @Override
    public final void removeEnemies() {
        super.removeEnemies();
    }

    @Override
    public final void reset() {
        super.reset();
        barrier.reset();
        
    }

    @Override
    public final void update() {
        super.update();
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
        }
        // This check sits outside the wave cycle, so the win can come in the middle of a wave;
        // isRoundWon stops it from firing twice.
        boolean done = barrier.boss.exploded;
        if (done) {
            startTime = timer.getElapsed();
        }
        if (!game.isRoundWon() && done) {
            game.winEvent.happen(game);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    public final int getHits() {
       return barrier.getDamage();
    }

}
