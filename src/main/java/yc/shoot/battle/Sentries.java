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
        // Every shield starts with the same energy and maximum taken from the level data.
        guards = new Shield[game.levelData.defense.size()];
        for (int i = 0; i < guards.length; i++) {
            guards[i] = new Shield(frames, game.levelData.defense.positions[i],
                    game.levelData.defense.getEnergy(), game.levelData.defense.getMaxEnergy());
            guards[i].setState(0);
            game.addNode(guards[i]);
        }
    }
}
