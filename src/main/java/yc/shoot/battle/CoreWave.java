/*
 * Robot mode built on RobotManager: the round is won once every robot reports full. update moves a
 * target from a robot that holds one to a robot that reports active, and it switches the target's
 * owner as well. The round is lost once the five onEnd spawns are used, no robot held a target at
 * the start of the tick, and no tank remains. reset and dispose release all tanks, and dispose
 * also releases the robot and tank frame tracks.
 */
package yc.shoot.battle;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Enumeration;

import yc.shoot.scene.Scene;
import yc.shoot.sprite.Tank;

/**
 * 核心回合
 */
public final class CoreWave extends Wave {

    /**
     * 构造一个新的实例 CoreWave.
     */
    public CoreWave(Stage game, Scene p, int mode) {
        super(game, p, mode);
        cores = new RobotManager(game);
        countdown = 5;
    }

    @Override
    public final int getTotal() {
        super.getTotal();
        int stars = 1;
        // Stars start at 1, with one more for a count of at most 10 and one more for steps of at
        // most 2; a count of 8 with steps 3 gives 2.
        if (cores.getCount() <= 10) {
            stars += 1;
        }
        if (steps <= 2) {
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
        for (int i = 0; i < cores.robots.length; i++) {
            cores.robots[i].setPaused(active);
        }
        Enumeration tanks = cores.tanks.items.elements();
        while (tanks.hasMoreElements()) {
            ((Tank) tanks.nextElement()).setPaused(active);
        }
    }

    @Override
    public final void removeEnemies() {
        super.removeEnemies();
    }

    @Override
    public final void reset() {
        super.reset();
        cores.tanks.releaseAll();
        for (int i = 0; i < cores.robots.length; i++) {
            cores.robots[i].reset();
        }
        cores.game.player.modeTwoPanel.resetSkill();
        this.countdown = 5;
    }

    @Override
    public final void update() {
        super.update();
        for (int i = 0; i < spawners.length; i++) {
            spawners[i].spawn();
        }
        // Both scans keep the highest matching index, so the last active robot receives the target
        // of the last robot that holds one. If either index stays -1, no transfer happens this
        // tick.
        int full = -1;
        int free = -1;
        for (int i = 0; i < cores.robots.length; i++) {
            if (cores.robots[i].isActive()) {
                free = i;
            }
            if (cores.robots[i].hasTarget()) {
                full = i;
            }
        }
        if (free == -1 || full == -1) {
        } else {
            // The owner is switched first, and the target is read back from robots[full] for both
            // calls before that slot is cleared.
            cores.robots[full].getTarget().setOwner(cores.robots[free]);
            cores.robots[free].setTarget(cores.robots[full].getTarget());
            cores.robots[full].setTarget(null);
        }
        boolean done = true;
        for (int i = 0; i < cores.robots.length; i++) {
            if (!cores.robots[i].isFull()) {
                done = false;
            }
        }
        if (!game.isRoundWon() && done) {
            game.winEvent.happen(game);
        } else {
            // full comes from the scan before the transfer. The loss therefore needs the spawn
            // budget used up, no robot holding a target this tick, and no tank left.
            if (countdown == 0 && full == -1 && cores.tanks.items.isEmpty() && !game.isRoundLost()) {
                game.loseEvent.happen(game);
            }
        }
    }

    @Override
    public final boolean allSpawnersDone() {
       return super.allSpawnersDone();
    }

    @Override
    public final void dispose() {
        super.dispose();
        cores.tanks.releaseAll();
        for (int i = 0; i < cores.robotFrames.length; i++) {
            cores.robotFrames[i].release();
            cores.robotFrames[i] = null;
        }
        cores.robotFrames = null;
        for (int i = 0; i < cores.tankFrames.length; i++) {
            cores.tankFrames[i].release();
            cores.tankFrames[i] = null;
        }
        cores.tankFrames = null;
    }

    @Override
    public final void onEnd() {
        super.onEnd();
        // countdown drops only when spawnRobots reports success, so a failed spawn does not use
        // one of the five.
        if (countdown > 0) {
            if (cores.spawnRobots()) {
                countdown--;
            }
        }
    }

    @Override
    public final int getScore() {
        // The score sums every robot's charge; charges 3, 0 and 5 give 8.
        int total = 0;
        for (int i = 0; i < cores.robots.length; i++) {
           total += cores.robots[i].getCharge();
        }
        return total;
    }

    @Override
    public final int getLives() {
       return cores.totalWeight;
    }

 
}
