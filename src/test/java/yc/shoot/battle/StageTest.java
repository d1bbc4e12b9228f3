package yc.shoot.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import yc.shoot.core.GameState;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Missile;
import org.jbox2d.common.Vec2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {

	@Test
	public void levelOneZombiesWalkATapFiresAndAMissileHurtsAZombie() throws Exception {
		GameState.alertPending[0][0] = false;
		Stage s = Battle.open(0, 0);
		assertTrue(s.logic instanceof PlainWave);
		Battle.frames(40, 50);
		assertTrue("zombies spawned", s.logic.bullets.items.size() > 0);
		EnemyWalker z = (EnemyWalker) s.logic.bullets.items.values().iterator().next();
		float y0 = z.getY();
		Battle.frames(10, 50);
		assertTrue("walks toward the wall", z.getY() > y0);
		int gold = GameState.gold;
		Battle.tap(z.getCenterX(), z.getCenterY());
		assertTrue("a shot costs gold", GameState.gold < gold);
		Missile m = Battle.sprites(s, Missile.class).get(0);
		float hp = z.positions[12];
		s.world.physics.setBodyPosition(m.body, new Vec2(z.getCenterX(), z.getCenterY()));
		Battle.frames(2, 30);
		assertTrue("the missile hurt the zombie", z.positions[12] < hp);
		// the last hit kills it: a coin flies to the gold panel and the combo counts
		z.positions[12] = 1;
		gold = GameState.gold;
		Battle.tap(z.getCenterX(), z.getCenterY());
		m = Battle.sprites(s, Missile.class).get(0);
		s.world.physics.setBodyPosition(m.body, new Vec2(z.getCenterX(), z.getCenterY()));
		Battle.frames(2, 30);
		assertEquals(6, z.getLevel());
		assertEquals(1, GameState.selectedSlot);
		Battle.frames(60, 30);
		assertTrue("the coin brought gold", GameState.gold > gold);

	}
}
