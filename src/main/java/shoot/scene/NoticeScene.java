package shoot.scene;

import android.graphics.Canvas;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.ui.ButtonFactory;

/**
 * Dialog with a background image, two buttons and wrapped message text. The constructor creates
 * the three sprites, since callers use the buttons right after new, and release frees them.
 */
public final class NoticeScene extends InputHandler {
	
	MusicTrack[] sprites;
	
	short[] layout;
	
	public Button leftIcon;
	public Button rightIcon;
	
	private String message;

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected final void update() {
		super.update();
	}

	public NoticeScene() {
		sprites = new MusicTrack[3];
		for (int i=0; i < sprites.length; i++) {
			// Group 49, indices 0..2: background, left button, right button.
			sprites[i] = TrackLoader.load(49, i );
		}
		{
			// All widgets go into one child group, which is added to the scene as a unit.
			InputHandler group = new InputHandler();
			
			layout = Layouts.get(4, 1);
			group.addChild(ButtonFactory.createImage(
					sprites[0], 
					20,
					layout[0],
					layout[1]
					));
			
			layout = Layouts.get(4, 2);
			leftIcon = ButtonFactory.createButton(
					sprites[1],
					sprites[1],
					20,
					layout[0],
					layout[1]
					);
			group.addChild(leftIcon);
			
			layout = Layouts.get(4, 3);
			rightIcon = ButtonFactory.createButton(
					sprites[2],
					sprites[2],
					20,
					layout[0],
					layout[1]
					);
			group.addChild(rightIcon);
			
			addChild(group);
		}
	}


	@Override
	protected final void drawForeground(Canvas c) {
		super.drawForeground(c);
		
		// Slot 4 gives the text box as x, y and width, within the dialog (the shop moves its own).
		layout = Layouts.get(4, 4);
	
		if (message != null) {
			paint.setTextSize(20);
			// The first baseline sits one text size below the box top so the top line stays inside
			// the box. Line spacing equals the text size.
			ButtonFactory.drawText(c,
					paint,
					message,
					layout[0] + (int) getScreenX(),
					(int)(layout[1] + getScreenY() + paint.getTextSize()),
					layout[2],
					paint.getTextSize());
		}
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
	}
	

	@Override
	protected final void release() {
		super.release();
		// Runs after super.release. The fields are nulled, so a second release would fail on the
		// null array.
		for (int i=0; i < sprites.length; i++) {
    		sprites[i].release();
        	sprites[i] = null;
        }
		sprites = null;
	}
	
}
