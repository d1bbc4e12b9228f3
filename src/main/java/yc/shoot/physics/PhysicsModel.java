package yc.shoot.physics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import java.util.ArrayList;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.Joint;

/**
 * The Physics model that holds all the physics bodies and related information.
 */
public final class PhysicsModel {

    /** The scale. */
    float scale = 10;
    
    /** The time one step advances the world: one frame at 30 frames a second. */
    static final float STEP_DT = 1f / 30f;

    /** The world. */
    private World   world;

    /** The world bounds in metres, drawn by the debug draw. */
    private final AABB bounds = new AABB();

    /** The scratch vec. */
    private Vec2    scratchVec = new Vec2();

    /** The game's contact filter. */
    private ContactFilter filter;

    /** Fixture pairs the filter refused, two entries a pair, kept while their boxes overlap. */
    private final ArrayList<Fixture> refused = new ArrayList<Fixture>();

    /**
     * Asks the game's filter once each time two fixtures meet, as JBox2D 2.0 did; 2.2 asks again
     * for a refused pair whenever one of its boxes moves.
     */
    private final ContactFilter onceFilter = new ContactFilter() {
        @Override
        public boolean shouldCollide(Fixture a, Fixture b) {
            // Pairs match in either order. A refused pair is answered false without asking the
            // game filter until stepWorld drops it. The scan is linear in the number of refused
            // pairs.
            for (int i = 0; i < refused.size(); i += 2) {
                if (refused.get(i) == a && refused.get(i + 1) == b
                        || refused.get(i) == b && refused.get(i + 1) == a) {
                    return false;
                }
            }
            // filter is not null here, because onceFilter is installed only by setContactFilter
            // after filter is assigned.
            if (filter.shouldCollide(a, b)) {
                return true;
            }
            refused.add(a);
            refused.add(b);
            return false;
        }
    };

    /** The step iterations. */
    private int     stepIterations = 0;
    
    /** The paint. */
    Paint paint;
    
    /**
     * Instantiates a new physics model.
     * 物理模型
     * @param width the width
     * @param height the height
     * @param gravity the gravity
     */
    public PhysicsModel(float width, float height, Vec2 gravity) {
        // Bounds are in metres at 10 pixels a metre: an 800 × 480 view gives (-10, -10) to (80,
        // 48). Only the debug draw reads them.
        bounds.lowerBound.set(-10, -10);
        bounds.upperBound.set(width / scale, height / scale);
        
        //虚拟的物理世界
        world = new World(gravity);
    }
    
    /**
     * Draw polygon.
     *
     * @param canvas the canvas
     * @param poly the poly
     * @param density the density of its fixture
     * @param x the x
     * @param y the y
     */
    private void drawPolygon(Canvas canvas, PolygonShape poly, float density, float x, float y) {
        paint.reset();
        // Density 0 marks a static body, drawn filled; dynamic bodies are outlined.
        if (density == 0.0f)
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        else
            paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        
        Path polyPath = new Path();
        for (int i = 0; i < poly.getVertexCount(); i++) {
            Vec2 vert = poly.getVertex(i);
            if (i == 0) {
                // Vertices are local to the body; the angle comes from the canvas rotation set in
                // draw.
                polyPath.moveTo((x + vert.x) * scale, (y + vert.y) * scale);
            } else {
                polyPath.lineTo((x + vert.x) * scale, (y + vert.y) * scale);
            }
        }
        polyPath.close();
        canvas.drawPath(polyPath, paint);
    }

    /**
     * Sets the body position, keeping its angle.
     *
     * @param body the body
     * @param vec the position in pixels
     */
    public final void setBodyPosition(Body body, Vec2 vec) {
        // Pixels to metres: (150, 40) becomes (15, 4). scratchVec is shared with setBodyVelocity,
        // so these calls must not overlap across threads.
        scratchVec.x = vec.x / scale;
        scratchVec.y = vec.y / scale;
        body.setTransform(scratchVec, body.getAngle());
    }
    
    /**
     * Creates the circle body.
     *
     * @param x the x
     * @param y the y
     * @param radius the radius
     * @param angle the angle
     * @param density the density; above 0 the body is dynamic, else static
     * @param friction the friction (0 for missiles); every body bounces back fully
     * @return the body
     */
    public final Body createCircleBody(float x, float y, float radius, float angle, float density,
        float friction) {
        CircleShape circle = new CircleShape();
        // The radius is given in pixels: 25 becomes 2.5 m.
        circle.m_radius = radius / scale;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        return createBody(fixtureDef, x, y, angle, density, friction);
    }
    
    /**
     * Creates the box body.
     *
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     * @param angle the angle
     * @param density the density; above 0 the body is dynamic, else static
     * @param friction the friction (0 for missiles); every body bounces back fully
     * @return the body
     */
    public final Body createBoxBody(float x, float y, float w, float h, float angle,
        float density, float friction) {
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so w and h are half sizes in pixels: w = 20 gives a box 40
        // px (4 m) wide.
        poly.setAsBox(w / scale, h / scale);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = poly;
        // Under the default contact filter, fixtures sharing a negative group never collide, so
        // boxes pass through each other. After setContactFilter, the group counts only if the
        // game's filter reads it.
        fixtureDef.filter.groupIndex = -1;
        return createBody(fixtureDef, x, y, angle, density, friction);
    }

    /**
     * Creates a body with one fixture; a body without density is static, as a body without mass
     * was. The shape definition's fields took the friction argument as friction and 1 as
     * restitution, which is what lets missiles ricochet off the borders.
     */
    private Body createBody(FixtureDef fixtureDef, float x, float y, float angle, float density,
        float friction) {
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        // Every body bounces back fully.
        fixtureDef.restitution = 1f;
        BodyDef bodyDef = new BodyDef();
        // Zero or negative density gives a static body.
        bodyDef.type = density > 0 ? BodyType.DYNAMIC : BodyType.STATIC;
        bodyDef.position.set(x / scale, y / scale);
        bodyDef.angle = angle;
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        return body;
    }


    
    /**
     * Destroy.
     */
    public final void destroy() {
        // Each next link is read before its joint or body is destroyed, since destroying unlinks
        // it. Afterwards world is null, and methods that use it throw.
        for (Joint j = world.getJointList(); j != null;) {
            Joint next = j.getNext();
            world.destroyJoint(j);
            j = next;
        }
        
        for (Body b = world.getBodyList(); b != null;) {
            Body next = b.getNext();
            world.destroyBody(b);
            b = next;
        }
        world = null;
        // The refused pairs name fixtures of the destroyed world, so they are dropped too.
        refused.clear();
        
        System.gc();
        Log.v("PhysicsModel", "destroy world!");
    }

    /**
     * @param canvas
     */
    public final void draw(Canvas canvas) {
        Body body = world.getBodyList();
                
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        
        while (body != null) {
            // Only the first fixture of each body is drawn; a body without fixtures is skipped.
            final Fixture fixture = body.getFixtureList();
            final Shape shape = fixture == null ? null : fixture.getShape();
            if (shape instanceof CircleShape) 
            {
                final CircleShape circle = (CircleShape) shape;
                float xPos = body.getPosition().x;
                float yPos = body.getPosition().y;
                paint.reset();
                if (fixture.getDensity() == 0.0f)
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                else
                    paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.YELLOW);
                
                float xRadius = circle.m_radius * scale;
                
                // Circles are drawn without rotation.
                canvas.drawCircle(xPos * scale, yPos * scale, xRadius, paint);
            }
            else if (shape instanceof PolygonShape) 
            {
                PolygonShape poly = (PolygonShape) shape;
                float xPos = body.getPosition().x;
                float yPos = body.getPosition().y;
                canvas.save();
                // Body angles are radians but Canvas.rotate takes degrees. The rotation pivots on
                // the body's position in pixels.
                canvas.rotate(
                        (float)Math.toDegrees(body.getAngle()),
                        xPos * scale, (yPos) * scale);
                drawPolygon(canvas, poly, fixture.getDensity(), xPos, yPos);
                canvas.restore();
            }
            body = body.getNext();
        }
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds.lowerBound.x * scale, bounds.lowerBound.y * scale,
                bounds.upperBound.x * scale, bounds.upperBound.y * scale, paint);
    }

    /**
     * Sets the body velocity.
     *
     * @param body the body
     * @param value the velocity in pixels per second
     */
    public final void setBodyVelocity(Body body, Vec2 value) {
        // Pixels per second to metres per second: 50 px/s becomes 5 m/s.
        scratchVec.x = value.x / scale;
        scratchVec.y = value.y / scale;
        body.setLinearVelocity(scratchVec);
    }


    /**
     * Sets the contact filter.
     *
     * @param filter the filter
     */
    public final void setContactFilter(ContactFilter filter) {
        this.filter = filter;
        world.setContactFilter(onceFilter);
    }

    /**
     * Sets the contact listener.
     *
     * @param listener the listener
     */
    public final void setContactListener(ContactListener listener) {
    	world.setContactListener(listener);
    }

    /**
     * Getter for the x coord of the body.
     * @param body the body
     * @return the x coord
     */
    public final float getBodyX(Body body) {
        // Metres to pixels at 10 pixels a metre.
        return body.getPosition().x * scale;
    }

    /**
     * Getter for the y coord of the body.
     * @param body the body
     * @return the y coord
     */
    public final float getBodyY(Body body) {
        return body.getPosition().y * scale;
    }
    
    
    /**
     * Sets the step iterations.
     */
    public final void setStepIterations() {
        // Until this is called, both iteration counts are 0.
        this.stepIterations = 10;
    }
    
    /**
     * Step world.
     */
    public final void stepWorld() {
        // The step is a fixed 1/30 s whatever the real frame time, with the same count for
        // velocity and position iterations.
        world.step(STEP_DT, stepIterations, stepIterations);
        // a refused pair is asked again once its boxes have parted or a body is gone
        for (int i = refused.size() - 2; i >= 0; i -= 2) {
            Fixture a = refused.get(i);
            Fixture b = refused.get(i + 1);
            if (a.getShape() == null || b.getShape() == null || !near(a, b)) {
                // Walking backwards keeps unvisited indices stable. Removing i + 1 before i keeps
                // the second index naming b.
                refused.remove(i + 1);
                refused.remove(i);
            }
        }
    }
    
    /**
     * Whether the broad phase may still hold two fixtures as a pair: its box of a fixture reaches
     * at most three extensions and two steps of motion past the fixture's own box.
     */
    private boolean near(Fixture a, Fixture b) {
        // Child 0 is the fixture's only box, as circles and polygons have a single child.
        AABB boxA = a.getAABB(0);
        AABB boxB = b.getAABB(0);
        // The margin is in metres. At rest, with aabbExtension 0.1, it is 0.6 m (6 px). With both
        // bodies at 3 m/s and aabbMultiplier 2, it adds 2 × 2 × 1/30 × 6 = 0.8 m.
        float margin = 6 * Settings.aabbExtension + 2 * Settings.aabbMultiplier * STEP_DT
                * (a.getBody().getLinearVelocity().length() + b.getBody().getLinearVelocity().length());
        // The pair counts as near when the boxes, grown by the margin, overlap on both axes.
        return boxA.lowerBound.x - margin <= boxB.upperBound.x
                && boxB.lowerBound.x - margin <= boxA.upperBound.x
                && boxA.lowerBound.y - margin <= boxB.upperBound.y
                && boxB.lowerBound.y - margin <= boxA.upperBound.y;
    }

    /**
     * Destroy body.
     *
     * @param body the body
     */
    public final void destroyBody(Body body) {
        world.destroyBody(body);
    }

}
