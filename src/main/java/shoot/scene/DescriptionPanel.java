/*
 * Builds and draws the text describing the upgrade slot selected in the owning scene. The scene
 * calls updateDescription when a slot becomes selected, and WeaponSlot calls it after a purchase;
 * the result is cached in description. draw renders that cached string each frame while
 * owner.selectedIndex is not -1. Text is looked up with the index passed in, while level, value
 * and cost come from owner.selectedIndex.
 */
package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.engine.node.Node;
import org.aldatro.engine.node.Transform;
import org.aldatro.timer.widget.Layouts;

import yc.shoot.core.GameState;
import yc.shoot.ui.ButtonFactory;

final class DescriptionPanel extends Node {
	final UpgradeScene owner;
	
	
	DescriptionPanel(UpgradeScene upgradeScene) {
		super();
		owner = upgradeScene;
	}

	public String description;
	
	// "X" in the text becomes the effect value, "Y" the cost of the next level
	public final void updateDescription(int selectedIndex) {
		// Level 0 builds the same text as any other level below the maximum: the cost prefix plus
		// the effect line, filled with the next level's figures.
		if(GameState.upgradeLevels[owner.selectedIndex] == 0) {
			description = UpgradeScene.prefixes[selectedIndex] + UpgradeScene.effectDescriptions[selectedIndex];
			// indexOf finds only the first X, and substring splices the number around it, so a
			// second X would stay in the text.
			int marker = this.description.indexOf("X");
			if(marker != -1) {
				description = this.description.substring(0,marker) + GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1] + this.description.substring(marker+1,this.description.length());
			}
			marker = this.description.indexOf("Y");
			if(marker != -1) {
				description = this.description.substring(0,marker) + GameState.upgradeCosts[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1] + this.description.substring(marker+1,this.description.length());
			}
		} else if(GameState.isUpgradeMaxed(owner.selectedIndex)) {
			// At the maximum there is no next level, so the prefix and its Y cost are left out and
			// X shows the current level's value rather than level + 1.
			description = UpgradeScene.effectDescriptions[selectedIndex];
			int marker = this.description.indexOf("X");
			if(marker != -1) {
				description = this.description.substring(0,marker) + GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]] + this.description.substring(marker+1,this.description.length());
			}
			description = description + "（当前为最高等级）";
		} else {
			description = UpgradeScene.prefixes[selectedIndex] + UpgradeScene.effectDescriptions[selectedIndex];
			int marker = this.description.indexOf("X");
			if(marker != -1) {
				// Example: at level 2, X becomes upgradeValues[i][3] and Y below becomes
				// upgradeCosts[i][3], so each row needs an entry for the level after the current
				// one.
				description = this.description.substring(0,marker) + GameState.upgradeValues[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1] + this.description.substring(marker+1,this.description.length());
			}
			marker = this.description.indexOf("Y");
			if(marker != -1) {
				description = this.description.substring(0,marker) + GameState.upgradeCosts[owner.selectedIndex][GameState.upgradeLevels[owner.selectedIndex]+1] + this.description.substring(marker+1,this.description.length());
			}
		}
	}

	@Override
	protected final void draw(Canvas g, Transform offset) {
		super.draw(g, offset);
		if(owner.selectedIndex != -1) {
			// This sets the owner's shared paint and overwrites owner.position, and the gold text
			// drawn in drawForeground() uses that same paint.
			owner.paint.setTextSize(16);
			// Layout entry 17 of group 3 gives the text box; the y passed to drawText is its top
			// plus the text size, so a top of 100 gives 116.
			owner.position = Layouts.get(3, 17);
			ButtonFactory.drawText(g, owner.paint, description, owner.position[0], (int)(owner.position[1] + owner.paint.getTextSize()) , owner.position[2], owner.paint.getTextSize());
		}
	}
}
