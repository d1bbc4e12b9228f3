/*
 * Draws the HUD's gold counter and plays a one-shot animation each time GameState.goldGained is
 * raised. load() places a background image and prepares the animation from hud.frames[16]. Each
 * foreground draw prints GameState.gold and, while the flag is set, starts, draws and finally
 * clears the animation, so other code only has to set the flag.
 */
package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.PlayState;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.TextPainter;

/**
 * Shows the gold count, plus a one-shot animation while GameState.goldGained is set.
 */
public final class ComboPanel extends InputHandler {
    MusicPlayer goldAnimation;
    final HudScene hud;

    public ComboPanel(HudScene scene) {
        this.hud = scene;
    }

    protected final void load() {
        super.load();
        // hud.rect is shared by all the HUD panels, so it is read again from the layout table just
        // before its first two entries set this panel's position.
        this.hud.rect = Layouts.get(0, 3);
        addChild(ButtonFactory.createImage(this.hud.frames[2], 20, 0.0f, 0.0f));
        this.goldAnimation = new MusicPlayer();
        this.goldAnimation.setTrack(this.hud.frames[16]);
        init();
        setX(this.hud.rect[0]);
        setY(this.hud.rect[1]);
    }

    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        TextPainter.drawText(
            canvas,
            this.paint,
            TextPainter.LABEL_STYLE,
            String.valueOf(GameState.gold),
            0,
            20,
            0.0f,
            0.0f,
            20
        );
        if (GameState.goldGained) {
            // Checking the state first keeps the animation from restarting on every frame while
            // the flag stays set.
            if (this.goldAnimation.getState() != PlayState.Playing) {
                this.goldAnimation.play();
                this.goldAnimation.setPlayOnce(true);
            }
            // Read again because other panels overwrite the shared hud.rect between frames.
            this.hud.rect = Layouts.get(0, 3);
            this.goldAnimation.draw(canvas, this.paint, this.hud.rect[0] + 20, this.hud.rect[1] + 16);
            // When the animation finishes, clear the shared flag, so it plays once for each
            // gain of gold.
            if (this.goldAnimation.isFinished()) {
                GameState.goldGained = false;
                this.goldAnimation.stop();
            }
        }
    }

    protected final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    protected final void update() {
        super.update();
    }

    protected final void release() {
        super.release();
    }
}
