/*
 * Tests PhysicsModel under Robolectric in a world with no gravity. One test fires a small circle
 * at a static box and checks three things: it bounces back with its x velocity reversed and its y
 * velocity kept, the contact listener only queues the moving body so it is destroyed after the
 * step, and positions that are set read back unchanged. The other test checks that a filter
 * refusing every pair is asked once each time the two bodies come to overlap.
 */
package yc.shoot.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.Contact;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsModelTest {

	@Test
	public void aMissileRicochetsOffABorderAndQueuedBodiesGoAfterTheStep() {
		PhysicsModel model = new PhysicsModel(840, 584, new Vec2(0, 0));
		model.setStepIterations();
		final List<Body> pending = new ArrayList<Body>();
		model.setContactListener(new ContactListener() {
			// The body with mass above zero is queued, whichever of the two fixtures it is. Here
			// that is always the missile, never the static border.
			public void beginContact(Contact c) {
				// as the game does: the body is queued, not destroyed while the world steps
				pending.add(c.getFixtureA().getBody().getMass() > 0
						? c.getFixtureA().getBody() : c.getFixtureB().getBody());
			}
			public void endContact(Contact c) {}
			public void preSolve(Contact c, Manifold m) {}
			public void postSolve(Contact c, ContactImpulse i) {}
		});
		// a border and a missile as ContactManager and Turret3 make them
		Body border = model.createBoxBody(300, 0, 2, 584, 0, 0, 0);
		Body missile = model.createCircleBody(100, 100, 5, 0, 1, 0);
		model.setBodyVelocity(missile, new Vec2(300, 100));

		// Keeps the largest x seen, because the missile turns back after the hit, so its final x
		// alone would not show that it got there.
		float reached = 0;
		for (int i = 0; i < 30; i++) {
			model.stepWorld();
			reached = Math.max(reached, model.getBodyX(missile));
		}
		assertTrue("reached the border: " + reached, reached > 280);
		// The raw world velocity is scaled by 10 to compare with the value passed in. About -300
		// means x was reversed, and about 100 means y survived the bounce.
		assertEquals(-300, missile.getLinearVelocity().x * 10, 15);
		assertEquals(100, missile.getLinearVelocity().y * 10, 5);
		// A single beginContact in 30 steps means one hit.
		assertEquals(1, pending.size());

		// The missile is destroyed outside the step. One body left, with the border at the head of
		// the list, shows the queued body was removed.
		model.destroyBody(pending.get(0));
		assertEquals(1, border.getWorld().getBodyCount());
		assertTrue(border.getWorld().getBodyList() == border);
		model.stepWorld();

		// The position set in game units must read back within 0.01.
		model.setBodyPosition(border, new Vec2(50, 60));
		assertEquals(50, model.getBodyX(border), 0.01);
		assertEquals(60, model.getBodyY(border), 0.01);
		model.destroy();
	}

	@Test
	public void aRefusedPairIsAskedOncePerMeeting() {
		PhysicsModel model = new PhysicsModel(840, 584, new Vec2(0, 0));
		model.setStepIterations();
		final int[] asked = new int[1];
		model.setContactFilter(new ContactFilter() {
			@Override
			public boolean shouldCollide(Fixture a, Fixture b) {
				asked[0]++; // as a missile passing a walker: the damage rule, then no collision
				return false;
			}
		});
		model.createBoxBody(300, 100, 20, 20, 0, 0, 0);
		Body missile = model.createCircleBody(100, 100, 5, 0, 1, 0);
		model.setBodyVelocity(missile, new Vec2(100, 0));
		// 150 steps carry the missile from x 100 through the box at 300 to beyond 450, because the
		// refused pair never collides.
		for (int i = 0; i < 150; i++) {
			model.stepWorld();
		}
		assertTrue(model.getBodyX(missile) > 450);
		// The filter ran once, even though the bodies overlapped for many steps.
		assertEquals(1, asked[0]);

		// Sending the missile back makes a second meeting, and the filter is asked again.
		model.setBodyVelocity(missile, new Vec2(-100, 0));
		for (int i = 0; i < 150; i++) {
			model.stepWorld();
		}
		assertEquals(2, asked[0]);
		model.destroy();
	}
}
