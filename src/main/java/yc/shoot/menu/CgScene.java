/*
 * Plays a timed picture sequence driven by the timer's elapsed time. Each update compares that
 * time with the static nextStepTime to advance step and restart one fader. Steps 0–4 run the five
 * picture faders of the first layer. Steps 5 and 6 run full-view fades and bring in the second
 * layer. Steps 7–11 run that layer's five faders, and step 12 hides both picture layers and shows
 * the button layer. A click on the advance or skip button hands over to nextScene. load builds
 * every node and resource that onEnter, update and release use, so it must run first.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;

import org.aldatro.camera.InputHandler;
import org.aldatro.timer.GameEngine;
import org.aldatro.timer.GameTimer;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.event.PooledEvent;
import org.aldatro.event.EventListener;
import org.aldatro.sound.SoundPlayer;

import shoot.scene.FadeDirection;
import shoot.scene.FadeScene;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.ui.ButtonFactory;

/**
 * 场景CG展示【过场动画】
 * The Class CgScene.
 */
public final class CgScene extends Scene implements EventListener {

    /** The cg sound. */
    MusicTrack cgSound, menuSprite;
    
    /** The cg images. */
    Bitmap[] cgImages;
    
    /** The cg faders. */
    FadeScene[] cgFaders;
    
    /** The fade effects. */
    FadeScene fadeInEffect, fadeOutEffect, fadeOutEffectB;
    
    /** The cg layers. */
    InputHandler cgLayer, cgLayerB, buttonLayer;
    
    /** The skip button. */
    Button skipButton;
    
    /** The step. */
    int step;

    /** The timer. */
    GameTimer timer;
    
    /** The next step time. */
    public static long nextStepTime = 500L;
    
    /** The cg count. */
    public static int cgCount = 10;
    
    /** The positions of the first group of CG pictures. */
    public static int[][] cgPositionsA = {{0, 0}, {270, 0}, {432, 0}, {0, 209}, {417, 209}};

    /** The positions of the second group of CG pictures. */
    public static int[][] cgPositionsB = {{0, 0}, {316, 0}, {421, 0}, {0, 194}, {163, 194}};
    
    /** The next scene. */
    public Scene nextScene;
    
    /** The advance button. */
    Button advanceButton;

    
    /**
     * Open next scene.
     */
    private void openNextScene() {
        // Without a nextScene, a click still plays its sound and is consumed, but the scene stays.
        // GameState.initialized is set only when a switch is actually requested.
        if (nextScene != null) {
            GameState.initialized = true;
            GameEngine.getInstance().setNextScene(nextScene);
        }
    }
    
    
    /* (non-Javadoc)
     * @see org.aldatro.event.EventListener#handleEvent(org.aldatro.event.Event)
     */
    @Override
    public void handleEvent(PooledEvent event) {

        int type = event.getEventType(); 

        if (type == clickEventId) { 
            // Both buttons behave the same: they play sound effect 10, mark the event inactive,
            // then switch. Any other event type or source leaves the event unchanged.
            if (event.getData() == advanceButton) { 
                SoundManager.effects.playSound(10); 

                event.active = false; 
                openNextScene(); 
            } else if (event.getData() == skipButton) {
                SoundManager.effects.playSound(10);

                event.active = false;
                openNextScene();
            }
        }

    }

   
   
    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#update()
     */
    @Override
    protected void update() {
        super.update();

        // nextStepTime is static and never reset here, so its value carries over between entries
        // and instances. It starts at 500, so the first step waits half a second.
        if (timer.getElapsed() > nextStepTime) {

            // Steps 5 and 6 move nextStepTime on by 500 from its previous value, not from elapsed
            // time. They restart a full-view fade instead of a picture fader.
            if (step == 5) {
                fadeInEffect.reset();

                nextStepTime += 500L;
                ++step;
            } else if (step == 6) {
                // 第二组CG显现: a layer that is not enabled is not shown either
                cgLayerB.setEnabled(true);
                cgLayerB.setVisible(true);
                fadeOutEffect.reset();

                nextStepTime += 500L;
                ++step;
            } else {

                // Step 12 ends the sequence: both picture layers go off and the buttons appear. No
                // picture fader runs here, because the step < 12 test below fails.
                if (step == 12) {

                    fadeOutEffect.reset(); //第二组CG的透明覆盖层开始做渐隐
                    cgLayer.setEnabled(false);
                    cgLayer.setVisible(false);
                    cgLayerB.setEnabled(false);
                    cgLayerB.setVisible(false);

                    // 显现按钮
                    buttonLayer.setEnabled(true);
                    buttonLayer.setVisible(true);
                    fadeOutEffectB.reset();
                }

                if (step < 12) {
                    // Steps 5 and 6 never reach this branch, so it maps steps 7–11 onto faders 5–9
                    // of the second group. For example, step 9 restarts cgFaders[7], while steps
                    // 0–4 use the fader with their own index.
                    if (step >= 5) {
                        cgFaders[(step-2)].reset();
                    } else {
                        cgFaders[step].reset();
                    }
                }

                // After 12 the step keeps counting every 1.5 s with nothing else done. The
                // deadline is measured from the actual elapsed time, so a late frame shifts later
                // steps: a step taken at 2030 ms sets the next one at 3530.
                ++step;
                nextStepTime = timer.getElapsed() + 1500L;
            }
        }
    }

    
    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#load()
     */
    @Override
    protected void load() {
        super.load();

        // Tracks 31 and 30 provide the images of the advance button and the toggle.
        menuSprite = TrackLoader.load(31, 0);
        cgSound = TrackLoader.load(30, 0);

        cgImages = new Bitmap[cgCount];
        for (int i = 0; i < cgImages.length; i++) {
            // Loads cg/CG-1.jpg to cg/CG-10.jpg into the bitmap cache with this scene as owner;
            // release gives them back under the same owner.
            cgImages[i] = GameEngine.getInstance().bitmapCache.loadBitmap(this, "cg/CG-" + (i+1) + ".jpg");
        }

        cgFaders = new FadeScene[cgCount];
        ImageNode[] cgSprites = new ImageNode[cgCount];

        // Create first group of CG pictures
        cgLayer = new InputHandler();
        // Pictures 0–4 go to cgLayer at cgPositionsA. Each gets a 300 ms fader child sized to its
        // bitmap, which update later restarts.
        for (int i = 0; i < cgPositionsA.length; i++) {
            cgSprites[i] = new ImageNode();
            cgSprites[i].setBitmap(cgImages[i]);
            cgSprites[i].setAnchor();
            cgSprites[i].setX(cgPositionsA[i][0]);
            cgSprites[i].setY(cgPositionsA[i][1]);
            cgLayer.addChild(cgSprites[i]);

            // Create fade effect boxes
            cgFaders[i] = new FadeScene(300L, FadeDirection.FadeOut);
            cgFaders[i].setWidth(cgImages[i].getWidth());
            cgFaders[i].setHeight(cgImages[i].getHeight());
            cgSprites[i].addChild(cgFaders[i]);
        }

        // Create second group of CG pictures
        cgLayerB = new InputHandler();
        // The count comes from cgPositionsA, so the indices i + 5 need cgCount of at least ten.
        // cgPositionsB also needs at least as many rows as cgPositionsA.
        for (int i = 0; i < cgPositionsA.length; i++) {
            ImageNode sprite = new ImageNode();
            sprite.setBitmap(cgImages[i + 5]);
            sprite.setAnchor();
            sprite.setX(cgPositionsB[i][0]);
            sprite.setY(cgPositionsB[i][1]);
            cgLayerB.addChild(sprite);

            // Create fader
            cgFaders[i + 5] = new FadeScene(300L, FadeDirection.FadeOut);
            cgFaders[i + 5].setWidth(cgImages[i + 5].getWidth());
            cgFaders[i + 5].setHeight(cgImages[i + 5].getHeight());
            sprite.addChild(cgFaders[i + 5]);

        }

        buttonLayer = new InputHandler();
        buttonLayer.setEnabled(false);
        buttonLayer.setVisible(false);
        Button toggle = new Button();
        toggle.setImage(cgSound);
        toggle.setAnchor(3);
        toggle.setX(320f);
        toggle.setY(192f);
        buttonLayer.addChild(toggle);

        advanceButton = new Button();
        advanceButton.setImage(menuSprite);
        advanceButton.setAnchor();
        advanceButton.setX(130f);
        advanceButton.setY(340f);
        advanceButton.setAnchor(3);
        advanceButton.clickEvent.addListener(this);

        buttonLayer.addChild(advanceButton);

        // background的颜色
        setClearColor(0xFF000000);
        addChild(cgLayer);
        addChild(cgLayerB);
        addChild(buttonLayer);

        // Each full-view fade is parented to one layer and started by reset in update. This one
        // starts at step 5, fadeOutEffect at steps 6 and 12, and fadeOutEffectB at step 12.
        fadeInEffect = new FadeScene(500L, FadeDirection.FadeIn);
        fadeInEffect.setWidth(GameEngine.getInstance().getViewWidth());
        fadeInEffect.setHeight(GameEngine.getInstance().getViewHeight());
        fadeInEffect.fadeOverEvent.addListener(this);
        cgLayer.addChild(fadeInEffect);

        fadeOutEffect = new FadeScene(500L, FadeDirection.FadeOut);
        fadeOutEffect.setWidth(GameEngine.getInstance().getViewWidth());
        fadeOutEffect.setHeight(GameEngine.getInstance().getViewHeight());
        fadeOutEffect.fadeOverEvent.addListener(this);
        cgLayerB.addChild(fadeOutEffect);

        fadeOutEffectB = new FadeScene(500L, FadeDirection.FadeOut);
        fadeOutEffectB.setWidth(GameEngine.getInstance().getViewWidth());
        fadeOutEffectB.setHeight(GameEngine.getInstance().getViewHeight());
        fadeOutEffectB.fadeOverEvent.addListener(this);
        buttonLayer.addChild(fadeOutEffectB);

        timer = GameTimer.create();

        skipButton = ButtonFactory.create("跳过");
        skipButton.setWidth(100f);
        skipButton.setHeight(50f);
        skipButton.setAnchor(3);
        // The skip button is a child of the scene itself, not of the three layers. Disabling or
        // hiding those layers during the sequence therefore leaves it available throughout.
        skipButton.setX(610f);
        skipButton.setY(364f);
        skipButton.setZOrder(100);
        skipButton.clickEvent.addListener(this);
        addChild(skipButton);
    }

    
    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onEnter()
     */
    @Override
    protected void onEnter() {
        super.onEnter();

        // Each entry restores the starting state: first layer on, second layer off, step at 0. The
        // button layer is not touched here.
        cgLayer.setEnabled(true);
        cgLayer.setVisible(true);
        cgLayerB.setEnabled(false);
        cgLayerB.setVisible(false);
        step = 0;
        // The pages advance by this timer's elapsed time, so it starts when the scene is entered.
        timer.start();

        // The music player is shared through SoundManager. It is created, looping, only if absent,
        // and started only if not already playing, so music left running by another scene
        // continues without a restart.
        if (SoundManager.music == null) {
            SoundManager.music = SoundPlayer.createPlayer(GameEngine.getInstance().getContext(),
                    yc.shoot.appydmm.R.raw.sound_menu);
            SoundManager.music.setLooping(true);
        }

        if (!SoundManager.music.isPlaying()) {
            SoundManager.music.start();
        }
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
        // cgImages and the two tracks are used without null checks, so release relies on load
        // having run.
        for (int i = 0; i < cgImages.length; i++) {
            GameEngine.getInstance().bitmapCache.releaseBitmap(this, cgImages[i]);
            cgImages[i] = null;
        }

        cgImages = null;
        menuSprite.release();
        cgSound.release();
        if (timer != null) {
            timer.release();
        }
        timer = null;
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the timer freezes the sequence, since update advances by the timer's elapsed
        // time.
        timer.pause();
        
        SoundManager.pauseAll();
    }

    /* (non-Javadoc)
     * @see org.aldatro.engine.scene.Scene#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        timer.resume();
        
        SoundManager.resumeMusic();
    }

}
