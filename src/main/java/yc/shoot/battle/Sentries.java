/*
 * Creates one Shield per defence box in the level data and adds it to the stage. All shields share
 * three loaded frame tracks, and each starts with the box's hp and max hp. TurretWave refills,
 * pauses and finally releases them.
 */
package yc.shoot.battle;

import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.media.MusicTrack;
import yc.shoot.sprite.Shield;

/**
 * 守军
 */
public final class Sentries {
    Stage game;

    MusicTrack[] frames;

    public Shield[] guards;

    /**
     * 构造一个新的实例 Sentries.
     */
    public Sentries(Stage game) {
        this.game = game;
        frames = new MusicTrack[3];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = TrackLoader.load(47, i);
        }
        guards = new Shield[game.levelData.defense.getBoxCount()];
        for (int i = 0; i < guards.length; i++) {
            guards[i] = new Shield(frames, game.levelData.defense.boxes[i],
                    game.levelData.defense.getBoxHp(), game.levelData.defense.getBoxMaxHp());
            game.addNode(guards[i]);
        }
    }
}
