package shoot.scene;

import android.graphics.Canvas;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;

final class DescriptionPanel extends org.aldatro.a.c.e {
	final UpgradeScene owner;
	
	
	DescriptionPanel(UpgradeScene switchScene) {
		super();
		owner = switchScene;
	}

	public String description;
	
	// "X" in the text becomes the effect value, "Y" the cost of the next level
	public final void updateDescription(int selectedIndex) {
		if(GameState.upgradeLevels[owner.selectedIndex] == 0) {
			description = (new StringBuilder(String.valueOf(UpgradeScene.prefixes[selectedIndex]))).append(UpgradeScene.effectDescriptions[selectedIndex]).toString();
			int v = this.description.indexOf("X");
			if(v != -1) {
				description = (new StringBuilder(String.valueOf(this.description.substring(0,v)))).append(GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1]).append(this.description.substring(v+1,this.description.length())).toString();
			}
			v = this.description.indexOf("Y");
			if(v != -1) {
				description = (new StringBuilder(String.valueOf(this.description.substring(0,v))).append(GameState.upgradeCosts[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1]).append(this.description.substring(v+1,this.description.length()))).toString();
			}
		} else if(GameState.isUpgradeMaxed(owner.selectedIndex)) {
			// A maxed slot shows its current value with no cost, then gets the top-level suffix.
			// Reading level + 1 here could go past the table.
			description = UpgradeScene.effectDescriptions[selectedIndex];
			int v = this.description.indexOf("X");
			if(v != -1) {
				description = (new StringBuilder(String.valueOf(this.description.substring(0,v))).append(GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]]).append(this.description.substring(v+1,this.description.length()))).toString();
			}
			description = (new StringBuilder(String.valueOf(description))).append("（当前为最高等级）").toString();
		} else {
			description = (new StringBuilder(String.valueOf(UpgradeScene.prefixes[selectedIndex]))).append(UpgradeScene.effectDescriptions[selectedIndex]).toString();
			int v = this.description.indexOf("X");
			if(v != -1) {
				description = (new StringBuilder(String.valueOf(this.description.substring(0,v)))).append(GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1]).append(this.description.substring(v+1,this.description.length())).toString();
			}
			v = this.description.indexOf("Y");
			if(v != -1) {
				description = (new StringBuilder(String.valueOf(this.description.substring(0,v))).append(GameState.upgradeCosts[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1]).append(this.description.substring(v+1,this.description.length()))).toString();
			}
		}
	}

	@Override
	protected final void a(Canvas g, org.aldatro.a.c.c offset) {
		super.a(g, offset);
		// Nothing is drawn until a slot is selected.
		if(owner.selectedIndex != -1) {
			// This sets the owner's shared paint and overwrites owner.position, and the gold text
			// drawn in e() uses that same paint.
			owner.o_2.setTextSize(16);
			owner.position = org.aldatro.a.g.a.a(3, 17);
			// The y coordinate is moved down by one text height so that the first line sits inside
			// the layout box, and position[2] is the wrap width.
			ButtonFactory.drawWrappedText(g, owner.o_2, description, owner.position[0], (int)(owner.position[1] + owner.o_2.getTextSize()) , owner.position[2], owner.o_2.getTextSize());
		}
	}
}
