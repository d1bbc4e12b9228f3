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
 * Shows the gold count, plus a one-shot animation while GameState.upgraded is set.
 */
public final class ComboPanel extends InputHandler {
    MusicPlayer comboAnimation;
    final HudScene hud;

    public ComboPanel(HudScene scene) {
        this.hud = scene;
    }

    protected final void load() {
        super.load();
        this.hud.rect = Layouts.get(0, 3);
        addChild(ButtonFactory.createImage(this.hud.frames[2], 20, 0.0f, 0.0f));
        this.comboAnimation = new MusicPlayer();
        this.comboAnimation.setTrack(this.hud.frames[16]);
        // The sprite is placed at 0,0 and the panel itself is moved to layout slot 3, so the gold
        // text drawn at 0,0 sits inside the panel.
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
        if (GameState.upgraded) {
            if (this.comboAnimation.getState() != PlayState.Playing) {
                this.comboAnimation.play();
                this.comboAnimation.setLooping(true);
            }
            this.hud.rect = Layouts.get(0, 3);
            this.comboAnimation.draw(canvas, this.paint, this.hud.rect[0] + 20, this.hud.rect[1] + 16);
            // When the animation finishes, clear the shared flag, so it plays once for each
            // upgrade.
            if (this.comboAnimation.isFinished()) {
                GameState.upgraded = false;
                this.comboAnimation.stop();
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
