/*
 * Shows the current level pack's completion image full screen with a short "Well Done!!!" toast
 * and logs an analytics page view. onLoadResources gets the image's asset name from the current
 * pack configuration and loads it, then onLoadScene shows it and registers this activity as the
 * touch listener. The first touch-down opens DisplaySocialMenuActivity when global high scores are
 * enabled, and either way closes this screen.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;
import android.widget.Toast;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 
 * This Activity displays the 'Level Pack Complete' screen.
 * 
 */
public class LevelPackCompleteSplashActivity extends NBBaseGameActivity implements Scene.IOnSceneTouchListener {
		
	private Camera mCamera;

	private BitmapTextureAtlas mSplashImageBitmapTextureAtlas;
	private TextureRegion mSplashImageTextureRegion;
	private Scene mScene;
	
	@Override
	public Engine onLoadEngine() {
		
		
		this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH,
				GameConfiguration.CAMERA_HEIGHT);
		
		// The orientation is fixed to landscape here and ignores the ORIENTATION property.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new FillResolutionPolicy(), this.mCamera);
		
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		
		//Get Background
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		
		
		// Used to show a message when all levels transcended!
		
		String levelpackcompleteimage = GameConfiguration.getCurrentLevelPackConfiguration().PackCompleteImage;
		
		// The completion image is drawn at 0,0 in a 1024x1024 atlas, so it must fit within that
		// size.
		this.mSplashImageBitmapTextureAtlas  = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	

		// The asset name comes from the pack configuration and resolves under gfx/.
		this.mSplashImageTextureRegion  = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mSplashImageBitmapTextureAtlas, this,
						levelpackcompleteimage, 0, 0);
		
		//Load texture to memory.
		mEngine.getTextureManager().loadTexture(this.mSplashImageBitmapTextureAtlas);				

	}

	@Override
	public Scene onLoadScene() {
		
		mEngine.registerUpdateHandler(new FPSLogger());
		this.mScene = new Scene();
		
		//Track the page view for analytics
		this.TrackAnalyticalPageView("/LevelPackCompleteSplash");

		//Add the Images
		Sprite sprite = new Sprite(0, 0, mSplashImageTextureRegion);
				
		// Touches on the scene go to onSceneTouchEvent below.
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingEnabled(true);
		mScene.setOnSceneTouchListenerBindingEnabled(true);
		// The image sits at the scene origin at its own size, with no scaling to the camera.
		mScene.attachChild(sprite);
		
		//Show well done message
		Toast.makeText(this, "Well Done!!!",
				Toast.LENGTH_SHORT).show();
		
		return mScene;
	}
	
	
	/* (non-Javadoc)
	 * @see org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener#onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene, org.anddev.andengine.input.touch.TouchEvent)
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {	
		
		// A tap acts once, on its touch-down; its move and up events do nothing.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			// The social menu opens only when the GlobalHighScoreActive property is exactly
			// "True".
			if(HighScoreManager.isGlobalHighScoreActive()){
				
				Intent socialmenuintent = new Intent(this, DisplaySocialMenuActivity.class);			
				this.startActivity(socialmenuintent);

			}
			
		  // The activity closes in both cases. Without global scores, the user goes back to
		  // whatever activity is below this one on the back stack.
		  this.finish(); 
		}
	  // Returns false for every event, including the one that closes the screen.
	  return false; 
	}

	@Override
	public Scene getScene() {
		// Returns null until onLoadScene has run.
		return mScene;
	}

}
