/*
 * Holds the missile-mode resources that CannonWave reads: one guard Drone per path, each placed at
 * its path's first point and added to the stage. It also holds the drone and missile frame tracks
 * and the IdRegistry of launched missiles. CannonWave releases the tracks in dispose.
 */
package yc.shoot.battle;

import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.media.MusicTrack;
import yc.shoot.sprite.Drone;
import yc.shoot.tower.registry.IdRegistry;

/**
 * 资源池
 */
public final class Pools {

    public IdRegistry bullets;

    MusicTrack[] droneFrames;

    MusicTrack[] missileFrames;
    /**
     * 守军
     */
    Drone[] guards;

    Stage game;

    /**
     * 构造一个新的实例 Pools.
     */
    public Pools(Stage game) {
        this.game = game;
        bullets = new IdRegistry();
        droneFrames = new MusicTrack[3];
        for (int i = 0; i < droneFrames.length; i++) {
            droneFrames[i] = TrackLoader.load(46, i);
        }
        missileFrames = new MusicTrack[3];
        // Bounded by droneFrames.length; both arrays hold 3, so it covers missileFrames as well.
        for (int i = 0; i < droneFrames.length; i++) {
            missileFrames[i] = TrackLoader.load(14, i);
        }
        // guards[i] pairs with path i, the same index each Spawner uses to check its lane's guard
        // in mode 1.
        guards = new Drone[game.levelData.path.pathCount];
        for (int i = 0; i < guards.length; i++) {
            guards[i] = new Drone(game.world.physics, droneFrames, game.levelData.path.points[i][0]);
            game.addNode(guards[i]);
        }

    }
}
