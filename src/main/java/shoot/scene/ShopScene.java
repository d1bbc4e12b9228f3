package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.FloatingText;
import yc.shoot.ui.TextPainter;
import yc.shoot.util.ShopItems;

/**
 * Shop scene.
 */
public final class ShopScene extends org.aldatro.a.c.b implements EventListener {
    org.aldatro.a.e.e[] frames;
    org.aldatro.a.c.b panel;
    org.aldatro.a.g.h backButton;
    org.aldatro.a.g.h[] buyButtons;
    org.aldatro.a.g.g[] ownedMarks;
    short[] bounds;
    org.aldatro.a.e.a titleEffect;
    org.aldatro.a.g.h closeButton;
    NoticeScene notice;
    /**
     * Static, so the chosen item outlives this scene; -1 means no item is selected.
     */
    public static int selectedIndex = -1;
    public SpinnerScene robotCard;

    @Override
    protected final void b() {
        super.b();
    }

    /**
     * Clears the selection and calls O() on the last tapped button, the same call a() makes when
     * another button is tapped.
     */
    public final void resetSelection() {
        selectedIndex = -1;
        if (backButton != null) {
            backButton.O();
        }
    }

    @Override
    protected final void d() {
        super.d();

        // load button frames
        frames = new org.aldatro.a.e.e[14];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = org.aldatro.a.e.f.a(44, i);
        }

        // create panel
        panel = new org.aldatro.a.c.b();
        a(panel);

        // create buttons
        org.aldatro.a.c.b btnPanel = new org.aldatro.a.c.b();

        // bounds is reused for each layout slot, so read both coordinates before the next call to
        // org.aldatro.a.g.a.a.
        bounds = org.aldatro.a.g.a.a(5, 1);
        btnPanel.a(
                ButtonFactory.create(frames[0], 20, bounds[0], bounds[1]));

        buyButtons = new org.aldatro.a.g.h[9];
        ownedMarks = new org.aldatro.a.g.g[9];
        // Item i uses layout slot i + 2 and frame 3 + i. Both arrays must stay nine long to match
        // those ranges and the ShopItems.purchased indices used here.
        for (int i = 0; i < buyButtons.length; i++) {
            bounds = org.aldatro.a.g.a.a(5, i + 2);
            buyButtons[i] = ButtonFactory.create(
                    frames[3 + i], frames[3 + i], 20,
                    bounds[0], bounds[1]);
            btnPanel.a(buyButtons[i]);

            buyButtons[i].a(new ShopIcon(this));
            buyButtons[i].G.a(this);
            buyButtons[i].c();
            buyButtons[i].N();
            buyButtons[i].aa.a(this);
            buyButtons[i].ac.a(this);

            // The mark is a child of its buy button at a fixed offset (38, 52), so it moves with
            // the button.
            ownedMarks[i] = ButtonFactory.create(frames[13], 3, 38f, 52f);
            buyButtons[i].a(ownedMarks[i]);
            // Visibility is set from the purchase state when the scene loads; refreshOwned()
            // repeats this later.
            if (ShopItems.purchased[i]) {
                ownedMarks[i].c(true);
            } else {
                ownedMarks[i].c(false);
            }
        }

        // This bounds value is never read; SpinnerScene is added without coordinates.
        bounds = org.aldatro.a.g.a.a(5, 11);
        robotCard = new SpinnerScene();
        btnPanel.a(robotCard);
        robotCard.wheel.G.a(this);

        bounds = org.aldatro.a.g.a.a(5, 13);
        // The returned button is not kept or added to any panel.
        ButtonFactory.create(frames[1], 20, bounds[0], bounds[1]);

        bounds = org.aldatro.a.g.a.a(5, 14);
        closeButton = ButtonFactory.create(
                frames[2], frames[2], 20,
                bounds[0], bounds[1]);

        panel.a(btnPanel);

        // confirmation notice
        notice = new NoticeScene();
        notice.setY(100);
        notice.d(false);
        notice.c(false);
        notice.leftIcon.G.a(this);
        notice.rightIcon.G.a(this);
        a(notice);

        titleEffect = new org.aldatro.a.e.a();
        titleEffect.a(frames[3]);
        titleEffect.g();
    }

    @Override
    protected final void d(Canvas g) {
        super.d(g);
    }

    @Override
    protected final void e(Canvas g) {
        super.e(g);
        TextPainter.drawText(g, o_2, TextPainter.LABEL_STYLE, new StringBuilder(String.valueOf(GameState.gold)).toString(), 5, 16, 0f, 0f, 20);
        FloatingText.drawOverlay(g);
        Effect.drawAll(g);
    }

    /**
     * Handles taps from the buy buttons, the close button, both notice icons and the robot wheel.
     * Each handled branch sets e.a to false.
     */
    @Override
    public final void handleEvent(PooledEvent e) {
        if (e.getEventType() == org.aldatro.a.g.h.Z) {
            SoundManager.feedback.vibrate(10);
            e.active = false;
            // Calls O() on the previously tapped button, but only when a different button is
            // tapped.
            if (backButton != null && backButton != e.getData()) {
                backButton.O();
            }
            backButton = (org.aldatro.a.g.h) e.getData();
            for (int i = 0; i < buyButtons.length; i++) {
                // Only a button whose s() is true can select its item; break stops at the first
                // match.
                if (buyButtons[i].s()
                        && e.getData() == buyButtons[i]) {
                    selectedIndex = i;
                    if (ShopItems.purchased[selectedIndex]) {
                        FloatingText.showMessage("已经购买！",
                                GameEngine.getInstance().getViewWidth() / 2,
                                GameEngine.getInstance().getViewHeight() / 2 - 20,
                                Color.RED);
                    } else if (selectedIndex == 5) {
                        notice.setMessage(ShopItems.itemTexts[selectedIndex][1]);
                        notice.d(true);
                        notice.c(true);
                    } else {
                        ShopItems.purchaseItem(selectedIndex);
                    }
                    break;
                }
            }
        } else if (e.getEventType() == org.aldatro.a.g.h.ab) {
        } else if (e.getEventType() == clickEventId) {
            if (e.getData() == closeButton) {
                SoundManager.feedback.vibrate(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                // Does nothing until an item has been selected, since -1 would be out of range for
                // itemTexts.
                if (selectedIndex != -1) {
                    applyPurchase(true, ShopItems.itemTexts[selectedIndex][1]);
                }
            } else if (e.getData() == notice.leftIcon) {
                SoundManager.feedback.vibrate(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                // The notice is hidden before the purchase, so the panel is back in its c(true)
                // state afterwards.
                applyPurchase(false, null);
                // Uses the static selectedIndex, which the item 5 tap set before the notice was
                // shown.
                ShopItems.purchaseItem(selectedIndex);
            } else if (e.getData() == notice.rightIcon) {
                SoundManager.feedback.vibrate(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                applyPurchase(false, null);
            } else if (e.getData() == robotCard.wheel) {
                SoundManager.feedback.vibrate(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                Stage.getInstance().setMenuVisible(false);
                if (Stage.getInstance().reviveUsed) {
                    Stage.getInstance().reviveUsed = false;
                    Stage.getInstance().setResultVisible(true);
                }
            }
        }
    }

    /**
     * show=true displays the notice with msg and calls panel.a(false); show=false hides it and
     * calls panel.a(true).
     */
    private void applyPurchase(boolean show, String msg) {
        notice.d(show);
        notice.c(show);
        notice.setMessage(msg);
        if (show) {
            panel.a(false);
        } else {
            panel.a(true);
        }
    }

    /**
     * Call this after any purchase so the owned marks match ShopItems.purchased.
     */
    public final void refreshOwned() {
        for (int i = 0; i < buyButtons.length; i++) {
            if (ShopItems.purchased[i]) {
                ownedMarks[i].c(true);
            } else {
                ownedMarks[i].c(false);
            }
        }
    }

    @Override
    protected final void j() {
        super.j();
    }

    @Override
    protected final boolean e(MotionEvent me) {
        Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                (int) (me.getX() / GameEngine.scaleX),
                (int) (me.getY() / GameEngine.scaleY),
                0, 0, 0, null);
        return super.e(me);
    }
}
