/*
 * Runs the level-select screen. load fetches the background, the 48 level sprites and the back
 * control. Each onEnter then builds a fresh LevelPanel that reads those sprites, so load must come
 * first. The panel and LevelInfoText share state through package fields here: the paging counters,
 * the selected index, the scratch labelPos and textPaint. Every touch spawns an effect at its
 * scaled position, and a click on the back control's wheel switches to GameDirector.mainMenuScene.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.event.PooledEvent;
import org.aldatro.event.EventListener;

import shoot.scene.SpinnerScene;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;

/**
 * 主菜单
 * 
 *
 */
public final class MenuScene extends Scene implements EventListener {

    /** The background image. */
    Bitmap backgroundImage;
    
    /** The level sprites. */
    MusicTrack[] levelSprites;
    
    /** The level panel. */
    LevelPanel levelPanel;
    
    /** The menu layer. */
    InputHandler menuLayer;
    
    /** The back button. */
    SpinnerScene backButton;

    /** The position data of the current label. */
    short[] labelPos;
    
    // Helper values to make tracking some things easier
    /** The selected index. */
    int pageCount, pageIndex, selectedIndex = -1;

    //level info line--构建关卡标题及显示信息
    /** The level info. */
    LevelInfoText levelInfo;

    /** The scene's paint, used by the info text. */
    final Paint textPaint = paint;

    
    /* (non-Javadoc)
     * @see org.aldatro.event.EventListener#handleEvent(org.aldatro.event.Event)
     */
    @Override
    public void handleEvent(PooledEvent event) {
        final int type = event.getEventType();

        if (type == clickEventId) {
            // The wheel is the only click source this scene registers with; any other event is
            // ignored.
            if (event.getData() == backButton.wheel) {
                SoundManager.effects.playSound(10);
                event.active = false;
                // params[0] is the touch MotionEvent, and its position is divided by the engine's
                // scale factors before the effect is spawned.
                MotionEvent e = (MotionEvent) event.params[0];
                Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int) (e.getX() / GameEngine.scaleX),
                    (int) (e.getY() / GameEngine.scaleY), 0, 0, 0, null);
                event.active = false;

                GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);

            }

        }
    }
    
    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#update()
     */
    @Override
    protected void update() {
        super.update();
    }
    
    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#drawBackground(android.graphics.Canvas)
     */
    @Override
    protected void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#load()
     */
    @Override
    protected void load() {
        super.load();

        // Load background image
        backgroundImage = GameEngine.getBitmap(this, "mainmenu/mainmenu.jpg");

        // Setup background
        ImageNode background = new ImageNode();
        background.setBitmap(backgroundImage);
        // Anchor 3 at half the view's width and height places the background at the view centre;
        // an 800 × 480 view gives (400, 240).
        background.setAnchor(3);
        background.setX(GameEngine.getInstance().getViewWidth() / 2);
        background.setY(GameEngine.getInstance().getViewHeight() / 2);
        addChild(background);

        // Preload level sprites
        levelSprites = new MusicTrack[48];
        // All 48 sprites come from track 55. LevelPanel and LevelCell index into them, up to entry
        // 45 for the cell highlight.
        for (int i = 0; i < levelSprites.length; i++) {
            levelSprites[i] = TrackLoader.load(55, i);
        }

        // Create container for the start panel
        menuLayer = new InputHandler();
        addChild(menuLayer);

        menuLayer.setZOrder(10);
        backButton = new SpinnerScene();
        backButton.wheel.clickEvent.addListener(this);
        backButton.setZOrder(100);
        menuLayer.addChild(backButton);
        
        // The info text is added once here and moved after the panel on each entry.
        levelInfo = new LevelInfoText(this);
        addChild(levelInfo);
        
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#drawForeground(android.graphics.Canvas)
     */
    @Override
    protected void drawForeground(Canvas canvas) {
        super.drawForeground(canvas);
        // Effects are drawn after the rest of the foreground, so they lie on top.
        Effect.drawAll(canvas);
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onTouch(android.view.MotionEvent)
     */
    @Override
    protected boolean onTouch(MotionEvent e) {

        // An effect is spawned for each touch event before the scene dispatches it. Taps on
        // buttons therefore also spawn one here, besides any spawned by the panel or back handler.
        Effect.spawn(null, Effect.KIND_SIMPLE, 1, (int) (e.getX() / GameEngine.scaleX),
            (int) (e.getY() / GameEngine.scaleY), 0, 0, 0, null);
        return super.onTouch(e);
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onEnter()
     */
    @Override
    protected void onEnter() {
        super.onEnter();

        // Each entry replaces the panel, whose constructor resets the page to 0 and the selection
        // to -1. The screen thus always opens on the first page with nothing selected.
        if (levelPanel != null) {
            removeChild(levelPanel);
            levelPanel = null;
        }

        levelPanel = new LevelPanel(this);
        addChild(levelPanel);
        // The info text stays over the new panel.
        removeChild(levelInfo);
        addChild(levelInfo);

    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onExit()
     */
    @Override
    protected void onExit() {
        super.onExit();
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#unload()
     */
    @Override
    protected void release() {
        super.release();

        // The background goes back through putBitmap with the owner used by getBitmap, and every
        // level sprite is released and cleared.
        GameEngine.putBitmap(this, backgroundImage);
        backgroundImage = null;

        for (int i = 0; i < levelSprites.length; i++) {
            levelSprites[i].release();
            levelSprites[i] = null;
        }
        levelSprites = null;
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onLayout()
     */
    @Override
    protected void onLayout() {
        super.onLayout();
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onResume()
     */
    @Override
    protected void onResume() {
        // Pause and resume only defer to Scene; no music or timer is handled here.
        super.onResume();
    }

}
