/*
 * Runs the upgrade screen. load builds a stage node holding the background, nine weapon slots, the
 * purchase and cancel buttons and a DescriptionPanel, plus a hidden NoticeScene dialog, all drawn
 * from 26 shared frames. Selecting a slot stores its index in selectedIndex and refreshes the
 * panel. The purchase button then asks that slot to buy a level, and a failed purchase opens the
 * dialog through showDialog, which disables the stage until one of the dialog's icons closes it.
 * Cancel and the dialog's shop icon hand control back to Stage.
 */
package shoot.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextPainter;

/**
 * Upgrade screen with nine weapon slots, a purchase button, a cancel button and a notice dialog.
 * It registers itself as the listener for the slots, the purchase and cancel buttons and both
 * dialog icons.
 */
public final class UpgradeScene extends InputHandler implements EventListener {
	/**
	 * Index map as used here and by the slot and hint nodes: 0 background, 1 purchase, 3 a fixed
	 * image, 4 cancel, 5 to 13 slot images, 14 hint, 15 onward level icons, 25 the maximum-level
	 * icon.
	 */
	MusicTrack frames[];
	/**
	 * Scratch layout entry, reused for each placement in load; DescriptionPanel.draw also writes
	 * it, so it only holds a known value right after a Layouts.get call.
	 */
	short position[];
	WeaponSlot slots[];
	/**
	 * The button that last raised a select event, kept so it can be deselected when another one
	 * gains focus.
	 */
	Button focusedSprite;
	public Button cancelButton;
	Button purchaseButton;
	InputHandler stage;
	DescriptionPanel descPanel;
	public NoticeScene dialog;
	/**
	 * -1 means no slot is selected; deselect events leave it unchanged, so it keeps the last
	 * selected slot.
	 */
	public int selectedIndex = -1;
	/**
	 * One entry per slot, matched by index; DescriptionPanel replaces the Y with the next level's
	 * cost.
	 */
	public final static String[] prefixes = {"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。",
								"下一等级需花费Y金钱。"};
	public final static String[] effectDescriptions = { "子弹的弹射次数增加X次.",
		"子弹攻击力增加X点.",
		"冷射枪的冰冻效果，延长冰冻时间X秒.",
		"冷射枪的冰冻效果，降低敌人速度X%.",
		"炎龙枪的灼烧效果，延长灼烧时间X秒.",
		"炎龙枪的灼烧效果，灼烧伤害增加X点.",
		"墙体的防御增加X点.",
		"遭受攻击时的躲闪概率增加X%.",
		"自我恢复的速度增加X点."};

	
	@Override
	protected final void load() {
		int i;
		super.load();
		
		frames = new MusicTrack[26];
		for(i = 0; i < frames.length; ++i) {
			frames[i] = TrackLoader.load(43, i);
		}
		
		// Built in a local that shadows the field and stored in this.stage once its children are
		// in place; showDialog uses the field to toggle input.
		InputHandler stage = new InputHandler();
		position = Layouts.get(3, 1);
		stage.addChild(ButtonFactory.createImage(frames[0], 20, position[0], position[1]));
		
		slots = new WeaponSlot[9];
		for(i = 0; i < slots.length; ++i) {
			// Slot i takes layout entry 7 + i and frame 5 + i, so slot 0 uses entry 7 and frame 5,
			// and slot 8 uses entry 15 and frame 13.
			position = Layouts.get(3, 7 + i);
			slots[i] = new WeaponSlot(this, i);
			slots[i].setImage(frames[i + 5]);
			slots[i].setPressedImage(frames[i + 5]);
			slots[i].init();
			slots[i].setAnchor(20);
			slots[i].setX(position[0]);
			slots[i].setY(position[1]);
			slots[i].clickEvent.addListener(this);
			slots[i].addChild(new HintScene(this));
			slots[i].makeCheckable();
			slots[i].reset();
			slots[i].selectEvent.addListener(this);
			slots[i].deselectEvent.addListener(this);
			stage.addChild(slots[i]);
		}
		
		position = Layouts.get(3, 2);
		purchaseButton = ButtonFactory.createButton(frames[1], frames[1], 20, position[0], position[1]);
		purchaseButton.clickEvent.addListener(this);
		stage.addChild(purchaseButton);
		position = Layouts.get(3, 5);
		stage.addChild(ButtonFactory.createImage(frames[3], 20, position[0], position[1]));
		
		position = Layouts.get(3, 6);
		cancelButton = ButtonFactory.createButton(frames[4], frames[4], 20, position[0], position[1]);
		stage.addChild(cancelButton);
		
		this.stage = stage;
		descPanel = new DescriptionPanel(this);
		stage.addChild(descPanel);
		this.addChild(stage);
		
		cancelButton.clickEvent.addListener(this);
		
		// The dialog starts hidden and ignores input. Its left icon goes to the shop, its right
		// icon closes it.
		dialog = new NoticeScene();
		dialog.setTouchable(false);
		dialog.setVisible(false);
		this.addChild(dialog);
		dialog.leftIcon.clickEvent.addListener(this);
		dialog.rightIcon.clickEvent.addListener(this);
	}
	
	@Override
	protected final void drawForeground(Canvas g) {
		super.drawForeground(g);
		
		// Overlay messages and effects are drawn after the gold count, so on the canvas they cover
		// it.
		TextPainter.drawText(g, paint, TextPainter.LABEL_STYLE, String.valueOf(GameState.gold), 3, 16, 0, 0, 0x14);
		OverlayRenderer.draw(g);
		Effect.drawAll(g);
	}
	
	@Override
	protected final void onEnter() {
		super.onEnter();
	}
	
	@Override
	public final void handleEvent(PooledEvent e) {
		// When focus moves, the previously focused sprite gets deselect() first. The selection only
		// changes if the focused sprite is a slot whose isSelected() is true.
		if(e.getEventType() == Button.EVENT_SELECTED) {
			e.active = false;
			if(focusedSprite != null && focusedSprite != e.getData()) {
				focusedSprite.deselect();
			}
			focusedSprite = (Button)e.getData();
			// Every slot is checked; only the one that sent the event and reports isSelected sets
			// selectedIndex, plays sound 10 and refreshes the description.
			for(int i = 0; i < slots.length; ++i) {
				if(slots[i].isSelected() && e.getData() == slots[i]) {
					SoundManager.effects.playSound(10);
					selectedIndex = i;
					descPanel.updateDescription(selectedIndex);
				}
			}
		} else if(e.getEventType() == Button.EVENT_DESELECTED) {
			// Deselect events are ignored, so selectedIndex and focusedSprite stay as they were.
			return;
		} else if(e.getEventType() == clickEventId) {
			MotionEvent event;
			
			if(e.getData() == purchaseButton) {
				SoundManager.effects.playSound(10);
				event = (MotionEvent)e.params[0];
				// Touch coordinates are divided by the engine scale to get view units; with scaleX
				// 2, a raw x of 400 places the effect at 200.
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				// With no slot selected, the press only plays the sound and shows the effect.
				if(selectedIndex != -1) {
					slots[selectedIndex].purchase();
				}
			} else if(e.getData() == dialog.rightIcon) {
				SoundManager.effects.playSound(10);
				event = (MotionEvent)e.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				showDialog(false, null);
			} else if(e.getData() == cancelButton) {
				SoundManager.effects.playSound(10);
				e.active = false;
				Stage.getInstance().setUpgradeVisible(false);
			} else if(e.getData() == dialog.leftIcon) {
				SoundManager.effects.playSound(10);
				e.active = false;
				showDialog(false, null);
				// Gold is sold in the shop, which stays closed in the trial; the shop returns here
				// when it closes.
				if(GameState.canStartLevel()) {
					// The message is placed at half the view width, at y 150, in red.
					OverlayRenderer.show("商城尚未开启！", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
				} else {
					Stage.getInstance().shopOverUpgrade = true;
					Stage.getInstance().setUpgradeVisible(false);
					Stage.getInstance().setMenuVisible(true);
				}
			}
		}
	}
	
	@Override
	protected final boolean onTouch(MotionEvent event) {
		// An effect is spawned for every touch, scaled the same way as the button effects, before
		// the base class handles the event.
		Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
		return super.onTouch(event);
	}
	
	@Override
	protected final void draw(Canvas graphics) {
		super.draw(graphics);
	}
	
	@Override
	protected final void release() {
		super.release();
		// Frames are released here. HintScene and WeaponSlot read owner.frames, so they must not
		// be built or refreshed after release().
		for(int i = 0; i < frames.length; ++i) {
			frames[i].release();
			frames[i] = null;
		}
		frames = null;
	}
	
	@Override
	protected final void drawBackground(Canvas graphics) {
		super.drawBackground(graphics);
	}
	
	// While the dialog is shown, the stage underneath stops taking input
	public final void showDialog(boolean visible, String msg) {
		// setMessage is also called when closing, where handleEvent passes null.
		dialog.setTouchable(visible);
		dialog.setVisible(visible);
		dialog.setEnabled(visible);
		dialog.setMessage(msg);
		// Stage input is the inverse of the dialog's: showDialog(true, msg) disables the stage and
		// showDialog(false, null) enables it again.
		if(visible) {
			stage.setEnabled(false);
		} else {
			stage.setEnabled(true);
		}
	}
}
