package yc.shoot.appydmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.aldatro.timer.LoopGate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as a device would, with Robolectric as the host: the launcher activity on a
 * 960x576 landscape screen whose surface frames are saved as PNG files. The host's part only: it
 * sends the taps and keys it is given and saves what the screen shows; it sets no game state.
 *
 * <pre>
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dshoot.args="..." [-Dshoot.save=FILE] [-Dshoot.out=DIR]
 * </pre>
 *
 * shoot.args, run in order, a frame saved after each: {@code X,Y} taps the logical 640x384 point,
 * {@code back} presses the back key, {@code wait:MS} only waits, {@code yes}/{@code no} answers
 * the dialog on screen. Each step lets the game run 700 ms (or MS) first. shoot.save is a save file
 * put into the app's files as shoot.sav.rms before the start; frames go to shoot.out
 * (target/frames).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h576dp-land-mdpi", shadows = Launch.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/** The screen: the engine draws into back, and each posted frame is copied to front. */
	public static Bitmap back, front;

	/** A surface view whose holder hands out a canvas over a bitmap, as a display would. */
	@Implements(SurfaceView.class)
	public static class FrameSurface extends ShadowSurfaceView {
		/**
		 * One holder serves every surface view. It is also the lock shared between posting and
		 * saving.
		 */
		static final SurfaceHolder HOLDER = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				LoopGate.pass();
				// back is null until run() creates it, and the canvas is null until then too.
				return back == null ? null : new Canvas(back);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				// Shares a lock with save(), so a PNG never holds a half-copied frame.
				synchronized (HOLDER) {
					new Canvas(front).drawBitmap(back, 0, 0, null);
				}
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return HOLDER;
		}
	}

	@Test
	public void run() throws Exception {
		String args = System.getProperty("shoot.args", "");
		File out = new File(System.getProperty("shoot.out", "target/frames"));
		out.mkdirs();
		String save = System.getProperty("shoot.save");
		if (save != null) {
			File files = RuntimeEnvironment.getApplication().getFilesDir();
			files.mkdirs();
			Files.copy(new File(save).toPath(), new File(files, "shoot.sav.rms").toPath());
		}
		// Each raw sound gets a player, as on a device.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Screen size comes from the qualifiers: 960x576 at mdpi.
		back = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		// A mutable copy, because front is drawn into.
		front = back.copy(Bitmap.Config.ARGB_8888, true);

		ActivityController<shootActivity> controller = Robolectric.buildActivity(shootActivity.class).setup();
		shootActivity activity = controller.get();
		// Follows first children down to the innermost view, which is taken as the game's surface.
		View surface = activity.findViewById(android.R.id.content);
		while (surface instanceof android.view.ViewGroup) {
			surface = ((android.view.ViewGroup) surface).getChildAt(0);
		}
		// Scale from logical 640x384 to the screen: 960 / 640 = 1.5 and 576 / 384 = 1.5.
		float sx = dm.widthPixels / 640f, sy = dm.heightPixels / 384f;

		int n = 0;
		save(out, n++, "start", run(700));
		// Splits on whitespace. An empty shoot.args yields one empty step, which is skipped.
		for (String step : args.trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			long ms = 700;
			if (step.startsWith("wait:")) {
				// wait:MS only replaces the 700 ms that the step runs for.
				ms = Long.parseLong(step.substring(5));
			} else if (step.equals("back")) {
				long t = SystemClock.uptimeMillis();
				activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
				activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
			} else if (step.equals("yes") || step.equals("no")) {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// yes or no with no dialog showing does nothing, but a frame is still saved.
				if (dialog != null && dialog.isShowing()) {
					dialog.getButton(step.equals("yes") ? DialogInterface.BUTTON_POSITIVE
							: DialogInterface.BUTTON_NEGATIVE).performClick();
				}
			} else {
				String[] xy = step.split(",");
				float x = Float.parseFloat(xy[0]) * sx, y = Float.parseFloat(xy[1]) * sy;
				long t = SystemClock.uptimeMillis();
				surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				// The game runs 50 ms between down and up, and the up's event time is 50 ms after
				// the down's.
				run(50);
				surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			}
			// Colons and commas become dashes in the file name, so step 1 "320,200" saves as
			// 01-320-200.png.
			save(out, n++, step.replace(':', '-').replace(',', '-'), run(ms));
		}
		// Reports whether the steps, such as back, made the activity finish.
		System.out.println("finishing: " + activity.isFinishing());
	}

	/**
	 * Lets the game's threads and the main looper run for ms, the device clock keeping pace with
	 * the real one; returns the text of the dialog on screen, if any.
	 */
	private static String run(long ms) throws InterruptedException {
		long last = System.currentTimeMillis(), end = last + ms;
		// Advances the main looper by the real time that passed, in steps of about 10 ms, so the
		// device clock keeps pace.
		while (last < end) {
			Thread.sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	private static void save(File dir, int n, String name, String dialog) throws Exception {
		// The two-digit index keeps the files in step order.
		File file = new File(dir, String.format("%02d-%s.png", n, name));
		synchronized (FrameSurface.HOLDER) {
			FileOutputStream os = new FileOutputStream(file);
			front.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		}
		System.out.println(file + (dialog != null ? "  dialog: " + dialog : ""));
	}
}
