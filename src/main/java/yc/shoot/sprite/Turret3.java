/*
 * A gun that spends gold to fire Missile objects from its center toward a touch point, either one
 * shot or a fan of seven. load fetches one bullet image per gun and four gun images, creates the
 * rotating gun sprite and selects weapon 0. selectWeapon then swaps the gun and bullet images by
 * weapon id. Each shot gets a velocity scaled by the bullet image width and a circle body in the
 * stage's physics world. release hands every image back to the engine.
 */
package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.jbox2d.common.Vec2;
import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.ImageNode;

import yc.shoot.battle.Stage;
import yc.shoot.core.GameData;
import yc.shoot.core.GameState;
import yc.shoot.core.GunData;
import yc.shoot.core.SoundManager;

public final class Turret3 extends InputHandler {
    /** Offsets in degrees of the seven shots of a spread. */
    public static final int[] SPREAD_ANGLES = {-45, -30, -15, 0, 15, 30, 45};
    public Bitmap[] bulletBitmaps;
    public Bitmap bulletBitmap;
    public Bitmap gunBitmap;
    public Bitmap[] gunBitmaps;
    public ImageNode gunSprite;
    /**
     * The stage whose physics world receives each missile's body.
     */
    Stage scene;
    GunData weapon;

    public Turret3(Stage stage) {
        this.scene = stage;
    }

    public final GunData getWeapon() {
        return this.weapon;
    }

    /**
     * Returns null with no side effects when gold is below the weapon price. Otherwise it builds
     * one missile at the turret center, turns the gun sprite to match, plays sound 6 and subtracts
     * the price from gold.
     */
    public final Missile fire(float targetX, float targetY) {
        if (GameState.gold < this.weapon.getPrice()) {
            return null;
        }
        // Touch coordinates are divided by the engine scale to get world coordinates before the
        // angle from the turret center is taken.
        float worldX = targetX / GameEngine.scaleX;
        targetY /= GameEngine.scaleY;
        float angleToTarget = (float) Math.toRadians((float) Math.toDegrees(Math.atan2(targetY - getCenterY(), worldX - getCenterX())));
        float targetSpeed = this.weapon.getSpeed();
        int width = this.bulletBitmap.getWidth();
        Missile missile = Missile.create(this);
        missile.velocity = new Vec2();
        Vec2 velocity = new Vec2();
        // The speed scales with the bullet image width: weapon speed 0.5 with a 16 wide bullet
        // gives a length of 8, so aiming straight right yields a velocity of (8, 0).
        float motionX = targetSpeed * width;
        velocity.x = (float) (motionX * Math.cos(angleToTarget));
        float motionY = targetSpeed * width;
        velocity.y = (float) (motionY * Math.sin(angleToTarget));
        missile.velocity = velocity;
        missile.setAnchor(3);
        missile.setX(getCenterX());
        missile.setY(getCenterY());
        // Adds a quarter turn to the heading and wraps at a full turn, in radians.
        missile.setRotation((float) ((angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
        // The radius is a quarter of the bullet width using integer division, so a 16 wide bullet
        // gets 4 and a 15 wide one gets 3.
        missile.body = this.scene.world.physics.createCircleBody(missile.getX(), missile.getY(), this.bulletBitmap.getWidth() / 4, angleToTarget, 1.0f, 0.0f);
        missile.body.setUserData(missile);
        missile.bounceLimit = this.weapon.getCount();
        missile.image = this.bulletBitmap;
        missile.setZOrder(100);
        this.gunSprite.setRotation((float) ((angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
        SoundManager.effects.playSound(6);
        GameState.gold -= this.weapon.getPrice();
        return missile;
    }

    /**
     * Uses the same gold check, but seven missiles cost one price. Sound 6 plays once per missile,
     * so seven times.
     */
    public final Missile[] fireSpread(float targetX, float targetY) {
        if (GameState.gold < this.weapon.getPrice()) {
            return null;
        }
        this.weapon.getId();
        float worldX = targetX / GameEngine.scaleX;
        targetY /= GameEngine.scaleY;
        Missile[] missiles = new Missile[7];
        for (int i = 0; i < missiles.length; i++) {
            // The SPREAD_ANGLES offset is added in degrees before conversion, so an aim of 10
            // degrees gives shots from -35 to 55 degrees.
            float angleToTarget = (float) Math.toRadians((float) Math.toDegrees(Math.atan2(targetY - getCenterY(), worldX - getCenterX())) + SPREAD_ANGLES[i]);
            missiles[i] = Missile.create(this);
            missiles[i].velocity = new Vec2();
            float targetSpeed = this.weapon.getSpeed();
            int width = this.bulletBitmap.getWidth();
            Vec2 velocity = new Vec2();
            float motionX = targetSpeed * width;
            velocity.x = (float) (motionX * Math.cos(angleToTarget));
            motionX = targetSpeed * width;
            velocity.y = (float) (motionX * Math.sin(angleToTarget));
            missiles[i].velocity = velocity;
            missiles[i].setAnchor(3);
            missiles[i].setX(getCenterX());
            missiles[i].setY(getCenterY());
            missiles[i].setRotation((float) ((angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
            missiles[i].body = this.scene.world.physics.createCircleBody(missiles[i].getX(), missiles[i].getY(), this.bulletBitmap.getWidth() / 4, angleToTarget, 1.0f, 0.0f);
            missiles[i].body.setUserData(missiles[i]);
            missiles[i].bounceLimit = this.weapon.getCount();
            missiles[i].image = this.bulletBitmap;
            missiles[i].setZOrder(100);
            // Index 3 has offset 0, so the gun sprite points at the aim itself.
            if (i == 3) {
                this.gunSprite.setRotation((float) ((angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
            }
            SoundManager.effects.playSound(6);
            // Replaces the weapon count just set, so every spread shot gets a bounceLimit of 1.
            missiles[i].bounceLimit = 1;
        }
        GameState.gold -= this.weapon.getPrice();
        return missiles;
    }

    @Override
    protected final void load() {
        super.load();
        // There is one bullet image per gun in GameData and a fixed four gun images. selectWeapon
        // indexes both arrays by weapon id, so every id must fit both.
        this.bulletBitmaps = new Bitmap[GameData.gunCount];
        for (int i = 0; i < this.bulletBitmaps.length; i++) {
            this.bulletBitmaps[i] = GameEngine.getBitmap(this, "gamerun/bullet/bullet" + i + ".png");
        }
        this.gunBitmaps = new Bitmap[4];
        for (int i = 0; i < this.gunBitmaps.length; i++) {
            this.gunBitmaps[i] = GameEngine.getBitmap(this, "gamerun/gun/gun" + i + ".png");
        }
        // The sprite must exist before selectWeapon, which sets its bitmap.
        this.gunSprite = new ImageNode();
        selectWeapon(0);
        this.gunSprite.setAnchor(3);
        this.gunSprite.setWidth(this.gunBitmap.getWidth());
        // The sprite is twice as tall as the gun image.
        this.gunSprite.setHeight(this.gunBitmap.getHeight() * 2);
        addChild(this.gunSprite);
    }

    @Override
    protected final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * load must run first, since this reads the image arrays and gunSprite. The weapon index goes
     * into GameData.guns, and the images are then chosen by that gun's id.
     */
    public final void selectWeapon(int weapon) {
        this.weapon = GameData.guns[weapon];
        this.gunBitmap = this.gunBitmaps[this.weapon.getId()];
        this.gunSprite.setBitmap(this.gunBitmap);
        this.bulletBitmap = this.bulletBitmaps[this.weapon.getId()];
    }

    @Override
    protected final void release() {
        super.release();
        // Each image goes back to the engine and the arrays are dropped. The current gun and
        // bullet images are then returned separately.
        for (Bitmap bitmap : this.gunBitmaps) {
            GameEngine.putBitmap(this, bitmap);
        }
        this.gunBitmaps = null;
        for (Bitmap bitmap : this.bulletBitmaps) {
            GameEngine.putBitmap(this, bitmap);
        }
        this.bulletBitmaps = null;
        GameEngine.putBitmap(this, this.bulletBitmap);
        this.bulletBitmap = null;
        GameEngine.putBitmap(this, this.gunBitmap);
        this.gunBitmap = null;
    }
}
