/*
 * Shows a splash screen that fades a configured image in at the centre of a black scene, then
 * opens MainMenuScrollActivity and finishes itself. onLoadEngine reads the orientation from game
 * properties and creates an engine capped at 60 frames per second. onLoadResources loads the image
 * named by the SplashScreen2Image property, and onLoadScene builds the sprite and its timed
 * modifier. The modifier's finish listener starts the next activity, and onDestroy unloads the
 * texture and stops the engine.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;

import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class SpaceballStartSplash2Activity extends LayoutGameActivity
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SPLASH_DURATION = 3; // Seconds.
	/**
	 * Used as both the start and the end of the scale modifier, so the image keeps its size and
	 * only the fade is visible.
	 */
	private static final float SPLASH_SCALE_FROM = 1;
	private static final Class FOLLOWING_ACTIVITY = MainMenuScrollActivity.class;

	// ===========================================================
	// Fields
	// ===========================================================


	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mFaceTextureRegion;

	/**
	 * Replaced in onLoadResources by the SplashScreen2Image property before any asset is loaded.
	 */
	private String SplashImageFileName = "splash_screen.png";

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
  
    @Override  
    public Engine onLoadEngine() 
    {            	
  	  EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
	  String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");  
	  // Any value other than LANDSCAPE or PORTRAIT keeps the landscape default.
	  if (propOrientation.equals("LANDSCAPE"))
	  {
		  orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
	  }
	  else
	  {
		  if (propOrientation.equals("PORTRAIT"))
		  {
			  orientation = EngineOptions.ScreenOrientation.PORTRAIT;
		  }
	  }
	  
  	Camera camera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
  	EngineOptions engineOptions = new EngineOptions(true, orientation, new FillResolutionPolicy(), camera);
  	engineOptions.getTouchOptions().setRunOnUpdateThread(true);
      // The engine is limited to 60 updates per second and has sound enabled.
      return new LimitedFPSEngine(new EngineOptions(true, orientation, new FillResolutionPolicy(), camera).setNeedsSound(true), 60);
    }  
    
	@Override
	public void onLoadResources() {
	
	  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	  
	  SplashImageFileName = GameConfiguration.GameProperties.getProperty("SplashScreen2Image");
    
	  // The image is placed at the atlas origin, so it must fit within 1024x1024.
	  this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	  mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, SplashImageFileName, 0, 0);
	  mEngine.getTextureManager().loadTexture(mFaceTextureRegion.getTexture());
	}
	
    @Override
    public Scene onLoadScene() 
    {    
	      this.mEngine.registerUpdateHandler(new FPSLogger());
	
		  // Create the scene.	  
		  final Scene scene = new Scene();

		  // Set background colour.
		  final ColorBackground background = new ColorBackground(0, 0, 0);
		  scene.setBackground(background);
		  
		  // Integer centring: with a camera width of 800 and a 512-wide image, centerX = (800 -
		  // 512) / 2 = 144. An image larger than the camera gives a negative offset.
		  final int centerX = ( GameConfiguration.CAMERA_WIDTH - this.mFaceTextureRegion.getWidth() ) / 2;
		  final int centerY = ( GameConfiguration.CAMERA_HEIGHT - this.mFaceTextureRegion.getHeight() ) / 2;
		  
		  final Sprite splashimage = new Sprite( centerX, centerY, this.mFaceTextureRegion );		 
		  
		  // Timeline: a 0.5 s wait, a 3 s fade from alpha 0 to 1 at constant scale, then a 0.5 s
		  // hold. The listener therefore fires about 4 s after the sprite is attached.
		  final SequenceEntityModifier animation = new SequenceEntityModifier(
								new DelayModifier(0.5f),
								new ParallelEntityModifier(
							      	new ScaleModifier(SPLASH_DURATION, SPLASH_SCALE_FROM, SPLASH_SCALE_FROM),
							      	new AlphaModifier(SPLASH_DURATION, 0, 1)
							      			),
							      	new DelayModifier(0.5f)
						  				); 

		  animation.addModifierListener(new IModifier.IModifierListener<IEntity>() {

				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
		        {
				  SpaceballStartSplash2Activity.this.runOnUiThread(new Runnable() {

						@Override
				    	  public void run() {
						  }
					  });
				}

		        // Modifier callbacks run on the engine's update thread, so starting the activity
		        // and finishing are posted to the UI thread. finish() keeps the splash out of the
		        // back stack.
		        public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity)
		        {
		        	// Start the following activity.
		        	
		        	SpaceballStartSplash2Activity.this.runOnUiThread(new Runnable() {

							@Override
					        	public void run() {
									  
									 Intent intent = new Intent(SpaceballStartSplash2Activity.this, FOLLOWING_ACTIVITY);

						             startActivity(intent);

						             finish();						             
							 	}
							  });
				}
		      });
		  
		  // The sprite starts invisible, so nothing shows during the first 0.5 s delay before the
		  // fade begins.
		  splashimage.setAlpha(0);	
		  splashimage.setScale(SPLASH_SCALE_FROM);
		  splashimage.registerEntityModifier(animation);
      	 
		  // Attach image.
		  scene.attachChild(splashimage);

		return scene;
    }

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Unloads the splash texture only when both the region and the engine exist, then clears the
	 * scene, stops the engine and drops the references.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		
		if (this.mFaceTextureRegion != null)
		{
			if (this.mEngine != null)
			{
				this.mEngine.getTextureManager().unloadTexture(this.mFaceTextureRegion.getTexture());
			}
		}
		
		this.mBitmapTextureAtlas = null;
		this.mFaceTextureRegion = null;
		if (mEngine != null)
		{

			this.mEngine.setScene(null);
			this.mEngine.stop();
			this.mEngine = null;

		}
		
   	    System.gc();
	}
	
	/**
	 * Layout and render surface IDs that LayoutGameActivity uses to inflate the view and find the
	 * surface the engine draws into.
	 */
	protected int getLayoutID() {

		return R.layout.noadlayout;
	}

	protected int getRenderSurfaceViewID() {

		return R.id.xml_rendersurfaceview;
	}
}
