package shoot.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.widget.Button;
import yc.shoot.util.ShopItems;

/**
 * Wraps a NoticeScene in a container and exposes that scene's buttons under its own names.
 */
public final class ContainerScene extends InputHandler {


	InputHandler container;
	
	public NoticeScene contentScene;
	
	public Button headIcon;
	public Button tailIcon;

	@Override
	protected final void drawBackground(Canvas c) {
		super.drawBackground(c);
	}

	/**
	 * Built here, not in load, because callers reach for the icons right after new.
	 */
	public ContainerScene() {
		container = new InputHandler();
		
		addChild(container);
		
		{
			// main content
			contentScene = new NoticeScene();
			// Message text is shop item row 11, column 1.
			contentScene.setMessage(ShopItems.itemTexts[11][1]);
			container.addChild(contentScene);
			
			// The left icon becomes tailIcon and the right icon becomes headIcon.
			tailIcon = contentScene.leftIcon;
			
			headIcon = contentScene.rightIcon;
					
		}

	}



	@Override
	protected final void draw(Canvas c) {
		super.draw(c);
	}

	@Override
	protected final void drawForeground(Canvas c) {
		super.drawForeground(c);
	}

	@Override
	protected final boolean onTouch(MotionEvent e) {
		return super.onTouch(e);
	}

	@Override
	protected final void release() {
		super.release();

	}

}
