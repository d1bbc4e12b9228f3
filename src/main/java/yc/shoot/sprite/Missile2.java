/*
 * A missile that walks 2 units per frame from a fixed start toward the center of a Drone, then
 * plays a one-shot impact clip. When that clip ends after arrival, it hits the drone and removes
 * itself. The stage's bullet pool holds it under registryId. Both recycle and impact hide it,
 * unregister it, hand its physics body to the stage's pendingNodes and detach it. The state field
 * drives update: state 1 walks, state 2 waits for the clip, and once state 2 is set it is never
 * left.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;

import org.jbox2d.common.Vec2;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;

import yc.shoot.battle.Stage;
import yc.shoot.physics.PhysicsModel;

public final class Missile2 extends InputHandler {
    MusicPlayer animation;
    public org.jbox2d.dynamics.Body body;
    public float currentX;
    public float currentY;
    public float targetX;
    public float targetY;
    public float nextX;
    public float nextY;
    public float velX;
    public float velY;
    public MusicTrack[] frames;
    public GameTimer timer;
    /**
     * The drone that receives takeHit when the impact clip ends after arrival.
     */
    Drone target;
    /**
     * The key under which the stage's bullet pool holds this missile. setRegistryId must set it
     * before recycle or impact removes the entry.
     */
    private int registryId;
    private boolean paused;
    private boolean arrived;
    public Vec2 position = new Vec2();
    public PhysicsModel world;
    public int state;

    /**
     * Starts at the drone's center x and at y 384. It aims at the drone's center as read now, so
     * later drone movement does not change targetX or targetY. state is still 0 here, so
     * setState(1) passes its guard.
     */
    public Missile2(PhysicsModel model, MusicTrack[] clips, Drone drone) {
        this.world = model;
        this.frames = clips;
        this.target = drone;
        this.currentX = drone.getCenterX();
        this.currentY = 384.0f;
        this.targetX = drone.getCenterX();
        this.targetY = drone.getCenterY();
        this.body = model.createBoxBody(this.currentX, this.currentY, 20.0f, 20.0f, 0.0f, 1.0f, 1.0f);
        this.body.setUserData(this);
        setX(this.currentX);
        setY(this.currentY);
        this.animation = new MusicPlayer();
        setState((byte) 1);
        this.animation.play();
    }

    /**
     * Does nothing unless attached. Hides the missile and drops it from the bullet pool when the
     * stage has game logic. The body is queued in pendingNodes rather than touched here, and then
     * the missile leaves its parent.
     */
    public final void recycle() {
        if (isAttached()) {
            setVisible(false);
            setTouchable(false);
            if (((Stage) getParent()).logic != null) {
                ((Stage) getParent()).logic.pools.bullets.remove(this.registryId);
            }
            Stage.getInstance().pendingNodes.add(this.body);
            getParent().removeChild(this);
            detach();
        }
    }

    /**
     * Lets outside code flag arrival. Steering in state 1 then stops, and the end of a state 2
     * clip will call takeHit.
     */
    public final void markArrived() {
        this.arrived = true;
    }

    /**
     * Once state is 2, every later call is ignored. Clip 1 loops, while clip 2 plays once so that
     * its end can trigger the impact in update.
     */
    public final void setState(byte state) {
        if (this.state != 2) {
            switch (state) {
                case 1:
                    this.animation.setTrack(this.frames[state]);
                    this.animation.setPlayOnce(false);
                    break;
                case 2:
                    this.animation.setTrack(this.frames[state]);
                    this.animation.setPlayOnce(true);
                    break;
                default:
                    break;
            }
            this.state = state;
        }
    }

    @Override
    protected final void update() {
        super.update();
        if (!this.paused) {
            // The z order grows with screen height: in a view 768 high, a center y of 384 gives
            // 50, so lower sprites get a larger z.
            setZOrder((int) ((getCenterY() * 100.0f) / GameEngine.getInstance().getViewHeight()));
            switch (this.state) {
                case 1:
                    if (!this.arrived) {
                        // The heading is recomputed every frame from the current point to the
                        // fixed target, and each step is 2 long. For a target 30 right and 40
                        // down, the angle is atan2(40, 30), which gives velX 1.2 and velY 1.6.
                        float angle = (float) Math.toRadians((float) Math.toDegrees(Math.atan2(this.targetY - this.currentY, this.targetX - this.currentX)));
                        this.velX = (float) (Math.cos(angle) * 2.0d);
                        this.velY = (float) (Math.sin(angle) * 2.0d);
                        this.nextX = getX() + this.velX;
                        this.nextY = getY() + this.velY;
                        setX(this.nextX);
                        setY(this.nextY);
                        this.currentX = this.nextX;
                        this.currentY = this.nextY;
                        this.position.x = getX();
                        this.position.y = getY();
                        // The new position goes into the body, and the sprite then takes whatever
                        // position the physics model reports.
                        if (this.body != null) {
                            this.world.setBodyPosition(this.body, this.position);
                            float bodyX = this.world.getBodyX(this.body);
                            float bodyY = this.world.getBodyY(this.body);
                            setX(bodyX);
                            setY(bodyY);
                        }
                        // Arrival needs both axes within 5 of the target. It switches to the
                        // play-once impact clip.
                        if (Math.abs(this.currentX - this.targetX) <= 5.0f && Math.abs(this.currentY - this.targetY) <= 5.0f) {
                            this.arrived = true;
                            setState((byte) 2);
                        }
                    }
                    break;
                case 2:
                    // Removal waits for the impact clip to end. Because setState is public, state
                    // 2 can be entered without arrival, and the missile then ends without hitting
                    // the drone.
                    if (this.animation.isFinished()) {
                        if (this.arrived) {
                            this.target.takeHit();
                        }
                        // The same teardown as recycle: hide, leave the bullet pool, queue the
                        // body, then detach.
                        if (isAttached()) {
                            setVisible(false);
                            setTouchable(false);
                            ((Stage) getParent()).logic.pools.bullets.remove(this.registryId);
                            Stage.getInstance().pendingNodes.add(this.body);
                            getParent().removeChild(this);
                            detach();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final void load() {
        super.load();
    }

    @Override
    protected final void release() {
        super.release();
        // The timer is released only if one was assigned. It is cleared so that a second release
        // skips it.
        if (this.timer != null) {
            this.timer.release();
            this.timer = null;
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onShow() {
        super.onShow();
    }

    @Override
    protected final void draw(Canvas canvas) {
        super.draw(canvas);
        // The clip is drawn centered on the sprite.
        if (this.animation != null) {
            this.animation.draw(canvas, this.paint, getCenterX(), getCenterY());
        }
    }

    @Override
    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
    }

    public final void setRegistryId(int id) {
        this.registryId = id;
    }

    /**
     * The paused flag freezes update entirely, including z order, walking and removal. The clip is
     * paused or resumed alongside it.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        if (this.paused) {
            if (this.animation.getState() == PlayState.Playing) {
                this.animation.pause();
            }
        } else if (this.animation.getState() != PlayState.Playing) {
            this.animation.resume();
        }
    }

    public final int getRegistryId() {
        return this.registryId;
    }
}
