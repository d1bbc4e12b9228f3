package yc.shoot.battle;

import yc.shoot.sprite.Drone;
import yc.shoot.tower.registry.IdRegistry;

/**
 * 资源池
 */
public final class Pools {

    public IdRegistry bullets;

    org.aldatro.a.e.e[] pool1;

    org.aldatro.a.e.e[] pool2;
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
        pool1 = new org.aldatro.a.e.e[3];
        for (int i = 0; i < pool1.length; i++) {
            pool1[i] = org.aldatro.a.e.f.a(46, i);
        }
        pool2 = new org.aldatro.a.e.e[3];
        // Uses pool1.length as its bound; both arrays hold 3, so it covers pool2 as well.
        for (int i = 0; i < pool1.length; i++) {
            pool2[i] = org.aldatro.a.e.f.a(14, i);
        }
        // One guard per lane, placed at the first point of that lane's path.
        guards = new Drone[game.levelData.path.lanes];
        for (int i = 0; i < guards.length; i++) {
            guards[i] = new Drone(game.world.physics, pool1, game.levelData.path.paths[i][0]);
            guards[i].setState(0);
            game.addNode(guards[i]);
        }

    }
}
