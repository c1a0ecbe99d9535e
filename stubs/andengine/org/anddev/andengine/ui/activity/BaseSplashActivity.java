// Stand-in for AndEngine GLES1's BaseSplashActivity: shows a splash image (scaled from/to) for its duration,
// then starts the follow-up activity and finishes.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.Intent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseSplashActivity extends BaseGameActivity {
	private IBitmapTextureAtlasSource mSplashSource;
	private TextureRegion mSplashRegion;
	private Camera mCamera;

	protected abstract EngineOptions.ScreenOrientation getScreenOrientation();

	protected abstract IBitmapTextureAtlasSource onGetSplashTextureAtlasSource();

	protected abstract float getSplashDuration();

	protected abstract Class<? extends Activity> getFollowUpActivity();

	protected float getSplashScaleFrom() { return 1; }

	protected float getSplashScaleTo() { return 1; }

	@Override
	public Engine onLoadEngine() {
		mSplashSource = onGetSplashTextureAtlasSource();
		final int w = mSplashSource.getWidth(), h = mSplashSource.getHeight();
		mCamera = new Camera(0, 0, w, h);
		return new Engine(new EngineOptions(true, getScreenOrientation(), new RatioResolutionPolicy(w, h), mCamera));
	}

	@Override
	public void onLoadResources() {
		final BitmapTextureAtlas atlas = new BitmapTextureAtlas(powerOfTwo(mSplashSource.getWidth()), powerOfTwo(mSplashSource.getHeight()), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSplashRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, mSplashSource, 0, 0);
		mEngine.getTextureManager().loadTexture(atlas);
	}

	private static int powerOfTwo(final int pValue) {
		int p = 1;
		while (p < pValue) p <<= 1;
		return p;
	}

	@Override
	public Scene onLoadScene() {
		final float duration = getSplashDuration();
		final Scene scene = new Scene();
		final Sprite splash = new Sprite((mCamera.getWidth() - mSplashRegion.getWidth()) / 2, (mCamera.getHeight() - mSplashRegion.getHeight()) / 2, mSplashRegion);
		splash.setScale(getSplashScaleFrom());
		splash.registerEntityModifier(new ScaleModifier(duration, getSplashScaleFrom(), getSplashScaleTo()));
		scene.attachChild(splash);
		scene.registerUpdateHandler(new IUpdateHandler() {
			private float mElapsed;
			private boolean mDone;

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mElapsed += pSecondsElapsed;
				if (!mDone && mElapsed >= duration) {
					mDone = true;
					startActivity(new Intent(BaseSplashActivity.this, getFollowUpActivity()));
					finish();
				}
			}

			@Override
			public void reset() { }
		});
		return scene;
	}

	@Override
	public void onLoadComplete() { }
}
