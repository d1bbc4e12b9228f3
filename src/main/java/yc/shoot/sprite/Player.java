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
    public static int baseCount = 15;
    public static final int[] STEP_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public MusicTrack[] animations;
    public boolean autoFire;
    public org.jbox2d.dynamics.Body body;
    public long chargeStart;
    private boolean charging;
    MusicPlayer animation;
    MusicPlayer chargeAnim;
    public GameTimer clock;
    public boolean dead;
    public long endTime;
    public float[] positions;
    public Vec2 position = new Vec2();
    private boolean reloading;
    public long reloadStart;
    public long reloadEnd;
    public long pauseTime;
    MusicPlayer reloadAnim;
    public float speedX;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public float velocityX;
    public float velocityY;
    public float offsetX;
    public float offsetY;
    public long startTime;
    public Point[] spawns;
    public int ammo;
    public int level;
    public int lives;
    public int maxAmmo;
    public int kills;
    public int hits;
    public int combo;
    public PhysicsModel world;
    public int score;
    public int waveCount;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onUnload() {
        super.onUnload();
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        super.onDrawOverlay(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    protected void onDrawBackground(Canvas canvas) {
        super.onDrawBackground(canvas);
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

    public final int getLevel() {
        return this.level;
    }

    public final int getWaveCount() {
        return this.waveCount;
    }

    public final boolean isCharging() {
        return this.charging;
    }

    public final boolean isReloading() {
        return this.reloading;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setCharging(boolean charging) {
        this.charging = charging;
        this.chargeStart = this.clock.getElapsed();
        if (this.chargeAnim.getState() != PlayState.Playing) {
            this.chargeAnim.play();
        }
    }

    public final void setReloading(boolean reloading) {
        this.reloading = reloading;
        this.reloadStart = this.clock.getElapsed();
        this.reloadEnd = this.clock.getElapsed();
        if (this.reloadAnim.getState() != PlayState.Playing) {
            this.reloadAnim.play();
        }
    }

    public final void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public final void setMaxAmmo(int maxAmmo) {
        this.maxAmmo = maxAmmo;
    }

    public final void setWaveCount(int waveCount) {
        this.waveCount = waveCount;
    }

    public void onStep(int steps) {
    }

    public void onSpawn(int count) {
    }
}
