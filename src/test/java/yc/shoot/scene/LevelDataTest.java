/*
 * Tests, under Robolectric with native graphics, that level data from GameData parses into Scene
 * fields, with one level checked per battle mode. The second test checks that GameData.init folds
 * upgrade levels and a bought shop item into gun and wall stats. Before each test the engine is
 * created if it is missing, the animation data is loaded and GameData is initialised again.
 */
package yc.shoot.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.anim.AnimationData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.sprite.Shape;
import yc.shoot.util.ShopItems;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelDataTest {

	@Before
	public void engine() {
		// The engine instance outlives a single test, so it is only created when none exists yet.
		if (GameEngine.getInstance() == null) {
			GameEngine.create(Robolectric.buildActivity(Activity.class).setup().get());
		}
		AnimationData.load("anim/data.bin", "anim/pic.bin");
		// Runs again before each test so that stats come from the current GameState.
		GameData.init();
	}

	@Test
	public void oneLevelOfEachModeParsesToItsData() {
		// The chosen indexes cover the battle modes: 0 gives mode 0, 1 gives mode 2, 3 gives mode
		// 3, 6 gives mode 1 and 14 gives mode 4.
		Scene s = new Scene(GameData.sceneXmls[0][0]);
		assertEquals(0, s.sceneInfo.battleMode);
		assertArrayEquals(new int[] { 6, 8, 10 }, s.waves.waveEnemyCount);
		assertEquals(1.1f, s.waves.waveDifficulty[1], 1e-6f);
		assertEquals(2, s.path.pathCount);
		assertEquals(390f, s.path.points[1][2].x, 0f);
		assertEquals(11, s.frames[0].length);
		assertNotNull(s.sceneBitmap);
		// A mode-0 level has no defense and no boss, so those fields stay null.
		assertNull(s.defense);
		assertNull(s.boss);

		s = new Scene(GameData.sceneXmls[0][1]);
		assertEquals(2, s.sceneInfo.battleMode);
		assertEquals(310, s.defense.getBoxMaxHp());
		assertEquals(500, s.robot.getRobotMaxHp());

		s = new Scene(GameData.sceneXmls[0][3]);
		assertEquals(3, s.sceneInfo.battleMode);
		assertEquals(2, s.defense.getBoxCount());
		assertEquals(1060, s.defense.getBoxHp());
		Barrier b = (Barrier) s.barriers.elementAt(1);
		assertEquals(Shape.Rectangle, b.shape);
		// A barrier's rotation is held in radians, here 30 degrees.
		assertEquals(Math.toRadians(30), b.rotation, 1e-6);

		s = new Scene(GameData.sceneXmls[0][6]);
		assertEquals(1, s.sceneInfo.battleMode);
		assertArrayEquals(new int[] { 0, 1 }, s.sceneInfo.enemyIds);

		s = new Scene(GameData.sceneXmls[0][14]);
		assertEquals(4, s.sceneInfo.battleMode);
		assertEquals(0, s.boss.bossId);
		assertEquals(8000f, s.boss.stats[1], 0f);
	}

	@Test
	public void gunAndWallStatsCarryTheUpgradeBonusesWithoutStacking() {
		// GameState and ShopItems are static, so they are saved here and restored in finally, with
		// a new init, so other tests see the old stats.
		int[] levels = GameState.upgradeLevels.clone();
		boolean wall = ShopItems.purchased[5];
		try {
			GameState.upgradeLevels = new int[] { 1, 2, 1, 0, 2, 0, 3, 0, 0 };
			ShopItems.purchased[5] = true;
			GameData.init();
			// Each expected stat is written as base plus upgrade bonus.
			assertEquals(150 + 500, GameData.guns[1].getAtt());
			assertEquals(3 + 1, GameData.guns[1].getCount());
			assertEquals(2000 + 3000, GameData.guns[1].getSlowTime());
			assertEquals(5000 + 1500 + 2000, GameData.walls[2].values[2], 0f);
			// Applying the boost again leaves the wall value as it was, so the bonus does not
			// stack.
			GameData.walls[2].applyBoost();
			assertEquals(5000 + 1500 + 2000, GameData.walls[2].values[2], 0f);
		} finally {
			GameState.upgradeLevels = levels;
			ShopItems.purchased[5] = wall;
			GameData.init();
		}
	}
}
