package shoot.scene;

import android.graphics.Canvas;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;

final class WeaponSlot extends org.aldatro.a.g.h {
	org.aldatro.a.g.g icon;
	public int index;
	final UpgradeScene owner;
	
	public WeaponSlot(UpgradeScene switchScene, int i) {
		super();
		owner = switchScene;
		index = i;
	}
	
	@Override
	protected final void d() {
		super.d();
		// The icon frame is 15 + current level. For example, level 0 uses frame 15 and level 3
		// uses frame 18.
		icon = ButtonFactory.createImage(owner.frames[15 + GameState.upgradeLevels[index]], 36, this.F() + 20, this.H() + 27);
		a(icon);
	}

	private void refreshIcon() {
		// Maxed slots always show frame 25, whatever their level.
		if(GameState.isUpgradeMaxed(index)) {
			icon.a(owner.frames[25]);
		} else {
			icon.a(owner.frames[15 + GameState.upgradeLevels[index]]);
		}
	}
	
	public final void purchase() {
		int res;

		res = GameState.upgradeWeapon(index);
		
		// 2: not enough gold
		if(res == 2) {
			owner.showDialog(true, "金钱不足，是否购买金钱？");
		} else {
			refreshIcon();
			owner.descPanel.updateDescription(owner.selectedIndex);
		}
	}

	@Override
	protected final void e(Canvas canvas) {
		super.e(canvas);
	}

	@Override
	protected final void f() {
		super.f();
		refreshIcon();
	}

	@Override
	protected final void b() {
		super.b();
	}
}
