/*
 * Shop screen with nine buyable items, a close button, a back button and a confirmation notice.
 * load() builds everything: it loads 14 frames from track group 44, lays out nine checkable buy
 * buttons each carrying a ShopIcon and an owned mark, and wires them all to handleEvent. Selecting
 * a buy button stores its index in the static selectedIndex. Depending on the item, it then
 * reports the item as already bought, opens the notice for item 5, or buys the item at once. In
 * the notice, the left icon confirms the purchase and the right icon cancels it. refreshOwned
 * re-syncs the owned marks with ShopItems.purchased.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicPlayer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextPainter;
import yc.shoot.util.ShopItems;

/**
 * Shop scene.
 */
public final class ShopScene extends InputHandler implements EventListener {
    MusicTrack[] frames;
    /**
     * Container of all buttons; showNotice disables it while the notice is shown and re-enables it
     * when the notice is hidden.
     */
    InputHandler panel;
    /**
     * Last buy button that raised a select event, kept so it can be deselected when another is
     * chosen.
     */
    Button selectedButton;
    Button[] buyButtons;
    ImageNode[] ownedMarks;
    short[] bounds;
    MusicPlayer titleEffect;
    Button closeButton;
    NoticeScene notice;
    /**
     * Static, so it is shared by every ShopScene and survives reloads; -1 means no selection. The
     * close button and the notice's left icon both read it.
     */
    public static int selectedIndex = -1;
    public SpinnerScene backButton;

    @Override
    protected final void update() {
        super.update();
    }

    /**
     * Clears the selection and calls deselect() on the last tapped button, the same call
     * handleEvent makes when another button is tapped.
     */
    public final void resetSelection() {
        selectedIndex = -1;
        if (selectedButton != null) {
            selectedButton.deselect();
        }
    }

    @Override
    protected final void load() {
        super.load();

        // load button frames
        frames = new MusicTrack[14];
        // Frames 0 and 1 are images at slots 1 and 13, frame 2 is the close button, frames 3 to 11
        // are the buy buttons, frame 12 is used by ShopIcon and frame 13 is the owned mark.
        for (int i = 0; i < frames.length; i++) {
            frames[i] = TrackLoader.load(44, i);
        }

        // create panel
        panel = new InputHandler();
        addChild(panel);

        // create buttons
        InputHandler btnPanel = new InputHandler();

        // bounds is reused for each layout slot, so read both coordinates before the next call to
        // Layouts.get.
        bounds = Layouts.get(5, 1);
        btnPanel.addChild(
                ButtonFactory.createImage(frames[0], 20, bounds[0], bounds[1]));

        buyButtons = new Button[9];
        ownedMarks = new ImageNode[9];
        for (int i = 0; i < buyButtons.length; i++) {
            // Buy button i sits at layout slot i + 2 and uses frame 3 + i, so slots 2 to 10 map to
            // frames 3 to 11.
            bounds = Layouts.get(5, i + 2);
            buyButtons[i] = ButtonFactory.createButton(
                    frames[3 + i], frames[3 + i], 20,
                    bounds[0], bounds[1]);
            btnPanel.addChild(buyButtons[i]);

            buyButtons[i].addChild(new ShopIcon(this));
            buyButtons[i].clickEvent.addListener(this);
            // Checkable buttons raise select and deselect events, which handleEvent listens to
            // alongside clicks.
            buyButtons[i].makeCheckable();
            buyButtons[i].reset();
            buyButtons[i].selectEvent.addListener(this);
            buyButtons[i].deselectEvent.addListener(this);

            // The mark sits at offset (38, 52) inside its button and starts visible only for items
            // already marked purchased.
            ownedMarks[i] = ButtonFactory.createImage(frames[13], 3, 38f, 52f);
            buyButtons[i].addChild(ownedMarks[i]);
            if (ShopItems.purchased[i]) {
                ownedMarks[i].setVisible(true);
            } else {
                ownedMarks[i].setVisible(false);
            }
        }

        bounds = Layouts.get(5, 11);
        backButton = new SpinnerScene();
        btnPanel.addChild(backButton);
        backButton.wheel.clickEvent.addListener(this);

        bounds = Layouts.get(5, 13);
        ButtonFactory.createImage(frames[1], 20, bounds[0], bounds[1]);

        bounds = Layouts.get(5, 14);
        closeButton = ButtonFactory.createButton(
                frames[2], frames[2], 20,
                bounds[0], bounds[1]);
        btnPanel.addChild(closeButton);
        closeButton.clickEvent.addListener(this);

        panel.addChild(btnPanel);

        // confirmation notice
        notice = new NoticeScene();
        // The notice starts 100 px down, hidden and untouchable; it is shown by showNotice or by
        // the item-5 branch of handleEvent.
        notice.setY(100);
        notice.setTouchable(false);
        notice.setVisible(false);
        addChild(notice);
        notice.leftIcon.clickEvent.addListener(this);
        notice.rightIcon.clickEvent.addListener(this);

        // Once the scene is built, titleEffect plays frames[3].
        titleEffect = new MusicPlayer();
        titleEffect.setTrack(frames[3]);
        titleEffect.play();
    }

    @Override
    protected final void draw(Canvas g) {
        super.draw(g);
    }

    @Override
    protected final void drawForeground(Canvas g) {
        super.drawForeground(g);
        // Gold is drawn each frame, then overlay messages and effects on top of it.
        TextPainter.drawText(g, paint, TextPainter.LABEL_STYLE, String.valueOf(GameState.gold), 5, 16, 0f, 0f, 20);
        OverlayRenderer.draw(g);
        Effect.drawAll(g);
    }

    /**
     * Handles taps from the buy buttons, the close button, both notice icons and the back button.
     * Each handled branch sets e.active to false.
     */
    @Override
    public final void handleEvent(PooledEvent e) {
        if (e.getEventType() == Button.EVENT_SELECTED) {
            SoundManager.effects.playSound(10);
            e.active = false;
            // Calls deselect() on the previously tapped button, but only when a different button is
            // tapped.
            if (selectedButton != null && selectedButton != e.getData()) {
                selectedButton.deselect();
            }
            // The cast relies on select events carrying the tapped Button as their data.
            selectedButton = (Button) e.getData();
            for (int i = 0; i < buyButtons.length; i++) {
                // Only a button whose isSelected() is true can select its item; break stops at the first
                // match.
                if (buyButtons[i].isSelected()
                        && e.getData() == buyButtons[i]) {
                    selectedIndex = i;
                    // Already bought items only get the red message, and item 5 waits for
                    // confirmation through the notice. Any other index is bought immediately. For
                    // example, tapping the sixth button (i = 5) when it is unbought shows the
                    // notice with itemTexts[5][1].
                    if (ShopItems.purchased[selectedIndex]) {
                        OverlayRenderer.show("已经购买！",
                                GameEngine.getInstance().getViewWidth() / 2,
                                GameEngine.getInstance().getViewHeight() / 2 - 20,
                                Color.RED);
                    } else if (selectedIndex == 5) {
                        notice.setMessage(ShopItems.itemTexts[selectedIndex][1]);
                        notice.setTouchable(true);
                        notice.setVisible(true);
                    } else {
                        ShopItems.purchaseItem(selectedIndex);
                    }
                    break;
                }
            }
        } else if (e.getEventType() == Button.EVENT_DESELECTED) {
        } else if (e.getEventType() == clickEventId) {
            if (e.getData() == closeButton) {
                SoundManager.effects.playSound(10);
                // params[0] holds the tap's MotionEvent, and dividing its coordinates by
                // GameEngine's scale factors gives game coordinates for the effect. For example, x
                // 540 with scaleX 1.5 spawns the effect at 360.
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                // Close re-opens the notice only for an existing selection; with selectedIndex -1
                // it does nothing beyond the sound and the effect.
                if (selectedIndex != -1) {
                    showNotice(true, ShopItems.itemTexts[selectedIndex][1]);
                }
            } else if (e.getData() == notice.leftIcon) {
                SoundManager.effects.playSound(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                // The notice is hidden before the purchase, so the panel is back in its setVisible(true)
                // state afterwards.
                showNotice(false, null);
                // Buys the item at the static selectedIndex left by the last selection.
                ShopItems.purchaseItem(selectedIndex);
            } else if (e.getData() == notice.rightIcon) {
                SoundManager.effects.playSound(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                showNotice(false, null);
            } else if (e.getData() == backButton.wheel) {
                SoundManager.effects.playSound(10);
                MotionEvent me = (MotionEvent) e.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                        (int) (me.getX() / GameEngine.scaleX),
                        (int) (me.getY() / GameEngine.scaleY),
                        0, 0, 0, null);
                e.active = false;
                // Hides the shop menu; if shopOverUpgrade is set, the flag is cleared and the
                // upgrade screen is shown in its place.
                Stage.getInstance().setMenuVisible(false);
                if (Stage.getInstance().shopOverUpgrade) {
                    Stage.getInstance().shopOverUpgrade = false;
                    Stage.getInstance().setUpgradeVisible(true);
                }
            }
        }
    }

    /**
     * show=true displays the notice with msg and calls panel.setEnabled(false); show=false hides
     * it and calls panel.setEnabled(true).
     */
    private void showNotice(boolean show, String msg) {
        notice.setTouchable(show);
        notice.setVisible(show);
        notice.setMessage(msg);
        if (show) {
            panel.setEnabled(false);
        } else {
            panel.setEnabled(true);
        }
    }

    /**
     * Uses the same rule as load(): a mark is visible exactly when ShopItems.purchased[i] is true.
     * It needs load() to have created the marks first.
     */
    public final void refreshOwned() {
        for (int i = 0; i < buyButtons.length; i++) {
            if (ShopItems.purchased[i]) {
                ownedMarks[i].setVisible(true);
            } else {
                ownedMarks[i].setVisible(false);
            }
        }
    }

    @Override
    protected final void release() {
        super.release();
    }

    @Override
    protected final boolean onTouch(MotionEvent me) {
        // Every touch on this scene spawns a simple effect at the scaled touch point before the
        // touch goes on to InputHandler's own handling.
        Effect.spawn(null, Effect.KIND_SIMPLE, 1,
                (int) (me.getX() / GameEngine.scaleX),
                (int) (me.getY() / GameEngine.scaleY),
                0, 0, 0, null);
        return super.onTouch(me);
    }
}
