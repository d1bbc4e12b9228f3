/*
 * Drives four battle modes through the shared harness. Each test opens a level with
 * StageTest.play, presses HUD buttons with Battle.press, and advances the fake clock with
 * Battle.frame, frames or playUntil. The round logic is cast to the mode's own wave class, whose
 * counters the tests read and set directly. Most tests play a mode to its win, call resetRound,
 * force the losing condition and then check isRoundLost. Gold and other progress live in static
 * GameState fields that every test shares.
 */
package yc.shoot.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yc.shoot.core.GameState;
import yc.shoot.sprite.Drone;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Missile2;
import yc.shoot.sprite.Shield;
import yc.shoot.sprite.Tank;
import yc.shoot.sprite.Turret2;

/**
 * The four other battle modes, each from the HUD as a player plays it, and its win and lose rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest {

	@Test
	public void demolitionRobotsFinishTheDevicesAndRunningOutLoses() throws Exception {
		Stage s = StageTest.play(0, 6);
		CannonWave w = (CannonWave) s.logic;
		// One press spends a use: the count reads 9 and one Missile2 body exists for each guard in
		// the pools.
		Battle.press(s.player.modeOnePanel.skillButton);
		assertEquals(9, w.remaining);
		assertEquals(w.pools.guards.length, Battle.sprites(s, Missile2.class).size());
		Battle.press(s.player.modeOnePanel.skillButton);
		assertEquals("cooling down", 9, w.remaining);
		// The callback presses the skill again whenever it has run out, so robots keep going out
		// while playUntil kills every zombie each 100 ms frame, for at most 600 frames.
		Battle.playUntil(s, () -> {
			if (!s.player.modeOnePanel.isSkillActive()) {
				Battle.press(s.player.modeOnePanel.skillButton);
			}
			return s.isRoundWon();
		});
		for (Drone d : w.pools.guards) {
			assertTrue(d.isFinished());
		}
		s.resetRound();
		// the refill button sells ten uses for gold (item 10)
		w.remaining = 3;
		GameState.gold = 1000;
		Battle.press(s.player.robotBuy.buyButton);
		assertTrue(s.confirmDialog.isVisible());
		Battle.press(s.confirmDialog.leftIcon);
		assertEquals(10, w.remaining);
		// The count is set to 10, not raised by ten (3 would give 13), and 1000 gold drops to 500.
		assertEquals(500, GameState.gold);
		assertFalse(s.confirmDialog.isVisible());
		w.remaining = 0;
		// With no uses left, three 100 ms frames are enough for the wave to call the round lost.
		Battle.frames(3, 100);
		assertTrue(s.isRoundLost());
	}

	@Test
	public void repairRobotsChargeTheRadarsAndRunningOutLoses() throws Exception {
		Stage s = StageTest.play(0, 1);
		CoreWave w = (CoreWave) s.logic;
		Battle.press(s.player.modeTwoPanel.skillButton);
		// After the mode-two skill press, each entry in cores.robots has one Tank body in the
		// world.
		assertEquals(w.cores.robots.length, Battle.sprites(s, Tank.class).size());
		// Two playUntil calls: first until some score is made, then until the round is won; each
		// asserts its own condition.
		Battle.playUntil(s, () -> w.getScore() > 0);
		Battle.playUntil(s, s::isRoundWon);
		for (Turret2 radar : w.cores.robots) {
			assertTrue(radar.isFull());
		}
		s.resetRound();
		w.countdown = 0;
		Battle.frames(3, 100);
		assertTrue(s.isRoundLost());
	}

	@Test
	public void supplyBoxesAllBrokenLosesAndTheLastWaveWins() throws Exception {
		Stage s = StageTest.play(0, 3);
		TurretWave w = (TurretWave) s.logic;
		Shield box = w.sentries.guards[0];
		// Waits at most 600 frames of 100 ms, one minute of fake time, for the zombies to damage
		// the first box.
		for (int i = 0; i < 600 && box.isFull(); i++) {
			Battle.frame(100);
		}
		assertFalse("the zombies broke into a box", box.isFull());
		Battle.playUntil(s, s::isRoundWon);
		s.resetRound();
		// Twelve 500 ms frames make six seconds, past the five-second guard.
		Battle.frames(12, 500); // a refilled box takes no damage for five seconds
		for (Shield b : w.sentries.guards) {
			b.changeEnergy(-100000);
		}
		Battle.frames(3, 100);
		assertTrue(s.isRoundLost());
	}

	@Test
	public void aZombieWhoseBoxBreaksOnItsWayGoesOnToTheLiveBox() throws Exception {
		Stage s = StageTest.play(0, 3);
		EnemyWalker z = null;
		// Stops at the first frame that holds a zombie on step 1 at waypoint 0; if none appears, z
		// stays null and the reflective read below throws.
		for (int i = 0; i < 600 && z == null; i++) {
			Battle.frame(100);
			for (Object o : s.logic.enemies.items.values()) {
				if (((EnemyWalker) o).currentStep == 1 && ((EnemyWalker) o).waypoint == 0) {
					z = (EnemyWalker) o;
				}
			}
		}
		// its box breaks on its first leg, and then the other while the first is refilled
		Field target = EnemyWalker.class.getDeclaredField("closestTower");
		// closestTower is private, so it is read by reflection.
		target.setAccessible(true);
		Shield first = (Shield) target.get(z);
		first.changeEnergy(-100000);
		// One frame gives the zombie time to pick a new box after its own breaks.
		Battle.frame(100);
		Shield second = (Shield) target.get(z);
		assertNotSame(first, second);
		// The first box is refilled just as the second breaks, so the zombie should turn back to
		// the first.
		first.refill();
		second.changeEnergy(-100000);
		for (int i = 0; i < 600 && !z.arrived; i++) {
			Battle.frame(100);
		}
		assertSame(first, target.get(z));
		// Arrival counts only within one box width of the box centre horizontally.
		assertTrue("it attacks at the box", z.arrived
				&& Math.abs(z.getCenterX() - first.getCenterX()) < first.getWidth());
	}

	@Test
	public void theBossBombsTheWallAndItsExplosionWins() throws Exception {
		Stage s = StageTest.play(0, 14);
		ShieldWave w = (ShieldWave) s.logic;
		float[] wall = s.scoreBoard.levelStats.values;
		// A dodge value of -100 lets every hit land, so the wall drops below its maximum.
		wall[5] = -100;
		Battle.playUntil(s, () -> wall[1] < wall[2]);
		w.barrier.boss.applyDamage(1000000);
		// Sixty 100 ms frames give six seconds for the boss's explosion to play out.
		Battle.frames(60, 100);
		assertTrue(w.barrier.boss.exploded);
		assertTrue(s.isRoundWon());
		assertFalse(s.isRoundLost());
	}
}
