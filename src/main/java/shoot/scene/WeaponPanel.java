/*
 * Builds the weapon selection panel, one slot for each entry of GameState.weaponUnlocked. Each
 * slot is a frame image that holds a weapon button and a lock button at the same spot, and exactly
 * one of the two is visible and touchable, depending on the unlock flag. refreshWeaponState()
 * applies the flags again after they change. Clicks on weapon buttons reach handleEvent(), which
 * selects the weapon on the stage's gun or shows a red overlay message if the slot is locked.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;

public final class WeaponPanel extends InputHandler implements EventListener {
    ImageNode panelFrame;
    public Button[] weaponButtons;
    public Button[] weaponLocks;
    final HudScene hud;

    public WeaponPanel(HudScene scene) {
        this.hud = scene;
    }

    public final void refreshWeaponState() {
        for (int i = 0; i < GameState.weaponUnlocked.length; i++) {
            // The two buttons of a slot always get opposite visibility and touchability, so only
            // one of them can receive touches.
            this.weaponButtons[i].setVisible(GameState.weaponUnlocked[i]);
            this.weaponButtons[i].setTouchable(GameState.weaponUnlocked[i]);
            this.weaponLocks[i].setVisible(!GameState.weaponUnlocked[i]);
            this.weaponLocks[i].setTouchable(!GameState.weaponUnlocked[i]);
        }
    }

    protected final void load() {
        super.load();
        // Both arrays hold four entries, so GameState.weaponUnlocked must have at most four, or
        // the loops index past the end.
        this.weaponButtons = new Button[4];
        this.weaponLocks = new Button[4];
        for (int i = 0; i < GameState.weaponUnlocked.length; i++) {
            this.hud.rect = Layouts.get(0, i + 5);
            // panelFrame is reassigned on each pass and holds only the last frame after the loop.
            // Each earlier frame stays reachable as a child of this panel.
            this.panelFrame = ButtonFactory.createImage(this.hud.frames[7], 20, this.hud.rect[0], this.hud.rect[1]);
            addChild(this.panelFrame);
            // Weapon images come from hud.frames 12 to 15 and lock images from 19 to 22. Both sit
            // at 17,8, so they overlap within the frame.
            this.weaponButtons[i] = ButtonFactory.createButton(this.hud.frames[i + 12], this.hud.frames[i + 12], 20, 17.0f, 8.0f);
            this.weaponLocks[i] = ButtonFactory.createButton(this.hud.frames[i + 19], this.hud.frames[i + 19], 20, 17.0f, 8.0f);
            this.weaponButtons[i].setVisible(GameState.weaponUnlocked[i]);
            this.weaponButtons[i].setTouchable(GameState.weaponUnlocked[i]);
            this.weaponLocks[i].setVisible(!GameState.weaponUnlocked[i]);
            this.weaponLocks[i].setTouchable(!GameState.weaponUnlocked[i]);
            this.panelFrame.addChild(this.weaponLocks[i]);
            this.panelFrame.addChild(this.weaponButtons[i]);
            // Only weapon buttons get this listener. Lock buttons register none here, so clicks on
            // them never reach handleEvent().
            this.weaponButtons[i].clickEvent.addListener(this);
        }
    }

    protected final void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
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

    public final void handleEvent(PooledEvent event) {
        if (event.getEventType() == clickEventId) {
            for (int i = 0; i < 4; i++) {
                if (event.getData() == this.weaponButtons[i]) {
                    SoundManager.effects.playSound(10);
                    event.active = false;
                    // The locked branch runs only if a weapon button receives a click while its
                    // flag is false, for example when a flag changed but refreshWeaponState() has
                    // not yet run.
                    if (GameState.weaponUnlocked[i]) {
                        Stage.getInstance().scoreBoard.gun.selectWeapon(i);
                        return;
                    } else {
                        OverlayRenderer.show("武器尚未开启，请到商城购买！", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
                        return;
                    }
                }
            }
        }
    }
}
