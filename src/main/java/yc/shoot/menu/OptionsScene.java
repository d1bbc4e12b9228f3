/*
 * Lets the player turn music and sound effects on and off through two pairs of overlapping toggle
 * buttons. Each pair sits at one spot, music at (154, 83) and effects at (154, 152).
 * refreshToggles() shows and enables only the button that matches the current SoundManager
 * setting. A click on either button of a pair flips that setting and calls refreshToggles(), so
 * the other button appears in its place. The back wheel returns to the main menu, and load() and
 * release() take and return the background and five images.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.timer.GameEngine;
import org.aldatro.camera.InputHandler;
import org.aldatro.timer.media.MusicTrack;
import org.aldatro.timer.media.TrackLoader;
import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.widget.Button;
import org.aldatro.timer.widget.ImageNode;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import yc.shoot.core.GameDirector;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import shoot.scene.SpinnerScene;
import yc.shoot.ui.ButtonFactory;

/* 配置画面 (OptionsScene) */

/**
 * 选项场景，用来设置你游戏的配置
 */
public final class OptionsScene extends Scene implements EventListener {
	/**
	 * Five images from TrackLoader.load(41, i): 0 is the panel, 1 and 2 are music on and off, 3
	 * and 4 are effects on and off.
	 */
	MusicTrack[] frames;

	Bitmap background;

	Button musicOnToggle;
	Button musicOffToggle;
	Button effectsOnToggle;
	Button effectsOffToggle;

	SpinnerScene backButton;

	/**
	 * Example: with music on, musicOnToggle is visible and enabled while musicOffToggle is hidden
	 * and disabled; after a tap sets music off, the two swap.
	 */
	private void refreshToggles() {
		// Each pair follows its own setting; the handleEvent branches use the same pairing.
		effectsOnToggle.setVisible(SoundManager.isEffectsEnabled());
		effectsOnToggle.setEnabled(SoundManager.isEffectsEnabled());
		effectsOffToggle.setVisible(!SoundManager.isEffectsEnabled());
		effectsOffToggle.setEnabled(!SoundManager.isEffectsEnabled());
		musicOnToggle.setVisible(SoundManager.isMusicEnabled());
		musicOnToggle.setEnabled(SoundManager.isMusicEnabled());
		musicOffToggle.setVisible(!SoundManager.isMusicEnabled());
		musicOffToggle.setEnabled(!SoundManager.isMusicEnabled());
	}

	@Override
	public final void handleEvent(PooledEvent event) {
		if (event.getEventType() == clickEventId) {
			// Either button of the pair flips the setting, so the handler doesn't care which of
			// the two was shown.
			if (event.getData() == musicOnToggle
					|| event.getData() == musicOffToggle) {
				SoundManager.effects.playSound(10);
				// 一个特效
				MotionEvent motionEvent = (MotionEvent) event.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1,
						(int) (motionEvent.getX() / GameEngine.scaleX),
						(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
				// 消耗
				event.active = false;
				// 切换开关
				SoundManager.setMusicEnabled(!SoundManager.isMusicEnabled());
				// 刷新按钮
				refreshToggles();
			} else if (event.getData() == effectsOnToggle
					|| event.getData() == effectsOffToggle) {
				SoundManager.effects.playSound(10);
				// 一个特效
				MotionEvent motionEvent = (MotionEvent) event.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1,
						(int) (motionEvent.getX() / GameEngine.scaleX),
						(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
				// 消耗
				event.active = false;
				// 切换开关
				SoundManager.setEffectsEnabled(!SoundManager.isEffectsEnabled());
				// 刷新按钮
				refreshToggles();
			} else if (event.getData() == backButton.wheel) {
				SoundManager.effects.playSound(10);
				// 一个特效
				MotionEvent motionEvent = (MotionEvent) event.params[0];
				Effect.spawn(null, Effect.KIND_SIMPLE, 1,
						(int) (motionEvent.getX() / GameEngine.scaleX),
						(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
				// 消耗
				event.active = false;
				// 跳转
				GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);
			}
		}
	}

	@Override
	protected final void update() {
		super.update();
	}

	@Override
	protected final void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
	}

	@Override
	protected final void load() {
		// super.load() runs first, and every frame must be loaded before the toggles are built
		// from them.
		super.load();
		frames = new MusicTrack[5];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = TrackLoader.load(41, i);
		}

		// Bitmap for background
		background = GameEngine.getInstance().bitmapCache.loadBitmap(this,
				"mainmenu/mainmenu.jpg");

		ImageNode backdrop = new ImageNode();
		backdrop.setBitmap(background);
		backdrop.setAnchor(3);
		backdrop.setX(GameEngine.getInstance().getViewWidth() / 2);
		backdrop.setY(GameEngine.getInstance().getViewHeight() / 2);
		addChild(backdrop);

		InputHandler root = new InputHandler();

		// The panel is centred on the layout and added straight to the scene; the toggles become
		// its children.
		ImageNode panelGroup = ButtonFactory.createImage(frames[0], 3, GameEngine.getLayoutWidth() / 2, GameEngine.getLayoutHeight() / 2);
		
		addChild(panelGroup);

		
		musicOnToggle = ButtonFactory.createButton(frames[1], frames[1], 3, 154, 83);
		musicOnToggle.clickEvent.addListener(this);
		panelGroup.addChild(musicOnToggle);
		// This button shares its position with musicOnToggle, so refreshToggles() must hide one of
		// them for the pair to look like a single switch.
		musicOffToggle = ButtonFactory.createButton(frames[2], frames[2], 3, 154, 83);
		musicOffToggle.clickEvent.addListener(this);
		panelGroup.addChild(musicOffToggle);
		effectsOnToggle = ButtonFactory.createButton(frames[3], frames[3], 3, 154, 152);
		effectsOnToggle.clickEvent.addListener(this);
		panelGroup.addChild(effectsOnToggle);
		effectsOffToggle = ButtonFactory.createButton(frames[4], frames[4], 3, 154, 152);
		effectsOffToggle.clickEvent.addListener(this);
		panelGroup.addChild(effectsOffToggle);
		
		// 按当前设置显示开关
		refreshToggles();

		// root gets no children here and is added after the panel.
		addChild(root);

		// The back button
		backButton = new SpinnerScene();
		backButton.wheel.clickEvent.addListener(this);
		addChild(backButton);
	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected final void drawForeground(Canvas canvas) {
		super.drawForeground(canvas);
		// 绘制特效
		Effect.drawAll(canvas);
	}

	@Override
	protected final boolean onTouch(MotionEvent motionEvent) {
		// 在触摸位置生成特效
		Effect.spawn(null, Effect.KIND_SIMPLE, 1,
				(int) (motionEvent.getX() / GameEngine.scaleX),
				(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
		return super.onTouch(motionEvent);
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
		// The toggles are refreshed again on every entry, so a setting changed since load() shows
		// correctly.
		refreshToggles();
	}

	@Override
	protected final void onShow() {
		super.onShow();
	}

	@Override
	protected final void release() {
		super.release();

		// The background is handed back with putBitmap and the field is cleared.
		GameEngine.putBitmap(this, background);
		background = null;

		// 释放菜单图片
		for (int i = 0; i < frames.length; i++) {
			// Each image is released and its slot nulled, which assumes load() filled all five.
			frames[i].release();
			frames[i] = null;
		}
		frames = null;
	}

	@Override
	protected final void onHide() {
		super.onHide();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Music playback is resumed whenever this scene resumes.
		SoundManager.resumeMusic();
	}

}
