/*
 * A drone target that takes five hits and is driven by a physics box body. In state 1 update
 * pushes the sprite position into the body and copies the body position back. takeHit counts the
 * hits down, and the last hit switches to state 2 and sets finished. Missile2 calls takeHit when
 * its impact clip ends. drawForeground draws the looping clip plus a bar showing the hits left.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.jbox2d.common.Vec2;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;

import yc.shoot.physics.PhysicsModel;
import yc.shoot.scene.Point;

public final class Drone extends InputHandler {
    MusicPlayer animation;
    public org.jbox2d.dynamics.Body body;
    /**
     * Starts at 5 and reset restores it to 5. The bar in drawForeground divides it by 5.0, so the
     * bar is full at 5 and empty at 0.
     */
    private int hitsLeft = 5;
    MusicTrack[] frames;
    boolean finished;
    boolean paused;
    public Vec2 position = new Vec2();
    public PhysicsModel world;
    public int state;
    public GameTimer timer;

    /**
     * The clip is picked from frames by state index, so frames must hold at least three tracks.
     * Values outside 0–2 leave the clip unchanged but are still stored in state.
     */
    private void setState(int state) {
        switch (state) {
            case 0:
                this.animation.setTrack(this.frames[state]);
                this.animation.setPlayOnce(false);
                break;
            case 1:
                this.animation.setTrack(this.frames[state]);
                this.animation.setPlayOnce(false);
                break;
            case 2:
                this.animation.setTrack(this.frames[state]);
                this.animation.setPlayOnce(false);
                break;
            default:
                break;
        }
        this.state = state;
    }

    /**
     * Each call removes one hit while any remain, and calls at zero do nothing. The fifth hit
     * switches to state 2 and sets finished at once, unless the drone is already in state 2.
     */
    public final void takeHit() {
        if (this.hitsLeft > 0) {
            this.hitsLeft--;
            if (this.hitsLeft == 0 && this.state != 2) {
                setState(2);
                this.finished = true;
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * The body is created with 30 and 35, half the 60 by 70 sprite size. Its user data points back
     * to this drone so collision code can reach it. State 1 and play start the looping clip.
     */
    public Drone(PhysicsModel world, MusicTrack[] frames, Point spawn) {
        this.frames = frames;
        this.world = world;
        this.body = world.createBoxBody(spawn.x, spawn.y, 30.0f, 35.0f, 0.0f, 1.0f, 1.0f);
        this.body.setUserData(this);
        setX(spawn.x);
        setY(spawn.y);
        setWidth(60.0f);
        setHeight(70.0f);
        this.animation = new MusicPlayer();
        setState(1);
        this.animation.play();
    }

    @Override
    protected final void update() {
        super.update();
        float bodyX;
        float bodyY;
        switch (this.state) {
            case 1:
                this.position.x = getX();
                this.position.y = getY();
                // The sprite position goes into the body first and is then read back, so any
                // change the physics model makes lands on the sprite.
                if (this.body != null) {
                    this.world.setBodyPosition(this.body, this.position);
                    bodyX = this.world.getBodyX(this.body);
                    bodyY = this.world.getBodyY(this.body);
                    setX(bodyX);
                    setY(bodyY);
                    break;
                }
                break;
            case 2:
                // Once the clip reports that it has ended, it is stopped. finished may already be
                // true from takeHit.
                if (this.animation.isFinished()) {
                    this.finished = true;
                    this.animation.stop();
                    this.animation.setPlayOnce(false);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores all five hits, clears finished and returns to state 1 without moving the body or
     * the sprite.
     */
    public final void reset() {
        this.hitsLeft = 5;
        this.finished = false;
        setState(1);
    }

    @Override
    protected final void load() {
        super.load();
    }

    @Override
    protected final void release() {
        super.release();
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    @Override
    protected final void draw(Canvas canvas) {
        super.draw(canvas);
        // A timer assigned from outside is released and dropped on the next draw.
        if (this.timer != null) {
            this.timer.release();
            this.timer = null;
        }
    }

    @Override
    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        if (this.animation != null) {
            this.animation.draw(canvas, this.paint, getCenterX(), getCenterY());
        }
        // bar of remaining hits above the sprite
        float left = getCenterX() - (getWidth() / 2.0f);
        float top = (getCenterY() - (getHeight() / 2.0f)) - 25.0f;
        float width = getWidth();
        this.paint.setColor(Color.BLUE);
        this.paint.setStyle(Paint.Style.FILL);
        // The fill width scales with hitsLeft: 3 hits left on a 60 wide sprite gives 3 / 5.0 * 60
        // = 36. The bar sits 25 above the sprite's top and is 5 high. The white outline then
        // traces the full width.
        canvas.drawRect(left, top, left + (this.hitsLeft / 5.0f * width), top + 5.0f, this.paint);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + 5.0f, this.paint);
    }

    /**
     * Only the clip is paused or resumed. On unpause, resume is called from any state other than
     * Playing.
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
}
