package yc.shoot.appydmm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;

import org.aldatro.midlet.app.GEFActivity;
import org.aldatro.timer.GameEngine;

import yc.shoot.core.GameDirector;
import yc.shoot.core.GameState;
import yc.shoot.core.SoundManager;
import yc.shoot.util.PurchaseHelper;

/**
 * Launcher activity: creates the engine, its surface, the director and the first scene, then
 * starts the loop.
 */
public final class shootActivity extends GEFActivity {

	/**
	 * Set in onCreate and never cleared here; it refers to the latest created activity.
	 */
	public static shootActivity instance;

	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The volume keys then change the music stream during play.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// create must run before getInstance, and the layout is set up before a surface is bound.
		GameEngine.create(this);
		GameEngine engine = GameEngine.getInstance();
		engine.setupLayout();
		SurfaceView view = new SurfaceView(this);
		// Focusable in touch mode, so requestFocus below succeeds and key events reach the view.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The engine draws on the bound surface's holder each frame once it gives a canvas.
		engine.bindSurface(view);
		setContentView(view);
		view.requestFocus();

		// The director is built before GameDirector.splashScene is read on the next line.
		new GameDirector();
		engine.setNextScene(GameDirector.splashScene);
		engine.toggleRunning();
		// The billing service answers its init with a message that closes this dialog.
		showProgress("正在初始化...");
		PurchaseHelper.initPurchase(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameEngine.getInstance().pauseGame();
		SoundManager.pauseAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameEngine.getInstance().resumeGame();
		// Only the music resumes; effects paused in onPause stay paused.
		SoundManager.resumeMusic();
	}

	/**
	 * Asks on the UI thread whether to quit; yes saves the game and closes the activity and, as the
	 * engine loop's own end does, the process.
	 */
	public void confirmExit() {
		// Dialogs must be built on the UI thread, so this can be called from the game loop.
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(shootActivity.this).setMessage("退出游戏？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								GameState.saveGame();
								SoundManager.pauseAll();
								finish();
								// Killing the process also drops statics such as instance, so a
								// new launch starts from fresh state.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/** Shows the busy dialog while a billing call runs. */
	public void showProgress(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				// One dialog is kept and reused; a later call only changes its message.
				if (progress == null) {
					progress = new ProgressDialog(shootActivity.this);
				}
				progress.setMessage(text);
				progress.show();
			}
		});
	}

	/** Closes the busy dialog; safe from any thread and when nothing shows. */
	public void dismissProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
	}
}
