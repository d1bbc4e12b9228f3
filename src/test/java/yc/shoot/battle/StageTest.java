/*
 * Checks the rules shared by every battle: weapon switching, the three skills, wall health, pause,
 * tutorial, winning, losing, combos, missile hits and bounces, and barrier bodies. play opens a
 * level with its tutorial alert cleared and runs forty 50 ms frames, two seconds of fake time, so
 * zombies are on the field; the tests then tap, press or change values and advance more frames. In
 * levelStats.values the tests use index 1 as the wall's current health, 2 as its maximum, 5 as
 * dodge and 6 as regeneration, while an EnemyWalker's values[12] is its health. Progress is held
 * in static GameState fields that every test shares.
 */
package yc.shoot.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.aldatro.music.MusicController;
import org.aldatro.timer.GameEngine;

import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Missile;
import org.jbox2d.common.Vec2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {

	/** Level 1 without its tutorial, run until the first zombies walk. */
	static Stage play(int stage, int level) throws Exception {
		// The alert is cleared before open so the tutorial never starts and holds the touches.
		GameState.alertPending[stage][level] = false;
		Stage s = Battle.open(stage, level);
		Battle.frames(40, 50);
		return s;
	}

	/**
	 * Takes the first value of the enemies map; on an empty map iterator().next() throws
	 * NoSuchElementException.
	 */
	static EnemyWalker anyZombie(Stage s) {
		return (EnemyWalker) s.logic.enemies.items.values().iterator().next();
	}

	@Test
	public void switchingWeaponsTakesUnlockedOnesOnly() throws Exception {
		// Only weapons 0 and 1 are unlocked, so index 2 shows a lock.
		GameState.weaponUnlocked = new boolean[] { true, true, false, false };
		Stage s = play(0, 0);
		Battle.press(s.player.infoPanel.weaponButtons[1]);
		assertEquals(1, s.scoreBoard.gun.getWeapon().getId());
		// Pressing a lock leaves the weapon at 1.
		Battle.press(s.player.infoPanel.weaponLocks[2]);
		assertEquals(1, s.scoreBoard.gun.getWeapon().getId());
		Battle.press(s.player.infoPanel.weaponButtons[0]);
		assertEquals(0, s.scoreBoard.gun.getWeapon().getId());
	}

	@Test
	public void aZombieThatDiesBurningIsRemovedAndTheBattleGoesOn() throws Exception {
		GameState.weaponUnlocked = new boolean[] { true, true, true, true };
		Stage s = play(0, 0);
		Battle.press(s.player.infoPanel.weaponButtons[2]);
		EnemyWalker z = anyZombie(s);
		// One health point left makes the next missile hit lethal.
		z.values[12] = 1;
		Battle.tap(z.getCenterX(), z.getCenterY());
		Missile m = Battle.sprites(s, Missile.class).get(0);
		// Moving the missile onto the zombie makes the hit happen within two frames, however far
		// it would have flown.
		s.world.physics.setBodyPosition(m.body, new Vec2(z.getCenterX(), z.getCenterY()));
		Battle.frames(2, 30);
		assertTrue("burning", z.isBurning());
		// Step 6 is the step the killed zombie reaches in the level-one test too.
		assertEquals(6, z.getCurrentStep());
		// Forty 100 ms frames give four seconds for the burning death to finish and the zombie to
		// leave the map.
		Battle.frames(40, 100);
		assertFalse(s.logic.enemies.items.containsValue(z));
	}

	@Test
	public void theThreeSkillsSpendOneAndEnd() throws Exception {
		// Ammo slots as the test uses them: 0 nuke, 1 shield, 2 time stop; time stop starts with
		// none.
		GameState.ammo = new int[] { 1, 1, 0 };
		Stage s = play(0, 0);
		// time stop: none left, refused
		Battle.press(s.player.shopPanel.timeStopButton);
		assertFalse(s.controller.active[2]);
		// invincible for five seconds
		Battle.press(s.player.shopPanel.shieldButton);
		assertEquals(0, GameState.getAmmo(1));
		float hp = s.scoreBoard.levelStats.values[1];
		// While invincible, a loss of 100 leaves the wall's health as it was.
		s.changeEnergy(-100);
		assertEquals(hp, s.scoreBoard.levelStats.values[1], 0);
		// Six seconds of frames outlast the five-second shield.
		Battle.frames(12, 500);
		assertFalse(s.invincible);
		// time stop holds the zombies, then lets them go
		GameState.ammo[2] = 1;
		Battle.press(s.player.shopPanel.timeStopButton);
		EnemyWalker z = anyZombie(s);
		float y = z.getY();
		// One second of frames with time stopped leaves the zombie's y where it was.
		Battle.frames(5, 200);
		assertEquals(y, z.getY(), 0);
		// Six more seconds end the time stop, and the next second moves the zombie again.
		Battle.frames(12, 500);
		assertFalse(s.controller.active[2]);
		Battle.frames(5, 200);
		assertNotEquals(y, z.getY(), 0);
		// the nuke kills every zombie when its blast ends
		z = anyZombie(s);
		Battle.press(s.player.shopPanel.nukeButton);
		assertEquals(0, GameState.getAmmo(0));
		// Six seconds let the nuke's blast end and clear every zombie.
		Battle.frames(60, 100);
		assertFalse(s.controller.active[0]);
		assertFalse(s.logic.enemies.items.containsValue(z));
	}

	@Test
	public void theWallTakesDamageRegeneratesAndAtZeroTheLevelIsLost() throws Exception {
		Stage s = play(0, 0);
		float[] wall = s.scoreBoard.levelStats.values;
		wall[5] = -100; // no dodge
		wall[6] = 10; // regeneration a second
		// From a full wall, -500 leaves health at exactly maximum minus 500.
		s.changeEnergy(-500);
		float hurt = wall[1];
		assertEquals(wall[2] - 500, hurt, 0);
		// Three 500 ms frames make 1.5 seconds, about 15 points back at 10 a second.
		Battle.frames(3, 500);
		assertTrue("regenerates", wall[1] > hurt);
		wall[5] = 1000; // every hit dodged
		s.changeEnergy(-500);
		// Health stays above the hurt value, so the dodged hit took nothing.
		assertTrue(wall[1] > hurt);
		wall[5] = -100;
		int losses = GameState.lossCount;
		s.changeEnergy(-100000);
		// A second lethal hit after health is already gone still raises lossCount only once.
		s.changeEnergy(-100000);
		Battle.frames(2, 30);
		assertTrue(s.isRoundLost());
		assertEquals("lost once", losses + 1, GameState.lossCount);
		// The fail screen is attached to a parent once the loss is handled.
		assertNotNull(s.failScreen.getParent());
		// retry from the fail screen: a full wall and the first wave again
		Battle.frames(30, 50);
		s.startTransition("", true, 1); // a confirm left open as the wall fell
		// Retry is expected to close the open confirm, detach the fail screen and refill the wall.
		Battle.press(s.failScreen.retryButton);
		assertFalse(s.isRoundLost());
		assertFalse(s.confirmDialog.isVisible());
		assertNull(s.failScreen.getParent());
		assertEquals(wall[2], wall[1], 0);
		// and the level list
		s.changeEnergy(-100000);
		Battle.frames(30, 50);
		// The levels button sets the loading scene as the engine's next scene.
		Battle.press(s.failScreen.levelsButton);
		assertSame(GameDirector.loadingScene, GameEngine.getInstance().nextScene);
	}

	@Test
	public void pauseFreezesTheBattleUntilResumedAndRetryRestarts() throws Exception {
		Stage s = play(0, 0);
		Battle.press(s.player.shopPanel.pauseButton);
		assertTrue(s.pauseMenu.isVisible());
		EnemyWalker z = anyZombie(s);
		float y = z.getY();
		s.scoreBoard.levelStats.values[1] -= 100;
		float wall = s.scoreBoard.levelStats.values[1];
		int gold = GameState.gold;
		// Two seconds of paused frames and a tap that would otherwise fire a shot.
		Battle.frames(10, 200);
		Battle.tap(40, 200);
		assertEquals(y, z.getY(), 0);
		assertEquals("no regeneration while paused", wall, s.scoreBoard.levelStats.values[1], 0);
		assertEquals("no shot while paused", gold, GameState.gold);
		Battle.press(s.pauseMenu.resumeButton);
		assertFalse(s.pauseMenu.isVisible());
		// One second after resuming the zombie must have moved.
		Battle.frames(5, 200);
		assertNotEquals(y, z.getY(), 0);
		// retry: the field is cleared and the first wave comes again
		Battle.press(s.player.shopPanel.pauseButton);
		// Retry clears every zombie and sets the wave index back to 0.
		Battle.press(s.pauseMenu.retryButton);
		assertFalse(s.pauseMenu.isVisible());
		assertTrue(s.logic.enemies.items.isEmpty());
		assertEquals(0, s.logic.currentWave);
		// back to the level grid
		Battle.press(s.player.shopPanel.pauseButton);
		Battle.press(s.pauseMenu.levelsButton);
		assertSame(GameDirector.loadingScene, GameEngine.getInstance().nextScene);
	}

	@Test
	public void theTutorialRunsOnTapsThenTheWavesStart() throws Exception {
		// With the alert pending, MusicController.playing is true for as long as the tutorial
		// runs.
		GameState.alertPending[0][0] = true;
		Stage s = Battle.open(0, 0);
		assertTrue(MusicController.playing);
		// Up to 40 rounds of twenty 50 ms frames and a tap each, stopping once the tutorial ends;
		// the wave index must stay -1 all along.
		for (int i = 0; i < 40 && MusicController.playing; i++) {
			Battle.frames(20, 50);
			assertEquals("no wave during the tutorial", -1, s.logic.currentWave);
			Battle.tap(320, 200);
		}
		// Two frames after the tutorial ends, the first wave starts.
		Battle.frames(2, 50);
		assertFalse(MusicController.playing);
		assertFalse(GameState.alertPending[0][0]);
		assertEquals(0, s.logic.currentWave);
	}

	@Test
	public void allWavesClearedWinsWithStarsSavedAndTheNextLevelOpen() throws Exception {
		GameState.levelUnlocked[0][1] = false;
		Stage s = play(0, 0);
		int wins = GameState.winCount;
		Battle.playUntil(s, s::isRoundWon);
		// Eight seconds of frames bring the result screen and the saved score.
		Battle.frames(80, 100);
		assertEquals("won once", wins + 1, GameState.winCount);
		assertEquals(3, GameState.bestScores[0][0]);
		assertTrue(GameState.levelCompleted[0][0]);
		assertTrue(GameState.levelUnlocked[0][1]);
		// The start button moves GameState.level on to 1 and queues the loading scene.
		Battle.press(s.resultScreen.startButton);
		assertEquals(1, GameState.level);
		assertSame(GameDirector.loadingScene, GameEngine.getInstance().nextScene);
	}

	@Test
	public void afterTheSecondLevelTheTrialAsksForActivation() throws Exception {
		// With gameOver false the start button opens the activation panel after level 2 and leaves
		// gameOver false.
		GameState.gameOver = false;
		Stage s = play(0, 1);
		// winEvent.happen ends the round as won without the waves being played.
		s.winEvent.happen(s);
		Battle.frames(80, 100);
		Battle.press(s.resultScreen.startButton);
		assertEquals(1, GameState.level);
		assertTrue(s.activationPanel.isVisible());
		assertFalse(GameState.gameOver);
	}

	@Test
	public void aComboOfTenKillsUnlocksItsAchievementAndKillsCount() throws Exception {
		GameState.achievements[0] = false;
		Stage s = play(0, 2);
		int kills = GameState.killCount;
		// At most 400 frames of 200 ms, 80 seconds of fake time, until ten zombies are on the
		// field.
		for (int i = 0; i < 400 && s.logic.enemies.items.size() < 10; i++) {
			Battle.frame(200);
		}
		Object[] zombies = s.logic.enemies.items.values().toArray();
		// One kill per frame keeps the combo going, so ten kills give a best combo of 10.
		for (int i = 0; i < 10; i++) {
			((EnemyWalker) zombies[i]).takeHit(100000);
			Battle.frame(200);
		}
		assertEquals(10, GameState.bestCombo);
		assertTrue(GameState.achievements[0]);
		// Two more seconds let the killed zombies reach killCount.
		Battle.frames(20, 100);
		assertEquals(kills + 10, GameState.killCount);
	}

	@Test
	public void rulesWinAndLoseOnceStarsAndTheNextStage() throws Exception {
		Stage s = play(0, 0);
		// stars: one, one for a full wall, one for at most two revives or refills
		assertEquals(3, s.logic.getTotal());
		s.scoreBoard.levelStats.values[1] -= 10;
		// Ten points off the wall cost one star: 3 becomes 2.
		assertEquals(2, s.logic.getTotal());
		s.restoreEnergy();
		// After restoreEnergy, two advanceRound calls and the same wall damage leave a single
		// star.
		s.advanceRound();
		s.advanceRound();
		s.scoreBoard.levelStats.values[1] -= 10;
		assertEquals(1, s.logic.getTotal());
		// a win ends the round once, and a later loss is ignored
		s.winEvent.happen(s);
		s.winEvent.happen(s);
		s.loseEvent.happen(s);
		// One frame lets the stage handle the events; the loss after the win does not attach the
		// fail screen.
		Battle.frame(30);
		assertTrue(s.isRoundWon());
		assertFalse(s.isRoundLost());
		assertNull(s.failScreen.getParent());
		// the last level of a stage opens the next stage
		GameState.stageUnlocked[1] = false;
		// Level index 14 is the last of stage 0.
		GameState.level = 14;
		GameState.unlockNextLevel();
		assertTrue(GameState.stageUnlocked[1]);
	}

	@Test
	public void levelOneZombiesWalkATapFiresAndAMissileHurtsAZombie() throws Exception {
		Stage s = play(0, 0);
		assertTrue(s.logic instanceof PlainWave);
		assertTrue("zombies spawned", s.logic.enemies.items.size() > 0);
		EnemyWalker z = (EnemyWalker) s.logic.enemies.items.values().iterator().next();
		float y0 = z.getY();
		// Half a second of frames; y grows as the zombie walks toward the wall.
		Battle.frames(10, 50);
		assertTrue("walks toward the wall", z.getY() > y0);
		int gold = GameState.gold;
		Battle.tap(z.getCenterX(), z.getCenterY());
		assertTrue("a shot costs gold", GameState.gold < gold);
		Missile m = Battle.sprites(s, Missile.class).get(0);
		float hp = z.values[12];
		// The missile is moved onto the zombie so it hits within two frames.
		s.world.physics.setBodyPosition(m.body, new Vec2(z.getCenterX(), z.getCenterY()));
		Battle.frames(2, 30);
		assertTrue("the missile hurt the zombie", z.values[12] < hp);
		// the last hit kills it: a coin flies to the gold panel and the combo counts
		z.values[12] = 1;
		gold = GameState.gold;
		Battle.tap(z.getCenterX(), z.getCenterY());
		m = Battle.sprites(s, Missile.class).get(0);
		s.world.physics.setBodyPosition(m.body, new Vec2(z.getCenterX(), z.getCenterY()));
		Battle.frames(2, 30);
		assertEquals(6, z.getCurrentStep());
		assertEquals(1, GameState.bestCombo);
		// 1.8 seconds of frames for the coin to fly to the gold panel.
		Battle.frames(60, 30);
		assertTrue("the coin brought gold", GameState.gold > gold);
		// a missile meeting the left border bounces back and counts the bounce
		Battle.tap(100, 200);
		m = Battle.sprites(s, Missile.class).get(0);
		assertEquals(0, m.bounceCount);
		// The missile is placed ten units from the left edge and moving left at 300.
		s.world.physics.setBodyPosition(m.body, new Vec2(10, 200));
		s.world.physics.setBodyVelocity(m.body, new Vec2(-300, 0));
		float heading = m.getRotation();
		Battle.frame(30);
		// the border, made before the missile, is the pair's first fixture: the heading turns
		// on meeting it
		assertEquals(Math.PI * 3 / 2 - heading, m.getRotation(), 1e-4);
		// Two more frames count the bounce and leave the missile moving right.
		Battle.frames(2, 30);
		assertEquals(1, m.bounceCount);
		assertTrue(m.body.getLinearVelocity().x > 0);

	}

	@Test
	public void barrierBodiesCoverTheirPictures() throws Exception {
		// Level index 3 has barriers; each one becomes a sprite.Body in the world.
		Stage s = play(0, 3);
		java.util.List<yc.shoot.sprite.Body> barriers = Battle.sprites(s, yc.shoot.sprite.Body.class);
		assertEquals(s.levelData.barriers.size(), barriers.size());
		for (yc.shoot.sprite.Body b : barriers) {
			org.jbox2d.collision.shapes.Shape shape = b.body.getFixtureList().getShape();
			float half = shape instanceof org.jbox2d.collision.shapes.PolygonShape
					? ((org.jbox2d.collision.shapes.PolygonShape) shape).getVertex(2).x : shape.m_radius;
			// Physics units times 10 give picture pixels, within half a pixel.
			assertEquals(b.getWidth() / 2, half * 10, 0.5f);
		}
	}
}
