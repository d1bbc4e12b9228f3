package yc.shoot.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.a.b.f;
import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.engine.graphics.ImageSprite;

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
    public ImageSprite gunSprite;
    Stage scene;
    GunData weapon;

    public Turret3(Stage stage) {
        this.scene = stage;
    }

    public final GunData getWeapon() {
        return this.weapon;
    }

    public final Missile fire(float tagetX, float targetY) {
        if (GameState.gold < this.weapon.getPrice()) {
            return null;
        }
        float targetX = tagetX / GameEngine.scaleX;
        targetY /= GameEngine.scaleY;
        float angleToTarget = (float) Math.toRadians((float) Math.toDegrees(Math.atan2((double) (targetY - getWorldY()), (double) (targetX - getWorldX()))));
        float targetSpeed = this.weapon.getSpeed();
        int width = this.bulletBitmap.getWidth();
        Missile missile = Missile.create(this);
        missile.velocity = new f();
        f velocity = new f();
        float motionX = targetSpeed * ((float) width);
        velocity.c_5 = (float) (((double) motionX) * Math.cos((double) angleToTarget));
        float motionY = targetSpeed * ((float) width);
        velocity.d = (float) (((double) motionY) * Math.sin((double) angleToTarget));
        missile.velocity = velocity;
        missile.setType(3);
        missile.setX(getWorldX());
        missile.setY(getWorldY());
        missile.init();
        missile.setRotation((float) (((double) angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
        missile.animation = this.scene.world.animations.createAnimation(missile.getWorldX(), missile.getWorldY(), this.bulletBitmap.getWidth() / 4, angleToTarget, 1.0f, 0.0f);
        missile.animation.attach(missile);
        missile.damage = this.weapon.getCount();
        missile.image = this.bulletBitmap;
        missile.setZOrder(100);
        this.gunSprite.setRotation((float) (((double) angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
        SoundManager.instance.play(6);
        GameState.gold -= this.weapon.getPrice();
        return missile;
    }

    public final Missile[] fireSpread(float targetX, float targetY) {
        if (GameState.gold < this.weapon.getPrice()) {
            return null;
        }
        this.weapon.getId();
        float worldX = targetX / GameEngine.scaleX;
        targetY /= GameEngine.scaleY;
        Missile[] missiles = new Missile[7];
        for (int i = 0; i < missiles.length; i++) {
            float angleToTarget = (float) Math.toRadians((float) Math.toDegrees(Math.atan2((double) (targetY - getWorldY()), (double) (worldX - getWorldX()))) + SPREAD_ANGLES[i]);
            missiles[i] = Missile.create(this);
            missiles[i].velocity = new f();
            float targetSpeed = this.weapon.getSpeed();
            int width = this.bulletBitmap.getWidth();
            f velocity = new f();
            float motionX = targetSpeed * ((float) width);
            velocity.c_5 = (float) (((double) motionX) * Math.cos((double) angleToTarget));
            motionX = targetSpeed * ((float) width);
            velocity.d = (float) (((double) motionX) * Math.sin((double) angleToTarget));
            Missile missile = missiles[i];
            missile.velocity = velocity;
            missiles[i].setType(3);
            missiles[i].setX(getWorldX());
            missiles[i].setY(getWorldY());
            missiles[i].init();
            missiles[i].setRotation((float) (((double) angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
            missiles[i].animation = this.scene.world.animations.createAnimation(missiles[i].getWorldX(), missiles[i].getWorldY(), this.bulletBitmap.getWidth() / 4, angleToTarget, 1.0f, 0.0f);
            missiles[i].animation.attach(missiles[i]);
            missiles[i].damage = this.weapon.getCount();
            missiles[i].image = this.bulletBitmap;
            missiles[i].setZOrder(100);
            if (i == 3) {
                this.gunSprite.setRotation((float) (((double) angleToTarget + 1.5707963267948966d) % 6.283185307179586d));
            }
            SoundManager.instance.play(6);
            missiles[i].damage = 1;
        }
        GameState.gold -= this.weapon.getPrice();
        return missiles;
    }

    @Override
    protected final void onLoad() {
        super.onLoad();
        this.bulletBitmaps = new Bitmap[GameData.gunCount];
        for (int i = 0; i < this.bulletBitmaps.length; i++) {
            this.bulletBitmaps[i] = GameEngine.getBitmap(this, "gamerun/bullet/bullet" + i + ".png");
        }
        this.gunBitmaps = new Bitmap[4];
        for (int i = 0; i < this.gunBitmaps.length; i++) {
            this.gunBitmaps[i] = GameEngine.getInstance().bitmapCache.loadBitmap(this, "gamerun/gun/gun" + i + ".png");
        }
        this.gunSprite = new ImageSprite();
        selectWeapon(0);
        this.gunSprite.setType(3);
        this.gunSprite.setWidth((float) this.gunBitmap.getWidth());
        this.gunSprite.setHeight((float) (this.gunBitmap.getHeight() * 2));
        addSprite(this.gunSprite);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void selectWeapon(int weapon) {
        this.weapon = GameData.guns[weapon];
        this.gunBitmap = this.gunBitmaps[this.weapon.getId()];
        this.gunSprite.setBitmap(this.gunBitmap);
        this.bulletBitmap = this.bulletBitmaps[this.weapon.getId()];
    }

    @Override
    protected final void onUnload() {
        super.onUnload();
        for (Bitmap putBitmap : this.gunBitmaps) {
            GameEngine.getInstance().bitmapCache.releaseBitmap(this, putBitmap);
        }
        this.gunBitmaps = null;
        for (Bitmap putBitmap2 : this.bulletBitmaps) {
            GameEngine.getInstance().bitmapCache.releaseBitmap(this, putBitmap2);
        }
        this.bulletBitmaps = null;
        GameEngine.getInstance().bitmapCache.releaseBitmap(this, this.bulletBitmap);
        this.bulletBitmap = null;
        GameEngine.getInstance().bitmapCache.releaseBitmap(this, this.gunBitmap);
        this.gunBitmap = null;
    }
}
