/*
 * A base sprite holding the shared state of a walking unit: position and route, lives, slow and
 * burn effects, timing, and facing. Most lifecycle overrides only call super. The slow and burn
 * setters record their start times from clock and start their effect clips. onStep and onSpawn are
 * empty hooks, and position and attachment getters are locked as final.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;

import org.jbox2d.common.Vec2;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;

import yc.shoot.physics.PhysicsModel;
import yc.shoot.scene.Point;

public class Player extends InputHandler {
    /**
     * Static and mutable, so every Player and every subclass reads and writes the same value.
     */
    public static int baseCount = 15;
    public static final int[] STEP_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public MusicTrack[] animations;
    public boolean arrived;
    public org.jbox2d.dynamics.Body body;
    public long slowStart;
    private boolean slowed;
    MusicPlayer animation;
    MusicPlayer slowAnim;
    public GameTimer clock;
    public boolean paused;
    public long burnTime;
    public float[] values;
    public Vec2 position = new Vec2();
    private boolean burning;
    public long burnStart;
    public long lastBurn;
    public long pauseTime;
    MusicPlayer burnAnim;
    public float posX;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public float velocityX;
    public float velocityY;
    public float offsetX;
    public float offsetY;
    public long slowTime;
    public Point[] route;
    public int slowPercent;
    public int currentStep;
    public int lives;
    public int burnDamage;
    public int waypoint;
    public int direction;
    public int combo;
    public PhysicsModel world;
    public int previousStep;
    public int registryId;
    // Walk state the subclasses share: position y, target point, step, seed, clip and timing.
    public float posY, goalX, goalY, progress, health, nextX, nextY, stepX, stepY;
    public long lastShot;
    public int attackMode;
    MusicPlayer idleAnim;
    /** 1 facing right, -1 facing left (drawn mirrored). */
    public float facing = 1;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    protected void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
    }

    @Override
    protected void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void load() {
        super.load();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
    }

    @Override
    protected void update() {
        super.update();
    }

    @Override
    public final boolean isAttached() {
        return super.isAttached();
    }

    @Override
    public final float getX() {
        return super.getX();
    }

    @Override
    public final float getY() {
        return super.getY();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public final int getCurrentStep() {
        return this.currentStep;
    }

    public final int getRegistryId() {
        return this.registryId;
    }

    public final boolean isSlowed() {
        return this.slowed;
    }

    public final boolean isBurning() {
        return this.burning;
    }

    public final void setSlowTime(long slowTime) {
        this.slowTime = slowTime;
    }

    public final void setBurnTime(long burnTime) {
        this.burnTime = burnTime;
    }

    /**
     * Even when passed false, it resets slowStart and starts the slow clip if that clip is not
     * playing. clock and slowAnim must be assigned before the call, since neither is created here.
     */
    public final void setSlowed(boolean slowed) {
        this.slowed = slowed;
        this.slowStart = this.clock.getElapsed();
        if (this.slowAnim.getState() != PlayState.Playing) {
            this.slowAnim.play();
        }
    }

    /**
     * burnStart and lastBurn take the same clock reading, so burn timing begins at the moment of
     * the call. Like setSlowed, it needs clock and burnAnim assigned and starts the clip even when
     * passed false.
     */
    public final void setBurning(boolean burning) {
        this.burning = burning;
        this.burnStart = this.clock.getElapsed();
        this.lastBurn = this.clock.getElapsed();
        if (this.burnAnim.getState() != PlayState.Playing) {
            this.burnAnim.play();
        }
    }

    public final void setSlowPercent(int slowPercent) {
        this.slowPercent = slowPercent;
    }

    public final void setBurnDamage(int burnDamage) {
        this.burnDamage = burnDamage;
    }

    public final void setRegistryId(int registryId) {
        this.registryId = registryId;
    }

    /**
     * The value is stored as given, with no check that keeps it at 1 or -1.
     */
    public final void turn(float direction) {
        this.facing = direction;
    }

    /**
     * Empty here, as is onSpawn; subclasses override them to react to steps and spawns.
     */
    public void onStep(int steps) {
    }

    public void onSpawn(int count) {
    }
}
