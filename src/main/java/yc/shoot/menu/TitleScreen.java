/*
 * Runs the level-select scene. load sets up the background, 13 sprites, and a root panel with a
 * back button. Only for stage 0 while the game is not over, it also adds a dimmed confirm overlay.
 * onShow then rebuilds the LevelSelectPanel so the grid reflects the current game state. The panel
 * shares level arrays and buttons through package fields here and calls setOverlayVisible when
 * level 2 needs confirming; handleEvent answers the overlay's two buttons and the back button.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.timer.GameEngine;
import org.aldatro.fade.FadeScene;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import shoot.scene.ContainerScene;
import shoot.scene.SpinnerScene;
import yc.shoot.ui.OverlayRenderer;
import yc.shoot.util.ShopItems;

/**
 * 关卡选择场景。
 */
public final class TitleScreen extends Scene implements EventListener {

	
    LevelSelectPanel levelPanel;
    private Bitmap background;
    /**
     * The 13 images are: 0 grid panel, 1 locked button, 2 unlocked button, 3 score mark, and 4 to
     * 12 reward panels. Entries 9 to 12 also serve as stage headings.
     */
    MusicTrack[] sprites;
	
	/**
	 * Confirm dialog buttons; this exists only when the overlay was created in load.
	 */
	ContainerScene confirmButtons;
	
	/**
	 * Fifteen grid buttons indexed by level, filled by LevelSelectPanel.
	 */
	Button[] levelButtons;
	
	
	/**
	 * Per-level data copied from the game state by each new LevelSelectPanel; LevelItem reads its
	 * entry by level index.
	 */
	int[] levelScores;
	
	int[] rewardIds;
	
	boolean[] unlocked;

	
	/**
	 * Created by load only for stage 0 while the game is not over. It stays null otherwise, so
	 * setOverlayVisible must not be called then.
	 */
	FadeScene overlayPanel;
	
	FadeScene rootPanel;
	
	SpinnerScene backButton;
	
	/**
	 * Static fields are initialized before any instance, so SELECT_BUTTON_EVENT already holds its
	 * hash when this event is built.
	 */
	public final PooledEvent selectEvent = new PooledEvent(SELECT_BUTTON_EVENT);
	
	public static final int SELECT_BUTTON_EVENT = GameEngine.hashOf("event.button.select");
	
	void setOverlayVisible(boolean visible) {
	    overlayPanel.setEnabled(visible);
	    overlayPanel.setVisible(visible);
	    // The dialog's buttons take touches only while the overlay does.
	    overlayPanel.setTouchable(visible);
	    // The root panel, holding the grid and the back button, is enabled only while the overlay
	    // is hidden.
	    rootPanel.setEnabled(!visible);
	}
	
	@Override
	public final void handleEvent(PooledEvent event) {
	    if (event.getEventType() == clickEventId) {
	        // Overlay answers are checked only while the overlay is enabled. The tail icon hides
	        // the overlay and purchases shop item 11; the head icon only hides it.
	        if (!GameState.gameOver && overlayPanel != null && overlayPanel.isEnabled()) {
	            
	            if (event.getData() == confirmButtons.tailIcon) {
	                SoundManager.effects.playSound(10);
	                event.active = false;
	                setOverlayVisible(false);
	                ShopItems.purchaseItem(11);
	                return;
	            } else if (event.getData() == confirmButtons.headIcon) {
	                SoundManager.effects.playSound(10);
	                event.active = false;
	                setOverlayVisible(false);
	                return;
	            }
	        }
	        
	        if (event.getData() == this.backButton.wheel) {
	            SoundManager.effects.playSound(10);
	            MotionEvent motionEvent = (MotionEvent) event.params[0];
	            Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int) (motionEvent.getX() / GameEngine.scaleX), (int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
	            event.active = false;
	            GameEngine.getInstance().setNextScene(GameDirector.stageSelectScene);
	        }
	    }
	}

	@Override
	protected final void drawBackground(Canvas canvas) {
	    super.drawBackground(canvas);
	}

	@Override
	protected final void load() {
	    super.load();
		this.background = GameEngine.getBitmap(this, "mainmenu/mainmenu.jpg");
		ImageNode bg = new ImageNode();
		bg.setBitmap(background);
		bg.setAnchor(3);
		bg.setX(GameEngine.getInstance().getViewWidth() / 2);
		bg.setY(GameEngine.getInstance().getViewHeight() / 2);
		addChild(bg);

		// The z orders used here are: background -1, root panel 0, back button 100 inside the root
		// panel, and overlay 200.
		bg.setZOrder(-1);

		// Load common sprites
		sprites = new MusicTrack[13];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = TrackLoader.load(36, i);
		}
	
		rootPanel = new FadeScene();
		addChild(rootPanel);

		rootPanel.setZOrder(0);
		
		backButton = new SpinnerScene();
		backButton.wheel.clickEvent.addListener(this);
		backButton.setZOrder(100);
		rootPanel.addChild(backButton);
		
		if (GameState.stage == 0 && !GameState.gameOver) {
		    overlayPanel = new FadeScene();
		    overlayPanel.setTouchable(false);
		    overlayPanel.setVisible(false);
		    overlayPanel.setColor(-16777216);
		    overlayPanel.setAlpha(138);
		    overlayPanel.setZOrder(200);
		    
		    confirmButtons = new ContainerScene();
		    overlayPanel.addChild(confirmButtons);
		    
		    confirmButtons.tailIcon.clickEvent.addListener(this);
		    confirmButtons.headIcon.clickEvent.addListener(this);
		    
		    addChild(overlayPanel);
		    
		    // The overlay starts hidden, untouchable and disabled, which leaves the root panel
		    // enabled.
		    setOverlayVisible(false);
		}
	}
	
	@Override
	protected final void draw(Canvas canvas) {
	    super.draw(canvas);
	    // The bitmap exists only between load and release, hence the check.
	    if (background != null) {
	        canvas.drawBitmap(background, 0, 0, paint);
	    }
	}

	
	@Override
	protected final void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
		
        // Render particle effects
        Effect.drawAll(canvas);
		
		OverlayRenderer.draw(canvas);
	}
	
	@Override
	protected final boolean onTouch(MotionEvent motionEvent) {
	    // Touch points are divided by the engine scale. With scaleX 1.5, a touch at x 540 spawns
	    // the effect at x 360.
	    Effect.spawn(null, Effect.KIND_SIMPLE, 1,
	            (int) (motionEvent.getX() / GameEngine.scaleX),
	            (int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
	    return super.onTouch(motionEvent);
	}
	
	@Override
	protected final void onShow() {
	    super.onShow();
	    // The old panel is removed before a new one is built, so only one grid is attached and
	    // each showing rereads the unlock, score and reward data.
	    if (this.levelPanel != null) {
	        this.rootPanel.removeChild(this.levelPanel);
	        this.levelPanel = null;
	    }
	    this.levelPanel = new LevelSelectPanel(this);
	    this.levelPanel.setZOrder(0);
	    this.rootPanel.addChild(this.levelPanel);
	}

	@Override
	protected final void onHide() {
	    super.onHide();
	}

	@Override
	protected final void release() {
		super.release();

		GameEngine.getInstance().bitmapCache.releaseBitmap(this, this.background);
		this.background = null;

		for (int i = 0; i < this.sprites.length; i++) {
			this.sprites[i].release();
			this.sprites[i] = null;
		}
		this.sprites = null;
		
	}

	@Override
	protected final void onResume() {
	    super.onResume();
	    SoundManager.resumeMusic();
	}
}
