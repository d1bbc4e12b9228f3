package shoot.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.ui.TextRenderer;

/**
 * Upgrade screen with nine weapon slots, a purchase button, a cancel button and a notice dialog.
 * It registers itself as the listener for the slots, the purchase button and the dialog's right
 * icon.
 */
public final class UpgradeScene extends org.aldatro.a.c.b implements EventListener {
	org.aldatro.a.e.e frames[];
	short position[];
	WeaponSlot slots[];
	org.aldatro.a.g.h focusedSprite;
	public org.aldatro.a.g.h cancelButton;
	org.aldatro.a.g.h purchaseButton;
	org.aldatro.a.c.b stage;
	DescriptionPanel descPanel;
	public NoticeScene dialog;
	public int selectedIndex = -1;
	/**
	 * Entries are indexed by slot index, so both arrays must stay at 9 entries. Only the first "Y"
	 * here and the first "X" in the effect text are replaced, by DescriptionPanel.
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
	protected final void d() {
		int i;
		super.d();
		
		// Frame layout used across this package: 0 backdrop, 1 purchase, 3 static image, 4 cancel,
		// 5..13 one per slot, 14 the hint image, 15 + level the level icons, 25 the maxed icon.
		frames = new org.aldatro.a.e.e[26];
		for(i = 0; i < frames.length; ++i) {
			frames[i] = org.aldatro.a.e.f.a(43, i);
		}
		
		org.aldatro.a.c.b stage = new org.aldatro.a.c.b();
		position = org.aldatro.a.g.a.a(3, 1);
		stage.a(ButtonFactory.createImage(frames[0], 20, (float)position[0], (float)position[1]));
		
		// Slot i uses layout entry 7 + i and frame 5 + i, so the count is bound to both tables.
		slots = new WeaponSlot[9];
		for(i = 0; i < slots.length; ++i) {
			position = org.aldatro.a.g.a.a(3, 7 + i);
			slots[i] = new WeaponSlot(this, i);
			slots[i].a(frames[i + 5]);
			slots[i].b(frames[i + 5]);
			slots[i].J();
			slots[i].d(20);
			slots[i].a((float)position[0]);
			slots[i].b((float)position[1]);
			slots[i].G.a(this);
			slots[i].a(new HintScene(this));
			slots[i].c();
			slots[i].N();
			slots[i].aa.a(this);
			slots[i].ac.a(this);
			stage.a(slots[i]);
		}
		
		position = org.aldatro.a.g.a.a(3, 2);
		purchaseButton = ButtonFactory.createButton(frames[1], frames[1], 20, (float)position[0], (float)position[1]);
		purchaseButton.G.a(this);
		stage.a(purchaseButton);
		position = org.aldatro.a.g.a.a(3, 5);
		stage.a(ButtonFactory.createImage(frames[3], 20, (float)position[0], (float)position[1]));
		
		position = org.aldatro.a.g.a.a(3, 6);
		cancelButton = ButtonFactory.createButton(frames[4], frames[4], 20, (float)position[0], (float)position[1]);
		stage.a(cancelButton);
		
		// Kept in a field so showDialog can switch the stage's input on and off.
		this.stage = stage;
		descPanel = new DescriptionPanel(this);
		stage.a(descPanel);
		this.a(stage);
		
		// The dialog starts hidden and ignores input. Its right icon is the only way to close it
		// again.
		dialog = new NoticeScene();
		dialog.rightIcon.G.a(this);
		dialog.d(false);
		dialog.c(false);
		this.a(dialog);
	}
	
	@Override
	protected final void e(Canvas g) {
		super.e(g);
		
		// The gold total is redrawn every frame, so it updates right after a purchase.
		TextRenderer.drawText(g, o_2, TextRenderer.DEFAULT_STYLE, (new StringBuilder(String.valueOf(GameState.gold))).toString(), 3, 16, 0, 0, 0x14);
		OverlayRenderer.draw(g);
		Effect.drawAll(g);
	}
	
	@Override
	protected final void h() {
		super.h();
	}
	
	@Override
	public final void handleEvent(PooledEvent e) {
		// When focus moves, the previously focused sprite gets O() first. The selection only
		// changes if the focused sprite is a slot whose s() is true.
		if(e.getEventType() == org.aldatro.a.g.h.Z) {
			e.active = false;
			if(focusedSprite != null && focusedSprite != e.getData()) {
				focusedSprite.O();
			}
			focusedSprite = (org.aldatro.a.g.h)e.getData();
			for(int i = 0; i < slots.length; ++i) {
				if(slots[i].s() && e.getData() == slots[i]) {
					SoundManager.instance.play(10);
					selectedIndex = i;
					descPanel.updateDescription(selectedIndex);
				}
			}
		} else if(e.getEventType() == org.aldatro.a.g.h.ab) {
			return;
		} else if(e.getEventType() == clickEventId) {
			MotionEvent event;
			
			// Purchasing does nothing while no slot is selected (selectedIndex -1).
			if(e.getData() == purchaseButton) {
				SoundManager.instance.play(10);
				event = (MotionEvent)e.params[0];
				// Touch coordinates are divided by the screen scale factors to get game
				// coordinates before the effect is spawned.
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				if(selectedIndex != -1) {
					slots[selectedIndex].purchase();
				}
			} else if(e.getData() == dialog.rightIcon) {
				SoundManager.instance.play(10);
				event = (MotionEvent)e.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				showDialog(false, null);
			}
		}
	}
	
	@Override
	protected final boolean e(MotionEvent event) {
		// Every touch spawns an effect, whether or not a sprite handles it.
		Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int)(event.getX() / GameEngine.scaleX), (int)(event.getY() / GameEngine.scaleY), 0, 0, 0, null);
		return super.e(event);
	}
	
	@Override
	protected final void d(Canvas graphics) {
		super.d(graphics);
	}
	
	@Override
	protected final void j() {
		super.j();
		// Frames are released here. HintScene and WeaponSlot read owner.frames, so they must not
		// be built or refreshed after j().
		for(int i = 0; i < frames.length; ++i) {
			frames[i].b();
			frames[i] = null;
		}
		frames = null;
	}
	
	@Override
	protected final void c(Canvas graphics) {
		super.c(graphics);
	}
	
	// While the dialog is shown, the stage underneath stops taking input
	public final void showDialog(boolean b, String msg) {
		dialog.d(b);
		dialog.c(b);
		dialog.b(b);
		dialog.setMessage(msg);
		if(b) {
			stage.a(false);
		} else {
			stage.a(true);
		}
	}
}
