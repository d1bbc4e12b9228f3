package shoot.scene;

import yc.shoot.ui.TextPainter;
import org.aldatro.timer.widget.Layouts;
import org.aldatro.timer.media.PlayState;
import org.aldatro.timer.media.MusicPlayer;
import android.graphics.Canvas;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;

/**
 * Shows the gold count, plus a one-shot animation while GameState.upgraded is set.
 */
public final class ComboPanel extends org.aldatro.a.c.b {
    MusicPlayer comboAnimation;
    final HudScene comboWorld;

    public ComboPanel(HudScene scene) {
        this.comboWorld = scene;
    }

    protected final void d() {
        super.d();
        this.comboWorld.rect = Layouts.get(0, 3);
        a(ButtonFactory.createSprite(this.comboWorld.frames[2], 20, 0.0f, 0.0f));
        this.comboAnimation = new MusicPlayer();
        this.comboAnimation.a(this.comboWorld.frames[16]);
        // The sprite is placed at 0,0 and the panel itself is moved to layout slot 3, so the gold
        // text drawn at 0,0 sits inside the panel.
        J();
        a((float) this.comboWorld.rect[0]);
        b((float) this.comboWorld.rect[1]);
    }

    protected final void e(Canvas canvas) {
        super.e(canvas);
        TextPainter.drawText(
            canvas,
            this.o_2,
            TextPainter.goldStyle,
            String.valueOf(GameState.gold),
            0,
            20,
            0.0f,
            0.0f,
            20
        );
        if (GameState.upgraded) {
            if (this.comboAnimation.f() != PlayState.Playing) {
                this.comboAnimation.g();
                this.comboAnimation.a(true);
            }
            this.comboWorld.rect = Layouts.get(0, 3);
            this.comboAnimation.a(canvas, this.o_2, this.comboWorld.rect[0] + 20, this.comboWorld.rect[1] + 16);
            // When the animation finishes, clear the shared flag, so it plays once for each
            // upgrade.
            if (this.comboAnimation.b()) {
                GameState.upgraded = false;
                this.comboAnimation.j();
            }
        }
    }

    protected final void d(Canvas canvas) {
        super.d(canvas);
    }

    protected final void b() {
        super.b();
    }

    protected final void j() {
        super.j();
    }
}
