/*
 * Draws the tower's health bar and a damage animation. The health bitmap is clipped each frame to
 * the current share of maximum health, read from the stage's scoreBoard. While Tower.damaged is
 * set, the animation from hud.frames[18] is started once and drawn, and the flag is cleared when
 * the animation finishes.
 */
package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.PlayState;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.battle.Stage;
import yc.shoot.sprite.Tower;
import yc.shoot.ui.ButtonFactory;

final class HealthBar extends InputHandler {
    ImageNode barFrame;
    MusicPlayer barAnimation;
    final HudScene hud;

    HealthBar(HudScene scene) {
        this.hud = scene;
    }

    protected final void load() {
        super.load();
        short[] rect = Layouts.get(0, 2);
        this.barFrame = ButtonFactory.createImage(this.hud.frames[0], 20, rect[0], rect[1]);
        addChild(this.barFrame);
        this.barAnimation = new MusicPlayer();
        this.barAnimation.setTrack(this.hud.frames[18]);
    }

    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        this.hud.rect = Layouts.get(0, 17);
        canvas.save();
        short startX = this.hud.rect[0];
        short startY = this.hud.rect[1];
        // Example: with a bitmap width of 100, max health 200 and current health 150, endX =
        // startX + 100 - (50*100)/200 = startX + 75. A max health of 0 would throw on the
        // division.
        int endX = startX + (this.hud.hpBitmap.getWidth()
                - ((Stage.getInstance().scoreBoard.getMaxHealth() - (int) Stage.getInstance().scoreBoard.levelStats.values[1])
                * this.hud.hpBitmap.getWidth()) / Stage.getInstance().scoreBoard.getMaxHealth());
        canvas.clipRect(startX, startY, endX, this.hud.hpBitmap.getHeight() + startY);
        canvas.drawBitmap(this.hud.hpBitmap, this.hud.rect[0], this.hud.rect[1], this.paint);
        canvas.restore();
        if (Tower.damaged) {
            // Checking the state first keeps the animation from restarting on each frame while the
            // flag stays set.
            if (this.barAnimation.getState() != PlayState.Playing) {
                this.barAnimation.play();
                this.barAnimation.setPlayOnce(true);
            }
            this.hud.rect = Layouts.get(0, 2);
            this.barAnimation.draw(canvas, this.paint, this.hud.rect[0] + 31, this.hud.rect[1] + 27);
            if (this.barAnimation.isFinished()) {
                Tower.damaged = false;
                this.barAnimation.stop();
            }
        }
    }

    protected final void release() {
        super.release();
    }
}
