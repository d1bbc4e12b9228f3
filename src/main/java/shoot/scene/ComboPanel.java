package shoot.scene;

import android.graphics.Canvas;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.TextRenderer;

/**
 * Shows the gold count, plus a one-shot animation while GameState.upgraded is set.
 */
public final class ComboPanel extends org.aldatro.a.c.b {
    org.aldatro.a.e.a comboAnimation;
    final HudScene comboWorld;

    public ComboPanel(HudScene scene) {
        this.comboWorld = scene;
    }

    protected final void d() {
        super.d();
        this.comboWorld.rect = org.aldatro.a.g.a.a(0, 3);
        a(ButtonFactory.createSprite(this.comboWorld.frames[2], 20, 0.0f, 0.0f));
        this.comboAnimation = new org.aldatro.a.e.a();
        this.comboAnimation.a(this.comboWorld.frames[16]);
        // The sprite is placed at 0,0 and the panel itself is moved to layout slot 3, so the gold
        // text drawn at 0,0 sits inside the panel.
        J();
        a((float) this.comboWorld.rect[0]);
        b((float) this.comboWorld.rect[1]);
    }

    protected final void e(Canvas canvas) {
        super.e(canvas);
        TextRenderer.drawText(
            canvas,
            this.o_2,
            TextRenderer.goldStyle,
            String.valueOf(GameState.gold),
            0,
            20,
            0.0f,
            0.0f,
            20
        );
        if (GameState.upgraded) {
            if (this.comboAnimation.f() != org.aldatro.a.e.b.Playing) {
                this.comboAnimation.g();
                this.comboAnimation.a(true);
            }
            this.comboWorld.rect = org.aldatro.a.g.a.a(0, 3);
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
