/*
 * Builds the level-select screen and turns taps on it into stage choices. load() pulls the
 * background and six images, centres a 480x372 panel and places four level buttons on it. It reads
 * the unlock flags from GameState and lays a lock image over each locked button. handleEvent
 * receives clicks from those buttons and from the back button's wheel: a click on an unlocked
 * level stores the stage in GameState and opens the level grid, and a click on a locked one shows
 * a red notice. release() hands the bitmap and images back.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.effect.Effect;
import shoot.scene.SpinnerScene;
import yc.shoot.ui.ButtonFactory;
import yc.shoot.ui.OverlayRenderer;

/**
 * 关卡选择场景 - 主要通过参数来进行关卡的显示和判定
 */
public final class LevelSelectScene extends Scene implements EventListener {
	/**
	 * Six images come from TrackLoader.load(35, i): index 0 is the panel, 1 to 4 are the level
	 * buttons and 5 is the lock overlay, so the array length must stay 6.
	 */
	MusicTrack[] frames;

	/**
	 * Comes from GameEngine.getBitmap in load() and goes back through putBitmap in release().
	 */
	Bitmap background;

	/**
	 * 关卡按钮
	 */
	Button[] levelButtons;

	/**
	 * 根容器
	 */
	InputHandler rootGroup;

	/**
	 * 用来表示当前关卡是否已经开启
	 */
	boolean[] levelUnlocked;
	
	// 返回按钮
	SpinnerScene backButton;

	@Override
	public final void handleEvent(PooledEvent event) {
		// Only click events are handled; any other event type passes through untouched.
		if (event.getEventType() == clickEventId) {
			if (event.getData() == backButton.wheel) {
				SoundManager.effects.playSound(10);
				// 一个特效
				MotionEvent motionEvent = (MotionEvent) event.params[0];
				// The touch point is divided by the engine scale to turn screen pixels into layout
				// coordinates, e.g. x 960 with scaleX 2 gives 480.
				Effect.spawn(null, Effect.KIND_SIMPLE, 1,
						(int) (motionEvent.getX() / GameEngine.scaleX),
						(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
				// 消耗
				event.active = false;
				// 跳转
				GameEngine.getInstance().setNextScene(GameDirector.mainMenuScene);
			} else {
				// The bound 4 matches the four buttons created in load(), and the index n doubles
				// as the stage number.
				for (int n = 0; n < 4; n++) {
					if (event.getData() == levelButtons[n]) {
						SoundManager.effects.playSound(10);
						event.active = false;
						// 一个特效
						MotionEvent motionEvent = (MotionEvent) event.params[0];
						Effect.spawn(null, Effect.KIND_SIMPLE, 1,
								(int) (motionEvent.getX() / GameEngine.scaleX),
								(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
						// 区分情况讨论
						if (levelUnlocked[n]) {
							GameState.setStage(n);
							GameEngine.getInstance().setNextScene(GameDirector.levelGridScene);
						}
						else {
							    // The scene stays put and the message is drawn by
							    // OverlayRenderer.draw in drawForeground, centred horizontally at
							    // y 150.
							    OverlayRenderer.show("关卡尚未开启！", GameEngine.getInstance().getViewWidth() / 2, 150, Color.RED);
						}
					}
				}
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

		// Bitmap for background
		background = GameEngine.getBitmap(this, "mainmenu/mainmenu.jpg");

		frames = new MusicTrack[6];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = TrackLoader.load(35, i);
		}

		ImageNode backdrop = new ImageNode();
		backdrop.setBitmap(background);
		backdrop.setAnchor(3);
		backdrop.setX(GameEngine.getInstance().getViewWidth() / 2);
		backdrop.setY(GameEngine.getInstance().getViewHeight() / 2);
		addChild(backdrop);

		InputHandler root = new InputHandler();
		
		ImageNode panelGroup = ButtonFactory.createImage(frames[0], 3, GameEngine.getLayoutWidth() / 2, GameEngine.getLayoutHeight() / 2);
		panelGroup.setWidth(480);
		panelGroup.setHeight(372);
		root.addChild(panelGroup);

		// 读取关卡开启的存储信息
		levelUnlocked = GameState.getStageUnlocked();
		// 根据关卡的数量进行初始化
		levelButtons = new Button[4];
		for (int i = 0; i < levelButtons.length; i++) {
			// Buttons are spaced 117 apart from x 69, giving 69, 186, 303 and 420 inside the
			// 480-wide panel, with y at half the panel height plus 20.
			levelButtons[i] = ButtonFactory.createButton(frames[i + 1], frames[i + 1], 3, i * 117 + 69, (panelGroup.getHeight() / 2f + 20));
			// 关卡未开启时，在按钮上叠加锁定图片
			if (!levelUnlocked[i]) {
				// The lock sits at the button's centre, moved 14 down, and is a child of the
				// button so it moves with it.
				ImageNode lockGroup = ButtonFactory.createImage(frames[5], 3, levelButtons[i].getWidth() / 2f, (levelButtons[i].getHeight() / 2f + 14));
				levelButtons[i].addChild(lockGroup);
			}
			panelGroup.addChild(levelButtons[i]);
			// 监听每个关卡按钮的事件
			levelButtons[i].clickEvent.addListener(this);
		}

		rootGroup = root;
		addChild(rootGroup);

		// The back button
		backButton = new SpinnerScene();
		addChild(backButton);
		// The listener is attached to the wheel inside the back control, which is why handleEvent
		// compares against backButton.wheel.
		backButton.wheel.clickEvent.addListener(this);

	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected final void drawForeground(Canvas canvas) {
		// Effects are drawn after the scene's children, and the overlay text comes last so it lies
		// on top of them.
		super.drawForeground(canvas);
		// 绘制特效
		Effect.drawAll(canvas);
		// 绘制提示文字
		OverlayRenderer.draw(canvas);
	}

	/**
	 * Every touch spawns an effect at the converted point before the event goes on to the scene's
	 * normal handling.
	 */
	@Override
	protected final boolean onTouch(MotionEvent motionEvent) {
		// 在触摸位置生成特效
		Effect.spawn(null, Effect.KIND_SIMPLE, 1,
				(int) (motionEvent.getX() / GameEngine.scaleX),
				(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
		return super.onTouch(motionEvent);
	}

	@Override
	protected final void onShow() {
		super.onShow();
	}

	@Override
	protected final void release() {
		super.release();
		// Each element is released and nulled, which assumes load() filled all six slots.
		GameEngine.putBitmap(this, background);
		background = null;

		// 释放菜单图片
		for (int i = 0; i < frames.length; i++) {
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
