/*
 * A tank that walks from y 384 to the center of its Turret2 owner, then calls the owner's charge
 * every 200 units of its own timer. Taking damage down to zero health switches it to state 2,
 * which plays a one-shot clip. When that clip ends, the tank sets finished, leaves the stage's
 * tank registry under registryId, queues its physics body in pendingNodes and detaches. The state
 * field selects both the clip and the update branch: 0 charges, 1 walks, 2 ends. The timer is
 * created and started in the constructor and released in release.
 */
package yc.shoot.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.jbox2d.common.Vec2;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.PlayState;

import yc.shoot.battle.Stage;
import yc.shoot.physics.PhysicsModel;
import yc.shoot.scene.RobotInfo;

public final class Tank extends InputHandler {
    MusicPlayer animation = new MusicPlayer();
    public org.jbox2d.dynamics.Body body;
    public float currentX;
    public float currentY;
    /**
     * The timer reading at the last charge or at arrival; state 0 measures the 200 interval from
     * it.
     */
    private long lastShotTime;
    public MusicTrack[] frames;
    public GameTimer timer;
    private boolean paused;
    private int health;
    private int maxHealth;
    /**
     * The Turret2 the tank walks to and keeps charging once there.
     */
    Turret2 owner;
    public Vec2 position = new Vec2();
    public PhysicsModel world;
    private boolean arrived;
    private boolean finished;
    public int state;
    public float targetX;
    public float targetY;
    private int registryId;
    public float velX;
    public float velY;
    public float nextX, nextY;

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Health starts at the maximum, since the value from getRobotHp is overwritten. The tank
     * starts at the gun's x and y 384. setOwner runs before the body exists and sets the target
     * and state 1. The tank's own timer starts here and paces the charges.
     */
    public Tank(PhysicsModel model, MusicTrack[] animations, Turret2 gun, RobotInfo info) {
        this.world = model;
        this.frames = animations;
        this.health = info.getRobotHp();
        this.maxHealth = info.getRobotMaxHp();
        this.health = this.maxHealth;
        this.currentX = gun.getCenterX();
        this.currentY = 384.0f;
        setOwner(gun);
        setWidth(60.0f);
        setHeight(40.0f);
        this.body = model.createBoxBody(this.currentX, this.currentY, 20.0f, 20.0f, 0.0f, 1.0f, 1.0f);
        this.body.setUserData(this);
        setX(this.currentX);
        setY(this.currentY);
        this.animation.play();
        this.timer = GameTimer.create();
        this.timer.start();
    }

    /**
     * Does nothing unless attached. It hides the tank, removes it from the logic's tank registry
     * when logic exists, queues the body and leaves the parent.
     */
    public final void recycle() {
        if (isAttached()) {
            setVisible(false);
            setTouchable(false);
            if (Stage.getInstance().logic != null) {
                Stage.getInstance().logic.cores.tanks.remove(this.registryId);
            }
            Stage.getInstance().pendingNodes.add(this.body);
            getParent().removeChild(this);
            detach();
        }
    }

    /**
     * Can retarget an existing tank: arrived is cleared and state 1 restarts the walk toward the
     * new gun's center. This also works from state 2, because setState only refuses a repeat of
     * state 2.
     */
    public final void setOwner(Turret2 gun) {
        this.owner = gun;
        this.targetX = gun.getCenterX();
        this.targetY = gun.getCenterY();
        this.arrived = false;
        setState((byte) 1);
    }

    @Override
    protected final void update() {
        super.update();
        if (!this.paused) {
            // The +1 puts a tank one z step above a Missile2 at the same height, because Missile2
            // uses the same formula without it.
            setZOrder((int) ((getCenterY() * 100.0f) / GameEngine.getInstance().getViewHeight()) + 1);
            switch (this.state) {
                case 0: {
                    // For example, with lastShotTime at 1000, a reading of 1150 does nothing,
                    // while 1200 calls charge and moves lastShotTime to 1200.
                    long elapsed = this.timer.getElapsed();
                    if (elapsed - this.lastShotTime >= 200) {
                        this.owner.charge();
                        this.lastShotTime = elapsed;
                    }
                    break;
                }
                case 1:
                    if (!this.arrived) {
                        // The same walk as Missile2: 2 units per frame along the heading from the
                        // current point to the target.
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
                        if (this.body != null) {
                            this.world.setBodyPosition(this.body, this.position);
                            float bodyX = this.world.getBodyX(this.body);
                            float bodyY = this.world.getBodyY(this.body);
                            setX(bodyX);
                            setY(bodyY);
                        }
                        // On arrival the tracked coordinates snap to the target and state 0 loops
                        // clip 0. lastShotTime is set so that the first charge comes a full 200
                        // later rather than at once.
                        if (Math.abs(this.currentX - this.targetX) <= 5.0f && Math.abs(this.currentY - this.targetY) <= 5.0f) {
                            this.currentX = this.targetX;
                            this.currentY = this.targetY;
                            this.arrived = true;
                            setState((byte) 0);
                            this.lastShotTime = this.timer.getElapsed();
                        }
                    }
                    break;
                case 2:
                    // finished becomes true only when the play-once clip of state 2 ends, and the
                    // tank is then removed from the registry and the stage.
                    if (this.animation.isFinished()) {
                        this.finished = true;
                        if (isAttached()) {
                            setVisible(false);
                            setTouchable(false);
                            Stage.getInstance().logic.cores.tanks.remove(this.registryId);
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
        // The timer is released and cleared so that a second release skips it.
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

    private void setState(byte state) {
        // Only a repeat of state 2 is refused, so further damage cannot restart the play-once
        // clip. Any other change goes through, even one out of state 2.
        if (this.state != 2 || state != 2) {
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
                    this.animation.setPlayOnce(true);
                    break;
                default:
                    break;
            }
            this.state = state;
        }
    }

    @Override
    protected final void onShow() {
        super.onShow();
    }

    @Override
    protected final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.animation != null) {
            this.animation.draw(canvas, this.paint, getCenterX(), getCenterY());
        }
        // health bar above the sprite
        float left = getCenterX() - (getWidth() / 2.0f);
        float top = (getCenterY() - (getHeight() / 2.0f)) - 40.0f;
        float width = getWidth();
        this.paint.setColor(-39539);
        this.paint.setStyle(Paint.Style.FILL);
        // The fill is health / maxHealth of the width, computed in float: 30 of 120 on a 60 wide
        // tank gives 15. The bar sits 40 above the sprite's top and is 5 high.
        canvas.drawRect(left, top, left + (((float) this.health) / this.maxHealth * width), top + 5.0f, this.paint);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + 5.0f, this.paint);
    }

    @Override
    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
    }

    public final void setRegistryId(int id) {
        this.registryId = id;
    }

    /**
     * While paused, update skips everything, so walking, charging and removal all wait. The clip
     * is paused or resumed to match.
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

    /**
     * The amount is added, so damage must be passed as a negative number, and a positive amount
     * raises health with no cap at maxHealth. For example, health 10 with amount -15 gives -5,
     * which is clamped to 0 and enters state 2. Once health is 0, further calls do nothing.
     */
    public final void takeDamage(int amount) {
        if (this.health > 0) {
            this.health += amount;
            if (this.health <= 0) {
                this.health = 0;
                setState((byte) 2);
            }
        }
    }
}
