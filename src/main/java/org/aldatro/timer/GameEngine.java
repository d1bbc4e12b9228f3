/*
 * Runs a game loop on its own Thread. Each pass advances all GameTimers, swaps in any scene queued
 * by setNextScene, ticks the network in state 1 and updates the SceneManager. It then delivers
 * queued PooledEvents to their listeners, draws a frame to the SurfaceView and sleeps out the rest
 * of frameDelay. create() builds the one instance from the display metrics. setupLayout() must
 * follow to fix the 640x384 logical size and build the offscreen buffer used for scaled drawing.
 * bindSurface() routes the view's key and touch input into onKey and onTouch. Static fields share
 * screen size, scale, offset and state with other classes.
 */
package org.aldatro.timer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedList;

import org.aldatro.timer.scene.Scene;
import org.aldatro.timer.scene.overlay.ArrayCacheHolder;
import org.aldatro.bitmap.BitmapCache;
import org.aldatro.camera.InputHandler;
import org.aldatro.camera.SceneManager;
import org.aldatro.network.GameNetwork;
import org.aldatro.effect.Effect;
import org.aldatro.effect.ScreenShake;
import org.aldatro.event.EventListener;
import org.aldatro.event.PooledEvent;
import org.aldatro.music.MusicController;
import org.aldatro.render.BitmapDrawer;
import org.aldatro.render.OffscreenBuffer;

public final class GameEngine implements View.OnKeyListener,
		View.OnTouchListener, Runnable {

	/**
	 * Shared by every draw in the loop; it is reset each frame because the pause, highlight and
	 * FPS code change its color, style and text settings.
	 */
	private Paint paint = new Paint();
	private static GameEngine instance;
	/**
	 * Physical display size in pixels and density class, read once in create(); screenDpi selects
	 * the asset folder in openAsset.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static int screenDpi;

	private static float density;
	/**
	 * Screen pixels per layout pixel, set in setupLayout; a 1280-wide screen over the 640-wide
	 * layout gives 2.0.
	 */
	public static float scaleX;
	public static float scaleY;
	/**
	 * Applied to every frame by canvas.translate and removed from touch coordinates in onTouch, so
	 * drawing and input share one space.
	 */
	public static int offsetX;
	public static int offsetY;

	protected static OffscreenBuffer renderer;
	public int clearColor = 0xFF000000;

	/**
	 * State 1 makes the loop call GameNetwork.tick each pass; entering and leaving state 2
	 * switches GameNetwork message state, see setState.
	 */
	public static int state;
	public static int lastState;

	/**
	 * When true the scene is drawn at layout size into the offscreen buffer and stretched to the
	 * full screen; setupLayout turns it on.
	 */
	public static boolean useScreenSize = false;

	public static byte mode = 2;

	/**
	 * Current and target position of the network bitmap drawn over the selected sprite; the loop
	 * eases cur toward dst each frame.
	 */
	public int curX;
	public int curY;
	public int dstX;
	public int dstY;

	public static final int sceneChangeEventHash = hashOf("engine.scenechangeevent");
	public static final int setSceneEventHash = hashOf("engine.setsceneevent");

	/**
	 * Delegates to the shared BitmapCache on behalf of owner; it goes through getInstance(), so
	 * create() must have run first.
	 */
	public static Bitmap getBitmap(Object owner, String path) {
		return getInstance().bitmapCache.loadBitmap(owner, path);
	}

	public static void putBitmap(Object owner, Bitmap map) {
		getInstance().bitmapCache.releaseBitmap(owner, map);
	}

	/**
	 * lastState keeps the state being left. Message state is exited before the new state is
	 * entered, so setting 2 while already in 2 exits and re-enters it.
	 */
	public static void setState(int newState) {
		lastState = state;
		switch (state) {
		case 2:
			GameNetwork.exitMessageState();
			break;
		}
		state = newState;
		switch (newState) {
		case 2:
			GameNetwork.enterMessageState();
			break;
		}
	}

	public static int getNegOffsetX() {
		return -offsetX;
	}

	public static int getNegOffsetY() {
		return -offsetY;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static final int hashOf(String target) {
		return target.hashCode();
	}

	/**
	 * the reference to the Scene currently in use
	 */
	public Scene currentScene;

	/**
	 * the scene that will be put into use on the next update cycle
	 */
	public Scene nextScene;

	public SurfaceView surfaceView;
	public Activity activity;
	public SurfaceHolder surfaceHolder;
	public Canvas canvas;
	private int width;
	private int height;

	public boolean showFps;

	public PooledEvent backgroundEvent;
	public PooledEvent foregroundEvent;
	public InputHandler selectedSprite;

	/**
	 * A second call only logs and keeps the first instance and its activity. Until setupLayout
	 * runs, the layout size equals the screen pixel size.
	 */
	public static void create(Activity activity) {
		if (instance != null) {
			Log.e("aldatro", "J2Engine.create():already has a instance of j2engine!");
		} else {
			instance = new GameEngine();
			instance.activity = activity;

			// ------------------设定分辩率--------------//
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			density = metrics.density;
			screenDpi = metrics.densityDpi;
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			instance.width = screenWidth;
			instance.height = screenHeight;

			instance.sceneManager = new SceneManager();
			// These alias the SceneManager's own foreground and background events rather than
			// creating new ones.
			instance.foregroundEvent = instance.sceneManager.foreground;
			instance.backgroundEvent = instance.sceneManager.background;

			PooledEvent.initPool();
			Effect.initPool();
		}
	}

	public static GameEngine getInstance() {
		return instance;
	}

	public static int getLayoutWidth() {
		return instance.width;
	}

	public static int getLayoutHeight() {

		return instance.height;
	}

	/**
	 * Created with the engine, so it is registered in GameTimer's table and advanced by updateAll
	 * each pass; toggleRunning starts it.
	 */
	public GameTimer gameTimer = GameTimer.create();

	/**
	 * Tries the folder for the display density, then common/, then the asset root, and returns
	 * null only when all three opens fail. Example: on a high-density screen, a.png tries
	 * large/a.png, common/a.png, then a.png. The caller owns the returned stream.
	 */
	public InputStream openAsset(String filename) {
		InputStream is;
		try {
			try {
				try {
					String path = "";
					switch (screenDpi) {
					case DisplayMetrics.DENSITY_LOW:
						path = "small/" + filename;
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						path = "normal/" + filename;
						break;
					case DisplayMetrics.DENSITY_HIGH:
						path = "large/" + filename;
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						path = "xlarge/" + filename;
						break;
					}
					is = activity.getAssets().open(path);
				} catch (IOException e) {
					is = activity.getAssets().open("common/" + filename);
				}
			} catch (IOException e) {
				is = activity.getAssets().open(filename);
			}
		} catch (IOException e) {
			Log.v("aldatro", "J2Engine.getAssetsStream()-File not found! Path="
					+ filename);
			is = null;
		}
		return is;
	}

	private GameEngine() {
	}

	/**
	 * Fixes the scene at 640x384 and derives the screen scale; a 1280x720 screen gives scaleX 2.0
	 * and scaleY 1.875. It must run before the loop draws a scene, since it creates the renderer
	 * the scaled path uses.
	 */
	public void setupLayout() {

		// 设定场景的大小
		width = 640;
		height = 384;
		sceneManager.setWidth(width);
		sceneManager.setHeight(height);

		// 根据手机的屏幕进行适配
		scaleX = scaleY = 1.0f;
		useScreenSize = true;
		scaleX = (float) screenWidth / width;
		scaleY = (float) screenHeight / height;
		renderer = new OffscreenBuffer(width, height);

	}

	/**
	 * onKey and onTouch ignore events from any view other than the one bound here.
	 */
	public void bindSurface(SurfaceView surface) {
		surfaceView = surface;
		surfaceHolder = surface.getHolder();
		surface.setOnTouchListener(this);
		surface.setOnKeyListener(this);
	}

	private SceneManager sceneManager;

	/**
	 * Only queues the scene: the swap happens at the top of the next loop pass on the loop thread,
	 * and a later call before then replaces this one.
	 */
	public void setNextScene(Scene scene) {
		if (scene != null && currentScene != scene)
			nextScene = scene;
	}

	/**
	 * Queued events are delivered in posting order during the next loop pass, after the scene
	 * update.
	 */
	public void postEvent(PooledEvent msg) {
		if (msg != null)
			messageQueue.offer(msg);
	}

	/**
	 * The first call starts the timer and loop thread. A call while the thread is alive clears
	 * running, so the loop ends after its current pass and then kills the process.
	 */
	public void toggleRunning() {
		if (thread.isAlive())
			this.running = false;
		else {
			this.running = true;
			gameTimer.usesFixedDelta = false;
			gameTimer.fixedDelta = 70;
			gameTimer.start();

			thread.start();
		}
	}

	/**
	 * The pause screen needs both paused and pauseRequested; a touch release in onTouch clears
	 * both.
	 */
	public void pauseGame() {

		paused = true;
		this.gameTimer.pause();
		pauseLoop();
		if (sceneManager != null) {
			sceneManager.onPause();
		}

	}

	/**
	 * Leaves paused unset, so frames keep drawing the scene rather than the pause screen.
	 */
	public void pauseLoop() {
		pauseRequested = true;
		this.gameTimer.pause();
		if (sceneManager != null) {
			sceneManager.onPause();
		}

	}

	/**
	 * paused and pauseRequested are left as they are; onTouch clears them.
	 */
	public void resumeGame() {

		this.gameTimer.resume();
		if (sceneManager != null) {
			sceneManager.onResume();
		}

	}

	public void resumeTimer() {
		this.gameTimer.resume();
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public Context getContext() {
		return activity;
	}

	public int getViewWidth() {
		return width;
	}

	public int getViewHeight() {
		return height;
	}

	public Scene getCurrentScene() {
		return currentScene;
	}

	private LinkedList messageQueue = new LinkedList();

	public final PooledEvent sceneChangeEvent = new PooledEvent(
			GameEngine.sceneChangeEventHash);

	public final PooledEvent setSceneEvent = new PooledEvent(
			GameEngine.setSceneEventHash);
	/**
	 * Minimum length of one loop pass in milliseconds; the loop sleeps only for the part a frame
	 * did not use.
	 */
	private long frameDelay;
	public Thread thread = new Thread(this);

	public void run() {
		while (this.running) {
			long startTime = System.currentTimeMillis();
			GameTimer.updateAll();
			if (nextScene != null) {
				// Switching to an ArrayCacheHolder detaches the old scene without disposing it and
				// skips prepare. Otherwise the old scene is detached and disposed if it allows,
				// and the new one is prepared unless the old one was an ArrayCacheHolder.
				if (nextScene instanceof ArrayCacheHolder) {
					sceneManager.detachScene(currentScene);
				} else {
					if (currentScene != null) {
						sceneManager.detachScene(currentScene);
						if (currentScene.isDisposable()) {
							currentScene.dispose();
						}
					}
					if (!(currentScene instanceof ArrayCacheHolder)) {
						nextScene.prepare();
					}
				}
				currentScene = nextScene;
				// Attaching enters the scene: onEnter, then onShow.
				sceneManager.attachScene(currentScene);
				nextScene = null;
			}

			switch (GameEngine.state) {
			case 1:
				GameNetwork.tick();
				break;

			}

			// Scene logic runs before queued events, so events posted during the update are
			// delivered in this same pass.
			sceneManager.update();

			while (messageQueue.size() > 0) {
				// Listeners run in stored order. Disabled InputHandlers are skipped, and a
				// listener that clears msg.active stops delivery to the rest. Each event is
				// recycled after dispatch, so listeners must not keep it.
				PooledEvent msg = (PooledEvent) messageQueue.poll();

				if (msg.getListeners() != null) {
					Enumeration listeners = msg.getListeners().elements();

					while (listeners.hasMoreElements()) {

						EventListener obj = (EventListener) listeners
								.nextElement();
						if (obj instanceof InputHandler
								&& !((InputHandler) obj).isEnabled())
							continue;
						obj.handleEvent(msg);
						if (!msg.active)
							break;
					}
				}

				msg.recycle();
			}

			// -------------开始进行渲解----------------------
			if (this.surfaceHolder != null) {
				// lockCanvas returns null while the surface is unavailable; the frame is then
				// skipped, but the rest of the pass still runs.
				this.canvas = surfaceHolder.lockCanvas();
				if (this.canvas != null) {
					this.canvas.setDrawFilter(this.drawFilter);
					this.paint.reset();
					this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);

					// 移动Surface坐标系
					this.canvas.translate(offsetX, offsetY);

					// The built-in pause screen is drawn only when paused and pauseRequested are
					// both set and no pauseScene exists.
					if (this.paused && pauseRequested) {
						if (pauseScene == null) {
							int w, h;
							final Canvas graphics = canvas;
							final Paint paint = this.paint;

							if (useScreenSize) {
								w = screenWidth;
								h = screenHeight;
							} else {
								w = instance.width;
								h = instance.height;
							}

							paint.setColor(0xffffffff);
							graphics.drawRect(0, 0, w, h, paint);
							paint.setColor(0xFF000000);
							paint.setAntiAlias(true);
							paint.setTextSize(32);
							paint.setTextAlign(Paint.Align.CENTER);

							graphics.drawText("游戏暂停", w / 2, h / 2, paint);
							paint.setTextSize(22);
							graphics.drawText("点击屏幕继续", w / 2, h / 2 + 50,
									paint);
						}

					} else {
						this.paint.setStyle(Paint.Style.FILL);
						this.paint.setColor(clearColor);
						// Fills the whole screen with clearColor first, covering any area the
						// scene leaves undrawn.
						this.canvas.drawRect(0.0f, 0.0f, screenWidth,
								screenHeight, paint);
						if (currentScene != null) {
							if (useScreenSize) {
								Canvas graphics = this.canvas;
								// The scene draws at layout size into the offscreen bitmap, which
								// is then stretched. With 640x384 on a 1280x768 screen, srcRect
								// 0,0,640,384 maps to dstRect 0,0,1280,768. The two rects are
								// reused every frame.
								renderer.clear();
								paint.reset();
								sceneManager.draw(renderer.getCanvas());
								Bitmap bitmap = renderer.getBitmap();
								srcRect.left = 0;
								srcRect.top = 0;
								srcRect.right = instance.width;
								srcRect.bottom = instance.height;
								dstRect.top = 0;
								dstRect.left = 0;
								dstRect.right = screenWidth;
								dstRect.bottom = screenHeight;
								graphics.drawBitmap(bitmap, srcRect, dstRect,
										paint);
							} else {
								sceneManager.draw(canvas);
							}

						}

						final Paint paint = this.paint;
						final Canvas graphics = canvas;
						// Four translucent black rectangles (alpha 80 of 255) dim a fixed 800x480
						// area everywhere outside the sprite. The sprite's bounds then get a gold
						// outline.
						if (GameNetwork.bitmap != null
								&& selectedSprite != null) {
							paint.setColor(0xff000000);
							paint.setAlpha(80);
							graphics.drawRect(0, 0, 800,
									selectedSprite.getScreenY(), paint);
							graphics.drawRect(0, selectedSprite.getScreenY()
									+ selectedSprite.getHeight(), 800,
									480, paint);
							graphics.drawRect(
									0,
									selectedSprite.getScreenY(),
									selectedSprite.getScreenX(),
									selectedSprite.getScreenY()
											+ selectedSprite.getHeight(), paint);
							graphics.drawRect(
									selectedSprite.getScreenX()
											+ selectedSprite.getWidth(),
									selectedSprite.getScreenY(),
									800,
									selectedSprite.getScreenY()
											+ selectedSprite.getHeight(), paint);

							paint.setStyle(Paint.Style.STROKE);
							paint.setColor(0xffcdad17);
							graphics.drawRect(selectedSprite.getScreenX(),
									selectedSprite.getScreenY(),
									selectedSprite.getScreenX()
											+ selectedSprite.getWidth(),
									selectedSprite.getScreenY()
											+ selectedSprite.getHeight(), paint);
							paint.reset();

							// Each frame covers about a quarter of the remaining distance, rounded
							// so the step is never zero and never overshoots. From 0 toward 20: 5,
							// 9, 12, 14, 16, 17, 18, 19, 20. From 20 toward 0 the flooring shift
							// gives 14, 9, 6, 3, 1, 0.
							if (curX != dstX) {
								curX += curX < this.dstX ? ((dstX - curX + 3) >> 2)
										: ((dstX - curX - 3) >> 2);
							}
							if (curY != dstY) {
								curY += curY < this.dstY ? ((dstY - curY + 3) >> 2)
										: ((dstY - curY - 3) >> 2);
							}
							if (curX != dstX || curY != dstY) {
								BitmapDrawer.drawBitmapAligned(
										GameNetwork.bitmap, graphics, paint,
										curX, curY);
							} else {
								// At rest the bitmap bobs: counts 1 to 14 draw it in place, and 15
								// to 25 draw it 10 pixels higher before the count resets, a
								// 25-frame cycle.
								frameCounter++;
								if (frameCounter >= 15) {
									BitmapDrawer.drawBitmapAligned(
											GameNetwork.bitmap, graphics, paint,
											curX, curY - 10);
									if (frameCounter >= 25) {
										frameCounter = 0;
									}
								} else {
									BitmapDrawer.drawBitmapAligned(
											GameNetwork.bitmap, graphics, paint,
											curX, curY);
								}
							}

						}
						ScreenShake.step();
						ScreenShake.drawBars(this.canvas, this.paint);
						
					}
					// Counts only frames drawn while showFps is on and publishes the count once
					// more than 1000 ms have passed.
					if (this.showFps) {
						final Canvas graphics = this.canvas;
						this.frameCount++;
						if (System.currentTimeMillis() - this.fpsTimeStamp > 1000) {
							this.fps = this.frameCount;
							this.frameCount = 0;
							this.fpsTimeStamp = System.currentTimeMillis();
						}

						this.paint.setColor(0xffff0000);
						graphics.drawText("FPS:" + this.fps, 0, 20, this.paint);
					}
					// 显示调试信息
					if (this.debugText != null) {
						this.paint.setTextSize(12);
						this.paint.setColor(0xffff0000);
						this.canvas.drawText(this.debugText, 0, 20, this.paint);
					}
					this.surfaceHolder.unlockCanvasAndPost(this.canvas);
				}
			}

			InputHandler.clearPending();
			// ------------帧处理------------

			long useTime = System.currentTimeMillis() - startTime;
			// Example: with frameDelay 70 and a 30 ms pass the thread sleeps 40 ms; a pass of 70
			// ms or more does not sleep at all.
			if (useTime < this.frameDelay) {
				try {
					Thread.sleep(this.frameDelay - useTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.v("aldatro", "engine destroyed!");
		// Ending the loop ends the whole app process, not just this thread.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private long fpsTimeStamp;

	private boolean hasDrawFilter;
	private PaintFlagsDrawFilter drawFilter;

	private int frameCount;

	private int fps;

	private int frameCounter;

	private String debugText;

	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	/**
	 * volatile because toggleRunning may clear it from another thread while run() checks it each
	 * pass.
	 */
	private volatile boolean running;
	boolean paused;
	boolean pauseRequested;

	/**
	 * Keys go to the scene first. Unhandled Back presses are consumed, and volume presses step the
	 * music stream with the system UI. Every other key from the surface is also reported as
	 * consumed.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		if (view != surfaceView) {
			return false;
		}
		if (sceneManager.handleKey(event) == false) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			// 调节音量
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
						.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_SHOW_UI
										| AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
						.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_SHOW_UI
										| AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
		}

		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (v != surfaceView) {
			return false;
		}

		// Removes the draw offset so scene code gets the same coordinates it draws in.
		event.offsetLocation(-offsetX, -offsetY);

		// While paused every touch is consumed. Only a release unpauses and resumes the scenes;
		// the game timer stays paused until resumeTimer or resumeGame.
		if (paused) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				paused = false;
				pauseRequested = false;
				if (sceneManager != null) {
					sceneManager.onResume();
				}
				break;
			default:

			}
			return true;
		}

		// While a sprite is selected, only touches inside its bounds, edges included, reach the
		// scene; other touches are left unconsumed.
		if (selectedSprite != null) {
			float px = event.getX();
			final float py = event.getY();

			// only touches inside the selected sprite are passed on
			if (px >= this.selectedSprite.getScreenX()
					&& px <= this.selectedSprite.getScreenX()
							+ this.selectedSprite.getWidth() && py >= this.selectedSprite.getScreenY()
					&& py <= this.selectedSprite.getScreenY()
							+ this.selectedSprite.getHeight()) {
				sceneManager.handleTouch(event);
				return true;
			}
			return false;

		}

		// While music plays, a touch advances it and is not passed to the scene.
		if (MusicController.playing) {
			MusicController.advance();
			return false;
		} else {
			sceneManager.handleTouch(event);
		}
		return true;
	}

	/**
	 * The filter adds antialiasing and bitmap filtering to everything drawn on the surface canvas
	 * from the next frame on.
	 */
	public void enableDrawFilter() {
		hasDrawFilter = true;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
	}

	public BitmapCache bitmapCache = new BitmapCache();

	/**
	 * Only tested for null: when set, the pause branch draws nothing over the cleared canvas.
	 */
	GameScene pauseScene;

}
