/*
 * Places one Turret2 per defense box of the level and, on demand, sends a Tank out from each idle
 * turret. The constructor loads the clip arrays shared by all turrets and tanks, adds the turrets
 * to the Stage and sums their maximum hp into totalWeight. spawnRobots is refused while the
 * player's mode-two skill is active. Otherwise it gives each free turret a new Tank, files the
 * tank in the tanks registry and links it as that turret's target, then uses the skill once for
 * the whole batch.
 */
package yc.shoot.battle;

import org.aldatro.timer.media.TrackLoader;
import android.graphics.Color;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import yc.shoot.sprite.Tank;
import yc.shoot.sprite.Turret2;
import yc.shoot.tower.registry.ObjectRegistry;
import yc.shoot.ui.OverlayRenderer;

/**
 * 战场机器人管理器，负责生成机器人及其派出的单位。
 */
public final class RobotManager {

    MusicTrack[] tankFrames;
    MusicTrack[] robotFrames;

    Turret2[] robots;

    /**
     * Total tanks spawned so far; nothing shown lowers it.
     */
    private int count;
    /**
     * Sum of getBoxMaxHp over all turrets; for example, 3 boxes at max hp 100 give 300.
     */
    public int totalWeight;

    public ObjectRegistry tanks;

    Stage game;

    public RobotManager(Stage game) {
        this.game = game;
        tanks = new ObjectRegistry();

        // load the robots' clips
        robotFrames = new MusicTrack[2];
        for (int i = 0; i < robotFrames.length; ++i) {
            robotFrames[i] = TrackLoader.load(22, i);
        }

        // load the tanks' clips
        tankFrames = new MusicTrack[3];
        for (int i = 0; i < tankFrames.length; ++i) {
            tankFrames[i] = TrackLoader.load(13, i);
        }

        // initialize turrets with respect to spawn positions
        robots = new Turret2[game.levelData.defense.getBoxCount()];
        for (int i = 0; i < robots.length; ++i) {
            // Every turret starts with the same hp and max hp from the defense data; only its box
            // differs.
            robots[i] = new Turret2(robotFrames,
                    game.levelData.defense.boxes[i],
                    game.levelData.defense.getBoxHp(),
                    game.levelData.defense.getBoxMaxHp());
            game.addSprite(robots[i]);
            totalWeight += game.levelData.defense.getBoxMaxHp();
        }
    }

    public final int getCount() {
        return count;
    }

    public final boolean spawnRobots() {
        if (game.player.modeTwoPanel.isSkillActive()) {
            OverlayRenderer.show("技能CD中",
                    GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
            return false;
        }
        else {
            boolean worked = false;
            for (int i = 0; i < robots.length; ++i) {
                // A turret qualifies only when it is active, not charged and without a target.
                // Setting its target below keeps it from spawning again until that target is
                // cleared.
                if (!robots[i].isCharged() && robots[i].getTarget() == null &&
                        robots[i].isActive()) {
                    Tank unit =
                        new Tank(game.world.physics, tankFrames,
                                robots[i], game.levelData.robot);
                    // register the new unit under the next free id
                    unit.setRegistryId(tanks.count);
                    // The id is read before the increment so the unit's registry id and its pool key
                    // match.
                    tanks.items.put(tanks.count, unit);
                    tanks.count++;
                    robots[i].setTarget(unit);
                    game.addSprite(unit);
                    count++;
                    worked = true;
                }
            }
            // With no idle turret, no tank is made and the skill is not used, so the cooldown is
            // not spent.
            if (!worked) {
                OverlayRenderer.show("机器人正在工作！",
                        GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
                return false;
            }
            // Used once per successful call, however many tanks were spawned.
            game.player.modeTwoPanel.tryUseSkill();
            return true;
        }
    }

}
