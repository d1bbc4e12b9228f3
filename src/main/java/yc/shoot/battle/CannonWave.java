/*
 * Missile mode built on Pools: each onStart call launches one missile from every unfinished guard
 * drone. A round allows 10 such launches, counted by remaining, and a launch happens only while
 * the mode-one panel's skill is not cooling down. Launched missiles go into the pools' IdRegistry,
 * keyed by a running count. update does its work only when stageMode is 1: it runs the spawners,
 * wins once every guard is finished, and loses once the launches are used up with no missile left.
 * reset recycles the missiles, resets the guards and the skill, and restores the 10 launches.
 */
package yc.shoot.battle;

import org.aldatro.timer.GameEngine;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Enumeration;

import yc.shoot.scene.Scene;
import yc.shoot.sprite.Missile2;
import yc.shoot.tower.registry.IdRegistry;
import yc.shoot.ui.OverlayRenderer;

/**
 * 攻击回合
 */
public final class CannonWave extends Wave {

    /**
     * 构造一个新的实例 CannonWave.
     */
    public CannonWave(Stage game, Scene p, int mode) {
        super(game, p, mode);
        pools = new Pools(game);
        remaining = 10;
    }

    @Override
    public final int getTotal() {
        // The base result is discarded. Stars start at 1, with one more for stepCount of at most
        // 10 and one more for steps of at most 2; stepCount 12 with steps 1 gives 2.
        super.getTotal();
        int stars = 1;
        if (stepCount <= 10) {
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
        for (int i = 0; i < pools.guards.length; i++) {
            pools.guards[i].setPaused(active);
        }
        // Live missiles take the same pause flag as the guards and the spawner timers, so no part
        // of the wave keeps moving alone.
        Enumeration ids = pools.bullets.items.elements();
        while (ids.hasMoreElements()) {
        	
            ((Missile2) ids.nextElement()).setPaused(active);
        }
    }

    @Override
    public final void removeEnemies() {
        super.removeEnemies();
    }

    @Override
    public final void reset() {
        super.reset();
        IdRegistry bullets = pools.bullets;
        Enumeration ids = bullets.items.elements();
        while (ids.hasMoreElements()) {
            Missile2 bullet = (Missile2) ids.nextElement();
            // Missiles are keyed by their registry id, the key given to them when they were
            // launched.
            bullets.remove(bullet.getRegistryId());
            bullet.recycle();
        }
        // The counter restarts at 0 after removal, so ids in the next round are handed out from 0
        // again; clear drops anything remove left in items.
        bullets.count = 0;
        bullets.items.clear();
        for (int i = 0; i < pools.guards.length; i++) {
            pools.guards[i].reset();
        }
        pools.game.player.modeOnePanel.resetSkill();
        remaining = 10;
    }

    @Override
    public final void update() {
        super.update();
        if (Stage.stageMode == 1) {
            for (int i = 0; i < spawners.length; i++) {
                spawners[i].spawn();
            }
            boolean allFinished = true;
            for (int i = 0; i < pools.guards.length; i++) {
                if (pools.guards[i].isFinished() == false) {
                    allFinished = false;
                }
            }
            // isRoundWon keeps the win from firing twice. The loss is checked only when the win is
            // not raised, and it needs all 10 launches spent and the missile registry empty.
            if (!game.isRoundWon() && allFinished) {
                game.winEvent.happen(game);
            } else {
                if (remaining == 0 && pools.bullets.items.isEmpty() && !game.isRoundLost()) {
                    game.loseEvent.happen(game);
                }
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        for (int i = 0; i < pools.droneFrames.length; i++) {
            pools.droneFrames[i].release();
            pools.droneFrames[i] = null;
        }
        pools.droneFrames = null;
        for (int i = 0; i < pools.missileFrames.length; i++) {
            pools.missileFrames[i].release();
            pools.missileFrames[i] = null;
        }
        pools.missileFrames = null;
    }

    @Override
    public final void onStart() {
            boolean done = false;
            // Every unfinished guard gets a missile registered under the current count, which then
            // advances; with count 3 and two live guards, the ids are 3 and 4. One unit of
            // remaining is spent only when the skill was free. Otherwise a red notice is shown and
            // nothing is spent.
            if (remaining > 0) {
                if (!pools.game.player.modeOnePanel.isSkillActive()) {
                    for (int i = 0; i < pools.guards.length; i++) {
                        if (!pools.guards[i].isFinished()) {
                            IdRegistry bullets = pools.bullets;
                            Missile2 bullet = new Missile2(pools.game.world.physics, pools.missileFrames,
                                    pools.guards[i]);
                            bullet.setRegistryId(bullets.count);
                            bullets.items.put(bullets.count, bullet);
                            bullets.count++;
                            pools.game.addNode(bullet);
                        }
                    }
                    pools.game.player.modeOnePanel.tryUseSkill();
                    done = true;
                }else{
                	OverlayRenderer.show("技能CD中", GameEngine.getInstance().getViewWidth()/2, 150, Color.RED);
                }
                if (done) {
                    remaining--;
                }
            }
        }

}
