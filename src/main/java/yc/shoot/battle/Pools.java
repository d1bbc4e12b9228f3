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

    MusicTrack[] pool1;

    MusicTrack[] pool2;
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
        pool1 = new MusicTrack[3];
        for (int i = 0; i < pool1.length; i++) {
            pool1[i] = TrackLoader.load(46, i);
        }
        pool2 = new MusicTrack[3];
        // Uses pool1.length as its bound; both arrays hold 3, so it covers pool2 as well.
        for (int i = 0; i < pool1.length; i++) {
            pool2[i] = TrackLoader.load(14, i);
        }
        // One guard per lane, placed at the first point of that lane's path.
        guards = new Drone[game.levelData.path.pathCount];
        for (int i = 0; i < guards.length; i++) {
            guards[i] = new Drone(game.world.physics, pool1, game.levelData.path.points[i][0]);
            game.addNode(guards[i]);
        }

    }
}
