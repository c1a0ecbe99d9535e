package com.zalrelix.games.toiletwipeoutfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as Android and the device would do it: launches activities, keeps the back
 * stack, steps the main looper in step with real time, and delivers taps, keys and tilt.
 */
public class GameHost {
	/**
	 * 16 ms a frame is about 60 frames a second. step(50) runs 4 frames (t = 0, 16, 32, 48), so 64
	 * ms of looper time.
	 */
	public static final long FRAME_MS = 16;

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final SensorManager sensors;
	/** The device's tilt, reported every frame as a held device does; null until first tilted. */
	private float[] held;
	/** Called with each activity the host brings to the front. */
	public java.util.function.Consumer<Activity> onScreen = a -> {};
	/** Told what shows beside the screens: each toast, and each intent that leaves the game. */
	public java.util.function.Consumer<String> onNotice = s -> {};
	private int toastsSeen;

	public GameHost() {
		Context ctx = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		// The test device may have no accelerometer. One is added so that getDefaultSensor returns
		// one, both here in report and in the game.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Launches the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	public Activity launchLauncher() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		// The first matching activity. get(0) throws if the manifest names no launcher activity.
		String cls = ctx.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
		return launch(launch.setClassName(ctx, cls));
	}

	@SuppressWarnings("unchecked")
	public Activity launch(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The activity below is paused and stopped, as when another comes to the front. A
			// finishing one is not paused and stopped a second time here.
			if (!stack.isEmpty() && !current().isFinishing()) stack.peek().pause().stop();
			// setup() takes the new activity through create, start and resume until it is visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			stack.push(controller);
			onScreen.accept(controller.get());
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Runs the game for ms milliseconds of its clock; with realTime the wall clock keeps pace. */
	public void step(long ms, boolean realTime) {
		// Ends early once every activity has finished.
		for (long t = 0; t < ms && !stack.isEmpty(); t += FRAME_MS) {
			// A real sleep lets code timed by the wall clock move on too, not only the looper. An
			// interrupt ends the step.
			if (realTime) try { Thread.sleep(FRAME_MS); } catch (InterruptedException e) { return; }
			// The held tilt is sent again each frame, as a real sensor keeps reporting.
			if (held != null) report();
			// Moves the looper's clock on by one frame and runs the messages that fall due within
			// it.
			shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, TimeUnit.MILLISECONDS);
			follow();
		}
	}

	public void step(long ms) {
		step(ms, true);
	}

	/** Starts what the front activity asked for, and brings back the one below a finished one. */
	private void follow() {
		// Comparing counts reports each toast once, even across separate steps.
		if (ShadowToast.shownToastCount() > toastsSeen) onNotice.accept("toast: " + ShadowToast.getTextOfLatestToast());
		toastsSeen = ShadowToast.shownToastCount();
		Activity top = current();
		Intent next = shadowOf(top).getNextStartedActivity();
		// An intent with no component is not one of this app's activities. It is only reported,
		// never launched.
		if (next != null && next.getComponent() == null) onNotice.accept("leaves the game: " + next.getAction() + " " + next.getDataString());
		if (next != null && next.getComponent() != null) {
			// A finishing activity that started another is destroyed first, so it is not left
			// under the new one.
			if (top.isFinishing()) stack.pop().pause().stop().destroy();
			launch(next);
		} else if (top.isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty()) {
				// The one below comes back through restart, start and resume, as after Back.
				stack.peek().restart().start().resume();
				onScreen.accept(current());
			}
		}
	}

	/** A tap at camera coordinates, delivered through the RenderSurfaceView as the screen would. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Frames run between down and up, so the game handles them as two separate events.
		step(50);
		touch(MotionEvent.ACTION_UP, x, y);
		step(50);
	}

	/** A drag from one point to another at camera coordinates: a finger moves in many small steps. */
	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		step(50);
		for (int i = 1; i <= 20; i++) {
			// Twenty even moves: from (0, 0) to (100, 40) the first is (5, 2) and the last lands
			// on the end point.
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
			step(FRAME_MS);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		step(50);
	}

	public void touch(int action, float x, float y) {
		Activity a = current();
		View surface = a.findViewById(com.zalrelix.games.galaxyballlibrary.R.id.xml_rendersurfaceview);
		Camera camera = engine().getCamera();
		// Camera to surface pixels: on a 1600-wide surface with an 800-wide camera, x 100 becomes
		// 200. A surface not yet laid out (width 0) takes the camera value as it is.
		float sx = surface.getWidth() > 0 ? x * surface.getWidth() / camera.getWidth() : x;
		float sy = surface.getHeight() > 0 ? y * surface.getHeight() / camera.getHeight() : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, sx, sy, 0);
		surface.dispatchTouchEvent(e);
		// Returned to MotionEvent's pool once dispatched.
		e.recycle();
	}

	public void key(int keyCode) {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		step(50);
	}

	/** Tilts the device and holds it there: readings through the SensorManager, one a frame. */
	public void tilt(float x, float y) {
		// z 9.81 is gravity's pull on a device lying flat; x and y carry the tilt.
		held = new float[] {x, y, 9.81f};
		report();
	}

	private void report() {
		// A copy for each event, so a listener that keeps the values cannot change the held
		// reading.
		SensorEvent e = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), held.clone()).build();
		shadowOf(sensors).sendSensorEventToListeners(e);
	}

	public Engine engine() {
		return ((BaseGameActivity) current()).getEngine();
	}

	/** What the front screen shows: its scene with child scenes, then the camera's HUD. */
	public String screen() {
		StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
		Engine engine = engine();
		// An activity with no engine shows only its name.
		if (engine == null) return sb.toString();
		dump(sb, engine.getScene(), 1);
		dump(sb, engine.getCamera().getHUD(), 1);
		return sb.toString();
	}

	private static void dump(StringBuilder sb, IEntity e, int depth) {
		if (e == null) return;
		Class<?> c = e.getClass();
		while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
		sb.append("  ".repeat(depth)).append(c.getSimpleName())
				.append(String.format(" (%.0f,%.0f)", e.getX(), e.getY()));
		if (e instanceof AnimatedSprite) sb.append(" tile ").append(((AnimatedSprite) e).getCurrentTileIndex());
		if (e instanceof Text) sb.append(" \"").append(((Text) e).getText()).append('"');
		if (!e.isVisible()) sb.append(" hidden");
		sb.append('\n');
		for (int i = 0; i < e.getChildCount(); i++) dump(sb, e.getChild(i), depth + 1);
		// A child scene is not among the children, so it is listed after them.
		if (e instanceof Scene && ((Scene) e).hasChildScene()) dump(sb, ((Scene) e).getChildScene(), depth + 1);
	}

	/** Every text the front screen shows, for checks. */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		for (String line : screen().split("\n")) {
			int q = line.indexOf('"');
			// A text line ends in its quoted text, then perhaps " hidden"; hidden ones are
			// skipped. lastIndexOf keeps quotes inside the text.
			if (q >= 0 && !line.endsWith(" hidden")) sb.append(line, q + 1, line.lastIndexOf('"')).append('|');
		}
		return sb.toString();
	}

	public void finishAll() {
		while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
	}
}
