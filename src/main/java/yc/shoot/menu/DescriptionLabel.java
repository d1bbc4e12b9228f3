/*
 * Draws one item description for the help scene's chapter panels: on each draw it sets the owning
 * menu's shared paint to size 18 and passes the text and the first three bounds values to
 * ButtonFactory.drawText.
 */
package yc.shoot.menu;

import android.graphics.Canvas;

import org.aldatro.engine.node.Node;
import org.aldatro.engine.node.Transform;
import yc.shoot.ui.ButtonFactory;

final class DescriptionLabel extends Node {

	final MainMenuScreen menu;
	
	public String text;
	
	public short[] bounds;
	
	
	public DescriptionLabel(MainMenuScreen menu, String text, short[] bounds) {
		super();
		this.menu = menu;
		this.text = text;
		this.bounds = bounds;
	}

	@Override
	protected final void draw(Canvas canvas, Transform transform) {
		this.menu.paint.setTextSize(18);
		ButtonFactory.drawText(canvas, this.menu.paint, this.text, this.bounds[0], this.bounds[1], this.bounds[2], this.menu.paint.getTextSize());
	}

}
