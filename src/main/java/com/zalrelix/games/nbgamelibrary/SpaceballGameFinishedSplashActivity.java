/*
 * Shows a splash screen after a game is finished. It displays gfx/splash_congrats.png in landscape
 * for 4 seconds, with start and end scale both 1 so the image does not zoom. The AndEngine splash
 * base class then opens SpaceballStartSplash2Activity.
 */
package com.zalrelix.games.nbgamelibrary;

import android.app.Activity;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.ui.activity.BaseSplashActivity;

public class SpaceballGameFinishedSplashActivity extends BaseSplashActivity
{
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected IBitmapTextureAtlasSource onGetSplashTextureAtlasSource()
	{
		
			return new AssetBitmapTextureAtlasSource(this, "gfx/splash_congrats.png");
	}

	@Override
	protected Class<? extends Activity> getFollowUpActivity()
	{
		// Chains to the second start splash, which in turn opens MainMenuScrollActivity.
		return SpaceballStartSplash2Activity.class;
	}

	@Override
	protected float getSplashDuration()
	{
		return 4;
	}

	@Override
	protected float getSplashScaleFrom()
	{
		return 1.0f;
	}

	@Override
	protected float getSplashScaleTo()
	{
		return 1.0f;
	}
	
	@Override  
	protected EngineOptions.ScreenOrientation getScreenOrientation()
	{
		return EngineOptions.ScreenOrientation.LANDSCAPE;
	}
}
