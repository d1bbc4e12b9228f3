/*
 * Runs the freeze skill button, which has a five-second cooldown, and draws its cooldown bar.
 * load() builds the button, starts a GameTimer and subscribes to the button's clicks. A click
 * plays a sound and calls the stage logic's onStart(), and other code calls tryUseSkill() as the
 * gate that arms the cooldown. update() clears the cooldown once 5000 timer units have passed.
 * drawForeground() draws the logic's remaining count and a cooldown bitmap clipped to the share of
 * time that has passed.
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

public final class FreezeSkillButton extends InputHandler implements EventListener {
    GameTimer cooldownTimer;
    long cooldownStart;
    boolean skillActive;
    public Button skillButton;
    final HudScene hud;

    public FreezeSkillButton(HudScene scene) {
        this.hud = scene;
    }

    /**
     * While the cooldown runs this shows a red overlay message and returns false. Otherwise it
     * marks the skill active and stores the timer reading the cooldown is measured from.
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
        // Only clicks whose source is this panel's own button are handled. Clearing event.active
        // marks the event as consumed.
        if (event.getEventType() == clickEventId && event.getData() == this.skillButton) {
            SoundManager.effects.playSound(10);
            event.active = false;
            Stage.getInstance().logic.onStart();
        }
    }

    public final boolean isSkillActive() {
        return this.skillActive;
    }

    protected final void update() {
        super.update();
        // Example: if the cooldown started at 12000, it ends on the first update at which the
        // elapsed time reaches 17000.
        if (this.skillActive && this.cooldownTimer.getElapsed() - this.cooldownStart >= 5000) {
            this.skillActive = false;
        }
    }

    public final void resetSkill() {
        this.skillActive = false;
    }

    protected final void load() {
        super.load();
        this.hud.rect = Layouts.get(0, 11);
        this.skillButton = ButtonFactory.createButton(this.hud.frames[8], this.hud.frames[8], 20, this.hud.rect[0], this.hud.rect[1]);
        addChild(this.skillButton);
        this.cooldownTimer = GameTimer.create();
        this.cooldownTimer.start();
        this.cooldownStart = this.cooldownTimer.getElapsed();
        this.skillButton.clickEvent.addListener(this);
    }

    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        TextPainter.drawText(
            canvas,
            this.paint,
            TextPainter.COUNT_STYLE,
            String.valueOf(Stage.getInstance().logic.remaining),
            0,
            11,
            23.0f,
            35.0f,
            17
        );
        this.hud.rect = Layouts.get(0, 11);
        // The slot position is read again each frame and shifted by 4 and 2 before it is used for
        // the clip and the bitmap.
        this.hud.rect[0] = (short) (this.hud.rect[0] + 4);
        this.hud.rect[1] = (short) (this.hud.rect[1] + 2);
        canvas.save();
        if (this.skillActive) {
            // While cooling down, the clip grows with elapsed time. With a width of 60 and 2500
            // units elapsed, the right edge is 60*2500/5000 = 30 past the left, so the bar fills
            // from left to right over five seconds.
            canvas.clipRect(
                (float) this.hud.rect[0],
                (float) this.hud.rect[1],
                (float) (this.hud.rect[0] + ((this.hud.rect[2] * (this.cooldownTimer.getElapsed() - this.cooldownStart)) / 5000)),
                (float) (this.hud.rect[1] + this.hud.rect[3])
            );
        } else {
            // Outside the cooldown the whole bar area is shown.
            canvas.clipRect(
                (float) this.hud.rect[0],
                (float) this.hud.rect[1],
                (float) (this.hud.rect[0] + this.hud.rect[2]),
                (float) (this.hud.rect[1] + this.hud.rect[3])
            );
        }
        canvas.drawBitmap(this.hud.cdBitmap, this.hud.rect[0], this.hud.rect[1] - 0.5f, this.paint);
        // Restoring removes the clip, so later drawing is not cut to the bar area.
        canvas.restore();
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
