/*
 * Builds the boss for the stage's level: it loads SIZES[bossId] frame tracks, creates a Bomber
 * from them and the level's boss stats, and adds it to the stage as a node. reset replaces the
 * Bomber with a new one built from the same loaded frames. setActive passes the pause flag to the
 * boss, and getDamage reports the boss's damage.
 */
package yc.shoot.battle;

import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.media.MusicTrack;
import yc.shoot.sprite.Bomber;

/**
 * 屏障
 */
public final class Barrier {
    Stage game;
    MusicTrack[] frames;
    public Bomber boss;
    /**
     * Indexed by bossId, so bossId must be 0 to 3; for example, bossId 1 loads 5 frame tracks.
     */
    public static final int[] SIZES = new int[]{4, 5, 5, 5};
    public static final int[] SIZES2 = new int[]{4, 5, 5, 5};

    /**
     * 构造一个新的实例 Barrier.
     */
    public Barrier(Stage game) {
        this.game = game;
        int bossId = game.levelData.boss.bossId;
        frames = new MusicTrack[SIZES[bossId]];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = TrackLoader.load(bossId + 51, i);
        }
        boss = new Bomber(game.world.physics, frames,
                game.levelData.boss.stats, Stage.stageMode, bossId);
        game.addNode(boss);
    }

    public void reset() {
        // The old bomber is detonated first and a new one of the same level built at the same
        // position.
        boss.detonate();
        boss = null;
        boss = new Bomber(game.world.physics, frames,
                game.levelData.boss.stats, Stage.stageMode, game.levelData.boss.bossId);
        game.addNode(boss);
    }

    public void setActive(boolean active) {
        boss.setPaused(active);
    }

    public int getDamage() {
        return boss.getDamage();
    }
}
