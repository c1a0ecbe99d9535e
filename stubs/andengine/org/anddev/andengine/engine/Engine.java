// Stand-in for AndEngine GLES1's Engine: while started, steps a frame about every 16 ms on the main looper
// (engine update handlers, then the scene, then the camera with its HUD); turns the surface's touches into
// TouchEvents for the HUD and then the scene; forwards accelerometer readings. Draws nothing.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public class Engine {
	private static final long FRAME_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private MusicManager mMusicManager;
	private SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mLastTick;
	private float mSecondsElapsedTotal;
	private int mSurfaceWidth, mSurfaceHeight;
	private SensorEventListener mAccelerometerListener;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) return;
			final long now = SystemClock.uptimeMillis();
			final float elapsed = (now - mLastTick) / 1000f;
			mLastTick = now;
			onUpdate(elapsed);
			if (mRunning) mHandler.postDelayed(this, getFrameMilliseconds());
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	protected long getFrameMilliseconds() { return FRAME_MILLISECONDS; }

	public EngineOptions getEngineOptions() { return mEngineOptions; }
	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public float getSecondsElapsedTotal() { return mSecondsElapsedTotal; }
	public boolean isRunning() { return mRunning; }

	public MusicManager getMusicManager() {
		if (mMusicManager == null) mMusicManager = new MusicManager();
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		if (mSoundManager == null) mSoundManager = new SoundManager();
		return mSoundManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }
	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) { mUpdateThreadRunnables.add(pRunnable); }
	}

	public synchronized void start() {
		if (mRunning) return;
		mRunning = true;
		mLastTick = SystemClock.uptimeMillis();
		mHandler.postDelayed(mFrame, getFrameMilliseconds());
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** One frame: queued runnables, the engine's update handlers, the scene, then the camera (HUD, chase). */
	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsedTotal += pSecondsElapsed;
		final ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable r : runnables) r.run();
		for (final IUpdateHandler h : new ArrayList<IUpdateHandler>(mUpdateHandlers)) h.onUpdate(pSecondsElapsed);
		final Scene scene = mScene;
		if (scene != null) scene.onUpdate(pSecondsElapsed);
		if (mCamera != null) mCamera.onUpdate(pSecondsElapsed);
	}

	public void setSurfaceSize(final int pWidth, final int pHeight) {
		mSurfaceWidth = pWidth;
		mSurfaceHeight = pHeight;
	}

	/** A touch on the surface (view pixels; with no surface size, already camera coordinates). */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		if (!mRunning || mCamera == null) return false;
		final int masked = pMotionEvent.getActionMasked();
		final int action;
		switch (masked) {
			case MotionEvent.ACTION_POINTER_DOWN: action = TouchEvent.ACTION_DOWN; break;
			case MotionEvent.ACTION_POINTER_UP: action = TouchEvent.ACTION_UP; break;
			default: action = masked;
		}
		if (masked == MotionEvent.ACTION_MOVE) {
			boolean handled = false;
			for (int i = 0; i < pMotionEvent.getPointerCount(); i++) handled |= onTouchPointer(pMotionEvent, i, action);
			return handled;
		}
		return onTouchPointer(pMotionEvent, pMotionEvent.getActionIndex(), action);
	}

	private boolean onTouchPointer(final MotionEvent pMotionEvent, final int pIndex, final int pAction) {
		float x = pMotionEvent.getX(pIndex), y = pMotionEvent.getY(pIndex);
		// The library's Engine always scales touches by the surface size; this one skips that step
		// when no size has been set.
		if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
			x = x / mSurfaceWidth * mCamera.getWidth();
			y = y / mSurfaceHeight * mCamera.getHeight();
		}
		final float[] scene = mCamera.convertCameraToSceneCoordinates(x, y);
		final TouchEvent event = TouchEvent.obtain(scene[0], scene[1], pAction, pMotionEvent.getPointerId(pIndex), pMotionEvent);
		return onTouchScene(event);
	}

	/** Hands a touch at scene coordinates to the camera's HUD, then to the scene. */
	public boolean onTouchScene(final TouchEvent pSceneTouchEvent) {
		if (mCamera != null && mCamera.hasHUD() && mCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent)) return true;
		final Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(pSceneTouchEvent);
	}

	/** Registers a real accelerometer listener; readings reach pListener, turned to the screen's rotation, while the engine runs. */
	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pListener) {
		disableAccelerometerSensor(pContext);
		final SensorManager sm = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
		final int rotation = wm != null ? wm.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
		mAccelerometerListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				if (!mRunning || pEvent.sensor != null && pEvent.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
				final float sx = pEvent.values[0], sy = pEvent.values[1], sz = pEvent.values[2];
				final float x, y;
				switch (rotation) {
					case Surface.ROTATION_90: x = -sy; y = sx; break;
					case Surface.ROTATION_180: x = -sx; y = -sy; break;
					case Surface.ROTATION_270: x = sy; y = -sx; break;
					default: x = sx; y = sy;
				}
				// A new AccelerometerData is made for every reading here, while the library's
				// Engine refills one object it keeps, so a listener that stores the object sees
				// later readings there but not here.
				pListener.onAccelerometerChanged(new AccelerometerData(x, y, sz));
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) { }
		};
		return sm.registerListener(mAccelerometerListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME, mHandler);
	}

	public boolean disableAccelerometerSensor(final Context pContext) {
		if (mAccelerometerListener == null) return false;
		final SensorManager sm = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(mAccelerometerListener);
		mAccelerometerListener = null;
		return true;
	}
}
