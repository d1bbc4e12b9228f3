package yc.shoot.physics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import org.a.a.a.b;
import org.a.a.a.k;
import org.a.a.a.m;
import org.a.a.a_2;
import org.a.b.f;
import org.a.c.b_2;
import org.a.c.c.c;
import org.a.c.d;
import org.a.c.e;
import org.a.c.l;

/**
 * The Physics model that holds all the physics bodies and related information.
 */
public final class PhysicsModel {

    /** The scale. */
    float scale = 10;
    
    /** The world. */
    private l       world;

    /** The scratch vec. */
    private f       scratchVec = new f();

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
    public PhysicsModel(float width, float height, f gravity) {
        a_2 worldAABB = new a_2();
        worldAABB.a.c_5 = -10;
        worldAABB.a.d = -10;
        worldAABB.b.c_5 = width / scale;
        worldAABB.b.d = height / scale;
        
        //虚拟的物理世界
        world = new l(worldAABB, gravity);
    }
    
    /**
     * Draw polygon.
     *
     * @param canvas the canvas
     * @param poly the poly
     * @param x the x
     * @param y the y
     */
    private void drawPolygon(Canvas canvas, org.a.a.a.l poly, float x, float y) {
        paint.reset();
        if (poly.s() == 0.0f)
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        else
            paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        
        f[] polyVerts = poly.d();
        
        
        Path polyPath = new Path();
        for (int i = 0; i < polyVerts.length; i++) {
            if (i == 0) {
                polyPath.moveTo((x + polyVerts[i].c_5) * scale, (y + polyVerts[i].d) * scale);
            } else {
                polyPath.lineTo((x + polyVerts[i].c_5) * scale, (y + polyVerts[i].d) * scale);
            }
        }
        polyPath.close();
        canvas.drawPath(polyPath, paint);
    }

    /**
     * Sets the body position.
     *
     * @param body the body
     * @param vec the vec
     */
    public static void setBodyPosition(org.a.c.a_2 body, f vec) {
        body.a(vec, body.c());
    }
    
    /**
     * Creates the circle body.
     *
     * @param x the x
     * @param y the y
     * @param radius the radius
     * @param angle the angle
     * @param density the density
     * @param elasticity the elasticity
     * @return the body
     */
    public final org.a.c.a_2 createCircleBody(float x, float y, float radius, float angle, float density,
        float elasticity) {
        org.a.a.a.a circle = new org.a.a.a.a();
        circle.g = density;
        circle.e = elasticity;
        circle.f = 1f;
        circle.a = radius / scale;
        b_2 bodyDef = new b_2();
        bodyDef.c.a(x / scale, y / scale);
        bodyDef.d = angle;
        org.a.c.a_2 body = world.a(bodyDef);
        body.a(circle);
        body.a();
        return body;
    }
    
    /**
     * Creates the box body.
     *
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     * @param angle the angle
     * @param density the density
     * @param elasticity the elasticity
     * @return the body
     */
    public final org.a.c.a_2 createBoxBody(float x, float y, float w, float h, float angle,
        float density, float elasticity) {
        k poly = new k();
        poly.h.c = -1;
        poly.g = density;
        poly.e = elasticity;
        poly.f = 1f;
        float wh = w / scale;
        float ht = h / scale;
        poly.a.clear();
        poly.a.add(new f(-wh, -ht));
        poly.a.add(new f(wh, -ht));
        poly.a.add(new f(wh, ht));
        poly.a.add(new f(-wh, ht));
        b_2 bodyDef = new b_2();
        bodyDef.c.a(x / scale, y / scale);
        bodyDef.d = angle;
        org.a.c.a_2 body = world.a(bodyDef);
        body.a(poly);
        body.a();
        return body;
    }


    
    /**
     * Destroy.
     */
    public final void destroy() {
        for (c j = world.c(); j != null;) {
            c tmp = j.i();
            j.b();
            j = tmp;
        }
        
        for (org.a.c.a_2 b = world.b(); b != null;) {
            org.a.c.a_2 ax = b.o();
            world.a(b);
            b = ax;
        }
        world.a(world.a());
        world.e();
        world = null;
        
        System.gc();
        Log.v("PhysicsModel", "destroy world!");
    }

    /**
     * @param canvas
     */
    public final void draw(Canvas canvas) {
        org.a.c.a_2 body = world.b();
                
        if (paint == null) {
            paint = new Paint();
        }
        paint.reset();
        
        while (body != null) {
            final m shape = body.n();
            if (shape instanceof b) 
            {
                final b circle = (b) shape;
                float xPos = body.c().c_5;
                float yPos = body.c().d;
                paint.reset();
                if (circle.s() == 0.0f)
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                else
                    paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.YELLOW);
                
                float xRadius = circle.a() * scale;
                
                canvas.drawCircle(xPos * scale, yPos * scale, xRadius, paint);
            }
            else if (shape instanceof org.a.a.a.l) 
            {
                org.a.a.a.l poly = (org.a.a.a.l) shape;
                float xPos = body.c().c_5;
                float yPos = body.c().d;
                canvas.save();
                canvas.rotate(
                        (float)Math.toDegrees(body.e()),
                        xPos * scale, (yPos) * scale);
                drawPolygon(canvas, poly, xPos, yPos);
                canvas.restore();
            }
            body = body.o();
        }
        a_2 bounds = world.d();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(bounds.a.c_5 * scale, bounds.a.d * scale, bounds.b.c_5 * scale, bounds.b.d * scale,
                paint);
    }

    /**
     * Sets the body velocity.
     *
     * @param body the body
     * @param value the value
     */
    public final void setBodyVelocity(org.a.c.a_2 body, f value) {
        scratchVec.c_5 = value.c_5 / scale;
        scratchVec.d = value.d / scale;
        body.a(scratchVec);
    }


    /**
     * Adds the joint.
     *
     * @param def the def
     */
    public final void addJoint(d def) {
        world.a(def);
    }

    /**
     * Adds the contact.
     *
     * @param def the def
     */
    public final void addContact(e def) {
    	world.a(def);
    }

    /**
     * Getter for the x coord of the body.
     * @param body the body
     * @return the x coord
     */
    public final float getBodyX(org.a.c.a_2 body) {
        return body.d().c_5 * scale;
    }

    /**
     * Getter for the y coord of the body.
     * @param body the body
     * @return the y coord
     */
    public final float getBodyY(org.a.c.a_2 body) {
        return body.d().d * scale;
    }
    
    
    /**
     * Sets the step iterations.
     */
    public final void setStepIterations() {
        this.stepIterations = 10;
    }
    
    /**
     * Step world.
     */
    public final void stepWorld() {
        world.a(stepIterations);
    }
    
    /**
     * Destroy body.
     *
     * @param body the body
     */
    public final void destroyBody(org.a.c.a_2 body) {
        world.a(body);
    }

}
