/*
 * Builds a panel group in load from sprites of group 39 plus one track of group 45. The panel is
 * placed at y -500, and slideIn moves it down to y 0 each time the scene is entered. handleEvent
 * listens for slideIn's finish, which shows and enables the hud image. It also handles clicks on
 * the levels and retry buttons, which play a sound, spawn a touch effect and then load the level
 * list or reset the round. Every touch spawns an effect as well, and effects are drawn over
 * everything else.
 */
package shoot.scene;

import org.aldatro.timer.media.TrackLoader;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.animation.Animator;
import org.aldatro.timer.animation.MoveAction;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.timer.widget.Layouts;
import yc.shoot.battle.Stage;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SceneController;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import yc.shoot.ui.ButtonFactory;

/**
 * Panel that slides in from above and then reveals the hud. The levels button loads the level list
 * and the retry button resets the round.
 */
public final class ShootingScene extends InputHandler 
implements EventListener {

	MusicTrack[] sprites;
	
	Animator slideIn;
	
	Animator slideOut;
	
	InputHandler rowGroup;
	public Button retryButton;
	MusicTrack handleTrack;
	public Button levelsButton;
	
	ImageNode hud;
	
	short[] coords;
	
	@Override
	public final void handleEvent(PooledEvent e) {
				
		// When slideIn finishes, the hud is shown and enabled. A slideOut finish only clears the
		// event.
		if (e.getEventType() == Animator.FINISH_EVENT_ID) {
			// The animators are matched by identity, because both report under the same finish
			// event id.
			if (e.getData() == slideIn) {
				e.active = false;
				hud.setVisible(true);
				hud.setEnabled(true);
			} else if (e.getData() == slideOut) {
				e.active = false;
			}
		}
		
		if (e.getEventType() == clickEventId) {
			if (e.getData() == levelsButton) {
				SoundManager.effects.playSound(10);
				// The click event is expected to carry the touch as params[0]. Its coordinates are
				// divided by GameEngine.scaleX and scaleY before they are used as the effect
				// position.
				MotionEvent me = (MotionEvent) e.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, 
						(int)(me.getX()  / GameEngine.scaleX),
						(int)(me.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				GameDirector.loadingScene.reset();
				GameDirector.loadingScene.setListener(new SceneController(GameDirector.instance, 1));
				GameEngine.getInstance().setNextScene(GameDirector.loadingScene);
			}
			else if (e.getData() == retryButton) {
				SoundManager.effects.playSound(10);
				MotionEvent me = (MotionEvent) e.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1, 
						(int)(me.getX()  / GameEngine.scaleX),
						(int)(me.getY() / GameEngine.scaleY), 0, 0, 0, null);
				e.active = false;
				Stage.getInstance().resetRound();
			}
		}
	}

	@Override
	protected final void update() {
		super.update();
	}

	@Override
	protected final void drawBackground(Canvas c) {
		super.drawBackground(c);
	}

	@Override
	protected final void load() {
		super.load();
		{

			
			sprites = new MusicTrack[11];
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = TrackLoader.load(39, i);
			}


			{
				{
					InputHandler group = new InputHandler();
					coords = Layouts.get(2, 1);
					group.addChild(ButtonFactory.createImage(sprites[0], 20, coords[0], coords[1]));

					{
						// Not in sprites, so release frees it separately.
						handleTrack = TrackLoader.load(45, 1);
						coords = Layouts.get(2, 8);
						levelsButton = ButtonFactory.createButton(handleTrack, handleTrack, 20, coords[0], coords[1]);
						group.addChild(levelsButton);
					}

					coords = Layouts.get(2, 7);
					// Retry takes two different sprites, 7 and 6, while the levels button uses the
					// same track for both images.
					retryButton = ButtonFactory.createButton(sprites[7], sprites[6], 20, coords[0], coords[1]);
					group.addChild(retryButton);

					coords = Layouts.get(2, 3);
					group.addChild(ButtonFactory.createImage(sprites[8], 20, coords[0], coords[1]));


					// slides the row in from above
					{
						// The first action jumps the group to -500 at once (snap), and the second
						// moves it to 0, so the slide always begins from -500.
						slideIn = new Animator(group);

						{
							MoveAction d = new MoveAction();

							d.setFrom(-500f);
							d.snap();

							slideIn.addAction(d);
						}

						{
							MoveAction d = new MoveAction();
							d.setTo(0f);

							slideIn.addAction(d);
						}

						slideIn.finishEvent.addListener(this);

						
					}
					// slides the row out below the scene
					{
						slideOut = new Animator(group);

						{
							MoveAction d = new MoveAction();
							// The target is computed from getHeight() when load runs, not when
							// slideOut starts.
							d.setTo(getHeight() + 500f);

							slideOut.addAction(d);
						}

						slideOut.finishEvent.addListener(this);
					}


					addChild(slideIn);
					addChild(slideOut);

					{

						// Starts at y -500 to match slideIn's starting point.
						group.setAnchor(36);
						group.setX(0f);
						group.setY(-500f);
						group.applyPosition();


					}
					
					retryButton.clickEvent.addListener(this);
					levelsButton.clickEvent.addListener(this);
					
					rowGroup = group;
					addChild(rowGroup);
				}

				// The hud sits at layout 2 entry 5, placed 50 lower than its listed y.
				coords = Layouts.get(2, 5);

				hud = new ImageNode();
				hud.initialize();
				hud.setImage(sprites[10], true);
				hud.setX(coords[0]);
				hud.setY(coords[1] + 50);
				hud.setAnchor(20);
				// Hidden and disabled until slideIn finishes.
				hud.setVisible(false);
				hud.setEnabled(false);

				addChild(hud);
			}

		}
	}

	@Override
	protected final void draw(Canvas c) {
		super.draw(c);
	}

	@Override
	protected final void drawForeground(Canvas c) {
		super.drawForeground(c);
		// Drawn after the children, so effects appear over the panel and the hud.
		Effect.drawAll(c);
	}

	@Override
	protected final boolean onTouch(MotionEvent e) {
		
		// Every touch spawns an effect at the scaled touch point before normal dispatch, whatever
		// it lands on.
		Effect.spawn(null, Effect.KIND_SIMPLE, 1, 
				(int)(e.getX()  / GameEngine.scaleX),
				(int)(e.getY() / GameEngine.scaleY), 0, 0, 0, null);
		
		return super.onTouch(e);
	}

	@Override
	protected final void onExit() {
		super.onExit();
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
		// Relies on load having created slideIn before the scene is entered.
		slideIn.start();
	}
	

	@Override
	protected final void release() {
		super.release();
		
		// Requires load to have run, since sprites and handleTrack are only created there.
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].release();
		}
		sprites = null;
				
		handleTrack.release();
		handleTrack = null;
	}

}
