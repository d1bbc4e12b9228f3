package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;

final class WeaponSlot extends Button {
	ImageNode icon;
	public int index;
	final UpgradeScene owner;
	
	public WeaponSlot(UpgradeScene upgradeScene, int i) {
		super();
		owner = upgradeScene;
		index = i;
	}
	
	@Override
	protected final void load() {
		super.load();
		// The icon frame is 15 + current level. For example, level 0 uses frame 15 and level 3
		// uses frame 18. Placed in the slot, since a child's position is relative to its parent.
		icon = ButtonFactory.createImage(owner.frames[15 + GameState.upgradeLevels[index]], 36, 20, 27);
		addChild(icon);
	}

	private void refreshIcon() {
		// Maxed slots always show frame 25, whatever their level.
		if(GameState.isUpgradeMaxed(index)) {
			icon.setImage(owner.frames[25]);
		} else {
			icon.setImage(owner.frames[15 + GameState.upgradeLevels[index]]);
		}
	}
	
	public final void purchase() {
		// 2: not enough gold
		if(GameState.upgradeWeapon(index) == 2) {
			owner.showDialog(true, "金钱不足，是否购买金钱？");
		} else {
			refreshIcon();
			owner.descPanel.updateDescription(owner.selectedIndex);
		}
	}

	@Override
	protected final void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
	}

	@Override
	protected final void onShow() {
		super.onShow();
		refreshIcon();
	}

	@Override
	protected final void update() {
		super.update();
	}
}
