/*
 * Owns the JBox2D world for a battle and decides what happens when its bodies meet. createWorld
 * replaces any earlier PhysicsModel with a gravity-free one, registers this object as both contact
 * listener and contact filter, and walls the view in with four border bodies. update steps the
 * world and draw renders it, so createWorld must run first, and again after dispose. shouldCollide
 * sorts each pair by the types of the bodies' user data and applies damage, status effects and
 * energy loss right there. It lets only border or Body hits with a Missile collide, and
 * beginContact then bounces or disables the missile in those pairs.
 */
package yc.shoot.battle;

import android.graphics.Canvas;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.WorldManifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.Contact;
import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import yc.shoot.physics.PhysicsModel;
import yc.shoot.sprite.BodySprite;
import yc.shoot.sprite.Body;
import yc.shoot.sprite.Bomber;
import yc.shoot.sprite.Drone;
import yc.shoot.sprite.EnemyWalker;
import yc.shoot.sprite.Missile;
import yc.shoot.sprite.Missile2;
import yc.shoot.sprite.Tower;

/**
 * 物理碰撞委托处理器，管理世界生命周期和碰撞回调。
 * @see ContactListener
 * @see ContactFilter
 */
public final class ContactManager extends ContactFilter implements ContactListener {

    /**
     * Null until createWorld runs and again after dispose; update, draw and dispose use it without
     * a null check.
     */
    public PhysicsModel physics;

    /** Receives the contact points of beginContact. */
    private final WorldManifold manifold = new WorldManifold();

    public final void createWorld() {
        // destroy the previous world first
        if (physics != null) {
            // Releases the replaced model before the field is overwritten; on the first call
            // physics is null and this is skipped.
            physics.destroy();
        }
        // The world is 200 larger than the layout in each dimension and has zero gravity, so
        // bodies move only by their own velocities.
        physics = new PhysicsModel(GameEngine.getLayoutWidth()+200,
                GameEngine.getLayoutHeight()+200,
                new Vec2(0.0F, 0.0F));
        physics.setStepIterations();
        // register listeners
        physics.setContactListener(this);
        // With the filter set, JBox2D asks shouldCollide before making a contact for a pair, so
        // beginContact only sees pairs that method accepted.
        physics.setContactFilter(this);
        // create borders
        BodySprite[] borders = new BodySprite[4];
        for (int i = 0; i < borders.length; ++i) {
            borders[i] = new BodySprite();
        }
        // The borders follow the view size rather than the layout size passed to PhysicsModel
        // above.
        int worldWidth = GameEngine.getInstance().getViewWidth();
        int worldHeight = GameEngine.getInstance().getViewHeight();
        // Left wall: a box 2 wide at the origin spanning the full height; the next three calls
        // place the top, right and bottom walls the same way.
        org.jbox2d.dynamics.Body bd = physics.createBoxBody(0, 0, 2,
                worldHeight, 0, 0, 0);
        // User data and the sprite's body field point at each other, so each side can reach the
        // other.
        bd.setUserData(borders[0]);
        borders[0].body = bd;
        bd = physics.createBoxBody(0, 0, worldWidth,
                2, 0, 0, 0);
        bd.setUserData(borders[1]);
        borders[1].body = bd;
        bd = physics.createBoxBody(worldWidth, 0, 2,
                worldHeight, 0, 0, 0);
        bd.setUserData(borders[2]);
        borders[2].body = bd;
        bd = physics.createBoxBody(0, worldHeight, worldWidth,
                2, 0, 0, 0);
        bd.setUserData(borders[3]);
        borders[3].body = bd;
    }

    public final void draw(final Canvas canvas) {
        physics.draw(canvas);
    }

    /**
     * Handles pairs that shouldCollide accepted. When a Missile touches a BodySprite or Body, from
     * either side, the missile bounces while bounceCount is below bounceLimit, using its current
     * velocity and the first world contact point; otherwise it is disabled. The point is scaled by
     * ten and truncated, so 12.37 becomes 123.
     */
    @Override
    public final void beginContact(final Contact contact) {
        InputHandler iA =
            (InputHandler)
            contact.getFixtureA().getBody().getUserData();
        InputHandler iB =
            (InputHandler)
            contact.getFixtureB().getBody().getUserData();
        // Bodies without user data are ignored; the casts above already need every user data to be
        // an InputHandler.
        if (iA == null || iB == null) return;
        // Fills the shared manifold in world coordinates; only points[0] is used, even when the
        // contact reports more.
        contact.getWorldManifold(manifold);
        Vec2 point = manifold.points[0];
        if ((iB instanceof BodySprite ||
                    iB instanceof Body) &&
                iA instanceof Missile) {
            float x = contact.getFixtureA().getBody().getLinearVelocity().x;
            float y = contact.getFixtureA().getBody().getLinearVelocity().y;
            Missile m = (Missile)iA;
            // If shouldCollide has set bounceCount to bounceLimit after a hit on an enemy missile
            // or the Tower, the missile is disabled at its next wall or Body contact instead of
            // bouncing.
            if (m.bounceCount < m.bounceLimit) {
                m.bounce(x, y, (int)(point.x*10),
                        (int)(point.y*10));
            }
            else m.setEnabled(false);
        }
        // Same as above with the roles swapped, reading the velocity from fixture B.
        if ((iA instanceof BodySprite ||
                    iA instanceof Body) &&
                iB instanceof Missile) {
            float x = contact.getFixtureB().getBody().getLinearVelocity().x;
            float y = contact.getFixtureB().getBody().getLinearVelocity().y;
            Missile m = (Missile)iB;
            if (m.bounceCount < m.bounceLimit) {
                m.bounce(x, y, (int)(point.x*10),
                        (int)(point.y*10));
            }
            else m.setEnabled(false);
        }
        // This pair only reads the velocity and has no effect.
        if (iA instanceof Body &&
                iB instanceof EnemyWalker) {
            float x = contact.getFixtureB().getBody().getLinearVelocity().x;
            float y = contact.getFixtureB().getBody().getLinearVelocity().y;
        }

    }

    /**
     * Nothing is done when contacts end or around solving; these exist only to meet the
     * ContactListener interface.
     */
    @Override
    public final void endContact(final Contact contact) {
    }

    @Override
    public final void preSolve(final Contact contact, final Manifold oldManifold) {
    }

    @Override
    public final void postSolve(final Contact contact, final ContactImpulse impulse) {
    }

    /**
     * 返回是否接受接触
     */
    @Override
    public final boolean shouldCollide(final Fixture fixtureA,
            final Fixture fixtureB) {
        // The checks form one else-if chain, so the first matching pair of types decides. Every
        // side effect here happens during filtering, whenever JBox2D asks about the pair. Only the
        // four Missile pairs with a BodySprite or Body return true, and every other pair, listed
        // or not, passes through.
        InputHandler iA =
            (InputHandler)
            fixtureA.getBody().getUserData();
        InputHandler iB =
            (InputHandler)
            fixtureB.getBody().getUserData();
        // A body without user data collides with nothing.
        if (iA == null || iB == null) return false;
        // handle border hits
        if (iB instanceof BodySprite &&
                iA instanceof Missile) {
            // reflect the direction off the border
            Missile missile = (Missile)iA;
            // Mirrors the heading against the wall, e.g. an angle of 0 becomes 3π/2; the bounce
            // itself is counted once, in beginContact, whichever fixture is the missile.
            missile.setRotation((float)
                    (Math.PI/2 - missile.getRotation() + Math.PI));
            // Returning true lets the physical contact form, so beginContact then bounces or
            // disables the missile.
            return true;
        }
        else if (iA instanceof BodySprite && iB instanceof Missile) {
            Missile missile = (Missile)iB;
            missile.setRotation((float)
                    (Math.PI/2 - missile.getRotation() + Math.PI));
            return true;
        }
        else if (iB instanceof Body && iA instanceof Missile) {
            // Body hits also collide, but the heading is left unchanged and beginContact handles
            // the missile.
            return true;
        }
        else if (iA instanceof Body && iB instanceof Missile) {
            return true;
        }
        else if (iA instanceof Body && iB instanceof EnemyWalker) {
            // Walkers pass through Body bodies; the reverse order also ends in false.
            return false;
        }
        else if (iA instanceof EnemyWalker &&
                iB instanceof Missile) {
            // A player missile damages the walker by the owner's attack. The weapon's
            // getSpeedPoint then picks an extra effect: 1 slows the walker with getSlowTime and
            // getCountBonus as time and percent, 2 burns it for getFireTime at getPriceBonus
            // damage, and any other value adds nothing. An enemy missile does nothing here.
            EnemyWalker walker = (EnemyWalker)iA;
            Missile missile = (Missile)iB;
            if (missile.isPlayer) // hit by player's missile
            {
                walker.takeHit(missile.getOwnerAttack());
                // apply special effects
                switch (missile.getOwner().getWeapon().getSpeedPoint()) {
                    case 1:
                        walker.setSlowed(true);
                        walker.setSlowTime(
                                missile.getOwner().getWeapon().getSlowTime());
                        walker.setSlowPercent(
                                missile.getOwner().getWeapon().getCountBonus());
                        break;
                    case 2:
                        walker.setBurning(true);
                        walker.setBurnTime(
                                missile.getOwner().getWeapon().getFireTime());
                        walker.setBurnDamage(
                                missile.getOwner().getWeapon().getPriceBonus());
                        break;
                    default: // just ignore, do nothing
                }
            }
            // Returning false leaves the missile on its course; nothing in this branch disables
            // it.
            return false;
        }
        else if (iA instanceof Missile &&
                iB instanceof EnemyWalker) {
            // Same handling as the walker-first case with the roles swapped.
            EnemyWalker walker = (EnemyWalker)iB;
            Missile missile = (Missile)iA;
            if (missile.isPlayer) // hit by player's missile
            {
                walker.takeHit(missile.getOwnerAttack());
                // apply special effects
                switch (missile.getOwner().getWeapon().getSpeedPoint()) {
                    case 1:
                        walker.setSlowed(true);
                        walker.setSlowTime(
                                missile.getOwner().getWeapon().getSlowTime());
                        walker.setSlowPercent(
                                missile.getOwner().getWeapon().getCountBonus());
                        break;
                    case 2:
                        walker.setBurning(true);
                        walker.setBurnTime(
                                missile.getOwner().getWeapon().getFireTime());
                        // The burn takes the bonus in points, as in the mirrored case above.
                        walker.setBurnDamage(
                                missile.getOwner().getWeapon().getPriceBonus());
                        break;
                    default:
                }
            }
            return false;
        }
        else if (iA instanceof EnemyWalker &&
                iB instanceof EnemyWalker) {
            // Walkers never push each other.
            return false;
        }
        else if (iA instanceof Drone &&
                iB instanceof Missile2) {
            // A Missile2 reaching a Drone is marked arrived and set to state 2; the pair itself
            // does not collide.
            Missile2 m = (Missile2)iB;
            m.markArrived();
            m.setState((byte) 2);
            return false;
        }
        else if (iA instanceof Missile2 &&
                iB instanceof Drone) {
            Missile2 m = (Missile2)iA;
            m.markArrived();
            m.setState((byte) 2);
            return false;
        }
        else if (iA instanceof Missile2 &&
                iB instanceof EnemyWalker) {
            ((Missile2)iA).setState((byte) 2);
            // A Missile2 touching a walker is set to state 2 and adds one to the stage logic's
            // stepCount.
            Stage.getInstance().logic.stepCount++;
            return false;
        }
        else if (iA instanceof EnemyWalker &&
                iB instanceof Missile2) {
            ((Missile2)iB).setState((byte) 2);
            Stage.getInstance().logic.stepCount++;
            return false;
        }
        else if (iA instanceof Bomber &&
                iB instanceof Missile) {
            // A player missile applies the owner's attack to the bomber; an enemy missile passes
            // by with no effect.
            Bomber bomber = (Bomber)iA;
            Missile missile = (Missile)iB;
            if (missile.isPlayer) // hit by player's missile
            {
                bomber.applyDamage(missile.getOwnerAttack());
            }
            return false;
        }
        else if (iA instanceof Missile &&
                iB instanceof Bomber) {
            Bomber bomber = (Bomber)iB;
            Missile missile = (Missile)iA;
            if (missile.isPlayer) // hit by player's missile
            {
                bomber.applyDamage(missile.getOwnerAttack());
            }
            return false;
        }
        else if (iA instanceof Missile &&
                iB instanceof Missile) {
            // When a player missile meets an enemy missile, the enemy one's bounceCount is set to
            // its bounceLimit, so beginContact disables it at its next wall or Body contact. Two
            // player missiles, or two enemy missiles, leave each other alone.
            Missile mA = (Missile)iA;
            Missile mB = (Missile)iB;
            if (mA.isPlayer && !mB.isPlayer) {
                mB.bounceCount = mB.bounceLimit;
            }
            if (!mA.isPlayer && mB.isPlayer) {
                mA.bounceCount = mA.bounceLimit;
            }
            return false;
        }
        else if (iA instanceof Missile &&
                iB instanceof Tower) {
            // An enemy missile reaching the Tower is spent the same way and changes stage energy
            // by minus logic.getHits(); if that returns 3, energy drops by 3.
            Missile mA = (Missile)iA;
            if (!mA.isPlayer) {
                mA.bounceCount = mA.bounceLimit;
                Stage.getInstance().
                    changeEnergy(-Stage.getInstance().logic.getHits());
            }
            return false;
        }
        else if (iA instanceof Tower &&
                iB instanceof Missile) {
            // Mirror of the case above with the Tower as fixture A.
            Missile mB = (Missile)iB;
            if (!mB.isPlayer) {
                mB.bounceCount = mB.bounceLimit;
                Stage.getInstance().
                    changeEnergy(-Stage.getInstance().logic.getHits());
            }
            return false;
        }
        // Any pair not matched above, such as two borders, passes through.
        return false;
    }

    /**
     * Advances the physics model; createWorld must have run first.
     */
    public final void update() {
        physics.stepWorld();
    }

    /**
     * After this, update and draw fail until createWorld builds a new world.
     */
    public final void dispose() {
        physics.destroy();
        physics = null;
    }
}
