/*
 * Runs the shield skill button with a five-second cooldown, and draws a score progress bar. load()
 * builds the button, starts a GameTimer, subscribes to clicks and leaves the skill ready. A
 * matching click plays a sound and calls the stage logic's onEnd(), while tryUseSkill() is the
 * gate that arms the cooldown and update() clears it after 5000 timer units. drawForeground()
 * draws the logic's countdown, the cooldown bitmap clipped to elapsed time, and a progress bar
 * whose fill and marker follow score over lives.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.battle.Stage;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextPainter;

public final class ShieldSkillButton extends InputHandler implements EventListener {
    GameTimer cooldownTimer;
    long cooldownStart;
    boolean skillActive;
    public Button skillButton;
    final HudScene hud;

    public ShieldSkillButton(HudScene scene) {
        this.hud = scene;
    }

    /**
     * While the cooldown runs this shows a red overlay message and returns false. Otherwise it
     * records the timer reading the cooldown is measured from.
     */
    public final boolean tryUseSkill() {
        if (this.skillActive) {
            OverlayRenderer.show("技能CD中", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
            return false;
        }
        this.skillActive = true;
        this.cooldownStart = this.cooldownTimer.getElapsed();
        return true;
    }

    public final void handleEvent(PooledEvent event) {
        // The click source is matched against the button held by hud.modeTwoPanel. Clearing
        // event.active marks the event as consumed.
        if (event.getEventType() == clickEventId && event.getData() == this.hud.modeTwoPanel.skillButton) {
            SoundManager.effects.playSound(10);
            event.active = false;
            Stage.getInstance().logic.onEnd();
        }
    }

    public final boolean isSkillActive() {
        return this.skillActive;
    }

    protected final void update() {
        super.update();
        if (this.skillActive && this.cooldownTimer.getElapsed() - this.cooldownStart >= 5000) {
            this.skillActive = false;
        }
    }

    public final void resetSkill() {
        this.skillActive = false;
    }

    protected final void load() {
        super.load();
        this.hud.rect = Layouts.get(0, 10);
        this.skillButton = ButtonFactory.createButton(this.hud.frames[9], this.hud.frames[9], 20, this.hud.rect[0], this.hud.rect[1]);
        addChild(this.skillButton);
        this.cooldownTimer = GameTimer.create();
        this.cooldownTimer.start();
        this.cooldownStart = this.cooldownTimer.getElapsed();
        this.skillButton.clickEvent.addListener(this);
        // Starting inactive means the first tryUseSkill() after loading succeeds.
        this.skillActive = false;
    }

    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        TextPainter.drawText(
            canvas,
            this.paint,
            TextPainter.COUNT_STYLE,
            String.valueOf(Stage.getInstance().logic.countdown),
            0,
            10,
            23.0f,
            35.0f,
            17
        );
        this.hud.rect = Layouts.get(0, 10);
        // The slot position is read again each frame and shifted by 4 and 2 before the clip.
        this.hud.rect[0] = (short) (this.hud.rect[0] + 4);
        this.hud.rect[1] = (short) (this.hud.rect[1] + 2);
        canvas.save();
        if (this.skillActive) {
            // The clip grows with elapsed time: with a width of 60 and 1000 units elapsed, the
            // right edge is 60*1000/5000 = 12 past the left.
            canvas.clipRect(
                (float) this.hud.rect[0],
                (float) this.hud.rect[1],
                (float) (this.hud.rect[0] + ((this.hud.rect[2] * (this.cooldownTimer.getElapsed() - this.cooldownStart)) / 5000)),
                (float) (this.hud.rect[1] + this.hud.rect[3])
            );
        } else {
            canvas.clipRect(
                (float) this.hud.rect[0],
                (float) this.hud.rect[1],
                (float) (this.hud.rect[0] + this.hud.rect[2]),
                (float) (this.hud.rect[1] + this.hud.rect[3])
            );
        }
        canvas.drawBitmap(this.hud.cdBitmap, this.hud.rect[0], this.hud.rect[1] - 0.5f, this.paint);
        canvas.restore();
        this.hud.rect = Layouts.get(0, 26);
        // progress1Bitmap is the bar's background, and the fill below is drawn 8 units lower.
        canvas.drawBitmap(this.hud.progress1Bitmap, this.hud.rect[0], this.hud.rect[1] - 0.5f, this.paint);
        short startX = this.hud.rect[0];
        int startY = this.hud.rect[1] + 8;
        // The fill width scales with score over lives. With a bitmap width of 200, score 3 and
        // lives 10, endX = startX + 600/10 = startX + 60. getLives() must not return 0, or the
        // integer division throws.
        int endX = startX + ((this.hud.progress2Bitmap.getWidth() * this.hud.game.logic.getScore()) / this.hud.game.logic.getLives());
        canvas.save();
        canvas.clipRect((float) startX, (float) startY, (float) endX, (float) (startY + this.hud.progress2Bitmap.getHeight()));
        canvas.drawBitmap(this.hud.progress2Bitmap, startX, startY, this.paint);
        canvas.restore();
        // The marker is centered on the fill's right edge by moving it left by half its own width.
        canvas.drawBitmap(this.hud.progress3Bitmap, endX - (this.hud.progress3Bitmap.getWidth() / 2), startY - 1, this.paint);
    }

    protected final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    protected final void release() {
        super.release();
        if (this.cooldownTimer != null) {
            this.cooldownTimer.release();
            this.cooldownTimer = null;
        }
    }
}
