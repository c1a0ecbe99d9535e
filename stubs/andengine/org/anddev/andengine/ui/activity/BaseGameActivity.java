// Stand-in for AndEngine GLES1's BaseGameActivity: an Activity that builds the engine (onCreate) and, when first
// resumed, the resources and scene through the game's callbacks; starts/stops the engine with the lifecycle.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded, mPaused = true;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public void onPauseGame() { }

	public void onResumeGame() { }

	public Engine getEngine() { return mEngine; }

	public boolean isGameLoaded() { return mGameLoaded; }

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		if (mEngine == null) throw new IllegalStateException(getClass().getName() + ".onLoadEngine() returned no engine");
		setRequestedOrientation(mEngine.getEngineOptions().getScreenOrientation() == EngineOptions.ScreenOrientation.PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		onSetContentView();
		mRenderSurfaceView.setRenderer(mEngine);
	}

	/** Puts a RenderSurfaceView on screen and keeps it in mRenderSurfaceView. */
	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes on onResume alone; AndEngine's activity also waits for window focus.
		if (!mPaused) return;
		mPaused = false;
		if (!mGameLoaded) {
			// As the engine does: resources and scene load when first resumed, after the whole of onCreate
			// (subclasses set up fields there after super.onCreate that their scenes use).
			mGameLoaded = true;
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
		} else {
			onResumeGame();
		}
		if (mEngine != null) mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPaused) return;
		mPaused = true;
		if (mEngine != null) mEngine.stop();
		onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only stops the engine; AndEngine's activity also ends the update thread and unloads
		// resources.
		if (mEngine != null) mEngine.stop();
	}

	public void runOnUpdateThread(final Runnable pRunnable) { mEngine.runOnUpdateThread(pRunnable); }

	public boolean enableAccelerometerSensor(final IAccelerometerListener pListener) { return mEngine.enableAccelerometerSensor(this, pListener); }

	public boolean disableAccelerometerSensor() { return mEngine.disableAccelerometerSensor(this); }
}
