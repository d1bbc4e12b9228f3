/*
 * Builds the main menu from three panels and routes its button clicks to other scenes. load()
 * creates a button panel with new game, options, achievements and exit, a right panel with about
 * and help, and an icon panel. Each panel is parked off screen and gets one Animator that slides
 * it in and one that slides it out. onEnter() starts the three slide-ins and onExit() starts the
 * slide-outs. Every button click plays sound 10, spawns an effect at the touch point and consumes
 * the event. It then sets the next scene through GameDirector, or for exit starts a LooperThread.
 * load() and release() take and return the bitmap and the eleven images as a pair.
 */
package yc.shoot.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.aldatro.timer.GameEngine;
import org.aldatro.timer.animation.Animator;
import org.aldatro.timer.animation.MoveAction;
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
import yc.shoot.ui.ButtonFactory;

/* 主菜单画面 (MainMenuScene) - 游戏的主菜单 */

/**
 * 游戏主菜单场景
 */
public final class MainMenuScene extends Scene implements EventListener {
	/**
	 * Eleven images: 0 is the button panel, 1 the right panel, 9 the icon, and 2, 4, 6, 7, 8 and
	 * 10 are the help, new game, achievements, options, about and exit buttons.
	 */
	MusicTrack[] frames;
	Button newGameButton;
	Button achievementsButton;
	Button optionsButton;
	Button aboutButton;
	Button helpButton;
	Button exitButton;
	/**
	 * Each panel has an In animator started by onEnter() and a Loop animator started by onExit(),
	 * and both need load() to have run first.
	 */
	Animator topSlideIn;
	Animator topSlideLoop;
	Animator midSlideIn;
	Animator midSlideLoop;
	Animator bottomSlideIn;
	Animator bottomSlideLoop;

	private Bitmap background;

	private InputHandler rootGroup;

	
	@Override
	public final void handleEvent(PooledEvent event) {
		// Finish events from the six animators also arrive here and are ignored, because only the
		// click type is checked.
		if (event.getEventType() == clickEventId) {
			// 按下这些按钮的效果
			if (event.getData() == newGameButton) {
				SoundManager.effects.playSound(10);
				// 一个特效
				MotionEvent motionEvent = (MotionEvent) event.params[0];
				// The touch position is divided by the engine scale to get layout coordinates,
				// e.g. y 540 with scaleY 1.5 gives 360.
				Effect.spawn(null, Effect.KIND_SIMPLE, 1,
						(int) (motionEvent.getX() / GameEngine.scaleX),
						(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
				// 消耗
				event.active = false;
				GameEngine.getInstance().setNextScene(GameDirector.stageSelectScene);
			}
			else {
				// These are separate ifs rather than else-ifs, but the buttons are distinct
				// objects, so at most one branch matches a click.
				if (event.getData() == achievementsButton) {
					SoundManager.effects.playSound(10);
					// 一个特效
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
					// 消耗
					event.active = false;
					GameEngine.getInstance().setNextScene(GameDirector.achievementsScene);
				}
				if (event.getData() == aboutButton) {
					SoundManager.effects.playSound(10);
					// 一个特效
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
					// 消耗
					event.active = false;
					GameEngine.getInstance().setNextScene(GameDirector.statusScene);
				}
				if (event.getData() == helpButton) {
					SoundManager.effects.playSound(10);
					// 一个特效
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
					// 消耗
					event.active = false;
					GameEngine.getInstance().setNextScene(GameDirector.helpScene);
				}
				// Exit changes no scene; it starts a LooperThread, which calls the activity's
				// confirmExit.
				if (event.getData() == exitButton) {
					SoundManager.effects.playSound(10);
					// 一个特效
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
					// 消耗
					event.active = false;
					// 在带有Looper的新线程中调用Activity
					new LooperThread(this).start();
				}
				if (event.getData() == optionsButton) {
					SoundManager.effects.playSound(10);
					// 一个特效
					MotionEvent motionEvent = (MotionEvent) event.params[0];
					Effect.spawn(null, Effect.KIND_SIMPLE, 1,
							(int) (motionEvent.getX() / GameEngine.scaleX),
							(int) (motionEvent.getY() / GameEngine.scaleY), 0, 0, 0, null);
					// 消耗
					event.active = false;
					GameEngine.getInstance().setNextScene(GameDirector.optionsScene);
				}
			}
		}
	}

	@Override
	protected final void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
		// The background is null after release(), so drawing is skipped until load() runs again.
		if (background != null) {
			canvas.drawBitmap(background, 0f, 0f, paint);
		}

	}

	@Override
	protected final void load() {
		// Resources are loaded here and given back in release(); the two must stay paired.
		super.load();

		// 读取背景bitmap
		background = GameEngine.getInstance().bitmapCache.loadBitmap(this,
				"mainmenu/mainmenu.jpg");

		// 加载菜单图片
		frames = new MusicTrack[11];
		for (int i = 0; i < frames.length; i++) {
			// Every slot is filled because release() releases every element without a
			// null check.
			frames[i] = TrackLoader.load(34, i);
		}

		// 装入背景
		ImageNode backdrop = new ImageNode();
		backdrop.setBitmap(background);
		backdrop.setAnchor(3);
		backdrop.setX(GameEngine.getInstance().getViewWidth() / 2);
		backdrop.setY(GameEngine.getInstance().getViewHeight() / 2);
		addChild(backdrop);

		InputHandler root = new InputHandler();

		// 顶部容器
		ImageNode topGroup = new ImageNode();
		topGroup.initialize();
		topGroup.setX(0);
		topGroup.setY(-85);
		// This container only holds a position and anchor; the buttons go into buttonPanel, which
		// is added to root directly.
		topGroup.setAnchor(20);
		root.addChild(topGroup);
		{
			// 内层容器
			ImageNode buttonPanel = new ImageNode();
			buttonPanel.initialize();
			buttonPanel.setImage(frames[0]);
			buttonPanel.setX(204);
			buttonPanel.setY(GameEngine.getLayoutHeight());
			buttonPanel.setAnchor(36);
			root.addChild(buttonPanel);
			{
				/*-- 新游戏按钮 --*/
				newGameButton = ButtonFactory.createButton(frames[4], frames[4], 3, 105, 104);
				newGameButton.clickEvent.addListener(this);
				buttonPanel.addChild(newGameButton);

				/*-- 设置 --*/
				optionsButton = ButtonFactory.createButton(frames[7], frames[7], 3, 105, 173);
				optionsButton.clickEvent.addListener(this);
				buttonPanel.addChild(optionsButton);

				/*-- 成就 --*/
				achievementsButton = ButtonFactory.createButton(frames[6], frames[6], 3, 105, 238);
				achievementsButton.clickEvent.addListener(this);
				buttonPanel.addChild(achievementsButton);

				/*-- 退出 --*/
				exitButton = ButtonFactory.createButton(frames[10], frames[10], 3, 105, 305);
				exitButton.clickEvent.addListener(this);
				buttonPanel.addChild(exitButton);

				// 从上方滑入的动画
				topSlideIn = new Animator(buttonPanel);
				MoveAction beginOffset = new MoveAction();
				// The slide-in has two steps: a snapped start one scene height above
				// (-getHeight()), then a move to 0.
				beginOffset.setFrom(-getHeight());
				beginOffset.snap();
				MoveAction endOffset = new MoveAction();
				endOffset.setTo(0);
				topSlideIn.addAction(beginOffset);
				topSlideIn.addAction(endOffset);
				topSlideIn.finishEvent.addListener(this);
				// 向上方滑出的动画
				topSlideLoop = new Animator(buttonPanel);
				MoveAction loopOffset = new MoveAction();
				// Slide-out runs the panel back to -getHeight(), the same point the slide-in
				// starts from.
				loopOffset.setTo(-getHeight());
				topSlideLoop.addAction(loopOffset);
				topSlideLoop.finishEvent.addListener(this);

				// The animators are added as scene children so the scene keeps them running after
				// start() is called.
				addChild(topSlideIn);
				addChild(topSlideLoop);
			}
			buttonPanel.setAnchor(20);
			buttonPanel.setX(10);
			// The panel is parked above the screen, e.g. at y -580 for a 480-tall scene, until
			// topSlideIn starts.
			buttonPanel.setY(-getHeight() - 100);
			buttonPanel.applyPosition();
		}

		// 右侧菜单
		ImageNode midGroup = new ImageNode();
		midGroup.initialize();
		midGroup.setImage(frames[1]);
		midGroup.setX(GameEngine.getLayoutWidth() - 30);
		midGroup.setY(GameEngine.getLayoutHeight());
		midGroup.setAnchor(40);
		root.addChild(midGroup);
		{
			/*-- 关于按钮 --*/
			aboutButton = ButtonFactory.createButton(frames[8], frames[8], 3, 65, 37);
			aboutButton.clickEvent.addListener(this);
			midGroup.addChild(aboutButton);

			/*-- 帮助按钮 --*/
			helpButton = ButtonFactory.createButton(frames[2], frames[2], 3, 57, 93);
			helpButton.clickEvent.addListener(this);
			midGroup.addChild(helpButton);

			// 从下方滑入的动画
			midSlideIn = new Animator(midGroup);
			MoveAction beginOffset = new MoveAction();
			// With a 480-tall scene this starts the right panel at y 1980 and moves it to the
			// layout height; midSlideLoop sends it back to 1980.
			beginOffset.setFrom(getHeight() + 1500);
			beginOffset.snap();
			MoveAction endOffset = new MoveAction();
			endOffset.setTo(GameEngine.getLayoutHeight());
			midSlideIn.addAction(beginOffset);
			midSlideIn.addAction(endOffset);
			midSlideIn.finishEvent.addListener(this);
			// 向下方滑出的动画
			midSlideLoop = new Animator(midGroup);
			MoveAction loopOffset = new MoveAction();
			loopOffset.setTo(getHeight() + 1500);
			midSlideLoop.addAction(loopOffset);
			midSlideLoop.finishEvent.addListener(this);

			addChild(midSlideIn);
			addChild(midSlideLoop);
		}
		// As with the top panel, the group is parked off screen until onEnter() starts the slide-in.
		midGroup.setAnchor(40);
		midGroup.setX(GameEngine.getLayoutWidth() - 30);
		midGroup.setY(getHeight() + 1500);
		midGroup.applyPosition();

		// 右侧图标
		ImageNode bottomGroup = new ImageNode();
		bottomGroup.initialize();
		bottomGroup.setImage(frames[9]);
		// The icon sits 30 in from the right edge and 30 down, which is also where bottomSlideIn
		// ends.
		bottomGroup.setX(GameEngine.getLayoutWidth() - 30);
		bottomGroup.setY(30);
		bottomGroup.setAnchor(24);
		root.addChild(bottomGroup);
		{
			// 从上方滑入的动画
			bottomSlideIn = new Animator(bottomGroup);
			MoveAction beginOffset = new MoveAction();
			// For a 480-tall scene the slide-in starts at -980 and bottomSlideLoop returns the
			// icon there.
			beginOffset.setFrom(-getHeight() - 500);
			beginOffset.snap();
			MoveAction endOffset = new MoveAction();
			endOffset.setTo(30);
			bottomSlideIn.addAction(beginOffset);
			bottomSlideIn.addAction(endOffset);
			bottomSlideIn.finishEvent.addListener(this);
			// 向上方滑出的动画
			bottomSlideLoop = new Animator(bottomGroup);
			MoveAction loopOffset = new MoveAction();
			loopOffset.setTo(-getHeight() - 500);
			bottomSlideLoop.addAction(loopOffset);
			bottomSlideLoop.finishEvent.addListener(this);

			addChild(bottomSlideIn);
			addChild(bottomSlideLoop);
		}
		bottomGroup.setAnchor(24);
		bottomGroup.setX(GameEngine.getLayoutWidth() - 30);
		// Before the slide-in runs, the icon is parked at -getHeight() - 1500, e.g. -1980 for a
		// 480-tall scene.
		bottomGroup.setY(-getHeight() - 1500);
		bottomGroup.applyPosition();

		
		// root is stored in a field and added last, so all three panels are drawn above the
		// backdrop.
		rootGroup = root;
		// 添加根元素
		addChild(rootGroup);

	}

	@Override
	protected final void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected final void drawForeground(Canvas canvas) {
		// Touch effects are drawn after the scene's children, so they show above the menu.
		super.drawForeground(canvas);
		// 绘制特效
		Effect.drawAll(canvas);
	}

	/**
	 * Every touch spawns an effect at the converted point before the normal scene handling runs.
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
	protected final void onEnter() {
		// The slide-ins run on every entry, moving each panel from its off-screen start to its
		// resting place.
		super.onEnter();
		// 启动滑入动画
		topSlideIn.start();
		midSlideIn.start();
		bottomSlideIn.start();
	}

	@Override
	protected final void onShow() {
		super.onShow();
	}

	@Override
	protected final void release() {
		super.release();
		// 归还背景bitmap
		GameEngine.getInstance().bitmapCache.releaseBitmap(this, background);
		background = null;

		// 释放菜单图片
		for (int i = 0; i < frames.length; i++) {
			// Assumes load() has run; frames is null once release() has finished.
			frames[i].release();
		}
		frames = null;
	}

	@Override
	protected final void onExit() {
		// The slide-outs run when the scene exits, sending each panel back off screen.
		super.onExit();
		// 启动滑出动画
		topSlideLoop.start();
		midSlideLoop.start();
		bottomSlideLoop.start();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Music playback is resumed whenever the menu resumes.
		SoundManager.resumeMusic();
	}
}
