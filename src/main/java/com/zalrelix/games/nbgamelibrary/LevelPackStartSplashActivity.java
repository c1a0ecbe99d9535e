/*
 * Shows the current level pack's start image and localised description fading and growing in on
 * black, then opens the level select menu and closes itself. The pack is read from
 * GameConfiguration's current pack, so a pack must already be chosen when this activity starts.
 * onLoadEngine builds an engine capped at 60 frames per second. onLoadResources loads the pack
 * image and a font. onLoadScene attaches both with a timed animation, and the image's finish
 * listener triggers the hand-off. The ActiveCheck lock is held around engine setup, image loading,
 * scene building and teardown.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;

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
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class LevelPackStartSplashActivity extends NBBaseGameActivity 
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float SPLASH_SCALE_FROM = 0.9f;
	
	/**
	 * Length in seconds of the fade and growth. With the two half-second delays, the whole
	 * sequence lasts 5 s.
	 */
	private static final int SPLASH_DURATION = 4;
	
	/**
	 * Replaced in onLoadResources by the current pack's PackStartImage.
	 */
	private String SplashImageFileName = "splash_screen.png";
	
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mFaceTextureRegion;
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;

	Object ActiveCheck = new Object();
	private Text SplashText = null;
   
	@Override
	public Engine onLoadEngine()
	{
		synchronized (ActiveCheck) 
		{
			
			// Uses the same rule as the pack menu: only the exact text "PORTRAIT" gives portrait,
			// and anything else gives landscape.
			EngineOptions.ScreenOrientation SelectedOrientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			String sOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION","LANDSCAPE");
			if ( sOrientation.equals("LANDSCAPE"))
			{
				SelectedOrientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			}
			else
			{
				if (sOrientation.equals("PORTRAIT"))
				{
					SelectedOrientation = EngineOptions.ScreenOrientation.PORTRAIT;
				}	
			}
			
			// Kept local; nothing else in this class reads the camera.
			Camera camera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
			EngineOptions engineOptions = new EngineOptions (true, SelectedOrientation, new FillResolutionPolicy(), camera);
			engineOptions.getTouchOptions().setRunOnUpdateThread(true);
			
			// Sound is enabled, and updates are capped at 60 per second.
			return new LimitedFPSEngine(engineOptions.setNeedsSound(true), 60);
		}
	}
	
	@Override
	public void onLoadResources()
	{
		synchronized (ActiveCheck) 
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			
			SplashImageFileName = GameConfiguration.getCurrentLevelPackConfiguration().PackStartImage;

			// The pack image is placed at the origin of a 1024x1024 atlas, and that atlas is
			// loaded through the region's texture.
			this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, SplashImageFileName, 0, 0);	
			mEngine.getTextureManager().loadTexture(this.mFaceTextureRegion.getTexture());
		}
		/* Load the font we are going to use. */
		this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Bold, size 30, white and antialiased; it is created outside the lock and handed to the
		// base class's register helpers.
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 30, true, Color.WHITE);
		
		this.registerTexture(this.mFontTexture);
		this.registerFont(this.mFont);
		}

	@Override
	public Scene onLoadScene()
	{
		synchronized (ActiveCheck) 
		{
	        this.mEngine.registerUpdateHandler(new FPSLogger());
	        
	        TrackAnalyticalPageView("/LevelPackSplash");
	        
	        final Scene scene = new Scene();
	        scene.setBackground(new ColorBackground(0, 0, 0));
	
	        // Centres the image with integer division. For example, a camera 800 wide and an image
	        // 512 wide give x = 144.
	        final int centerX = (GameConfiguration.CAMERA_WIDTH - this.mFaceTextureRegion.getWidth()) / 2;
	        final int centerY = (GameConfiguration.CAMERA_HEIGHT - this.mFaceTextureRegion.getHeight()) / 2;
	
	        final Sprite splashimage = new Sprite( centerX, centerY, 	 this.mFaceTextureRegion);
	
	        // Waits 0.5 s, then over 4 s scales from 0.9 to 1 while fading alpha from 0 to 1, then
	        // holds for 0.5 s.
	        final SequenceEntityModifier animation = new SequenceEntityModifier(new DelayModifier(0.5f),new ParallelEntityModifier(new ScaleModifier(SPLASH_DURATION,SPLASH_SCALE_FROM,1),new AlphaModifier (SPLASH_DURATION, 0.0f, 1.0f)), new DelayModifier(0.5f));
	        animation.addModifierListener(new IModifier.IModifierListener<IEntity>()
	        {
	        	@Override
	        	public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	        	{
					LevelPackStartSplashActivity.this.runOnUiThread(new Runnable() 
					{
	        			@Override
	        			public void run()
	        			{
	        			}
	        		});
	        	}
        
	        	// Fires once the full 5 s sequence ends. It opens level select, then finish()
	        	// removes the splash even when the pack is inactive and nothing new was opened.
	        	@Override
	        	public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity)
	        	{
	    			LevelPackStartSplashActivity.this.runOnUiThread(new Runnable() 
	    			{
	        			@Override
	        			public void run()
	        			{
	        				loadLevelSelectActivity();
	        				finish();
	        			}
	        		});
        		}
	        });
	
	
	        // These starting values match the modifiers' start values, so the image stays
	        // invisible through the first half-second delay.
	        splashimage.setAlpha(0.00f);
	        splashimage.setScale(SPLASH_SCALE_FROM);
	        splashimage.registerEntityModifier(animation);
	        scene.attachChild(splashimage);
	        
	        // Looks up the key "LevelPackSplash_" plus the pack name, with "" as the default text.
	        String LevelDesc = getLocalisedString("LevelPackSplash_" + GameConfiguration.getCurrentLevelPackConfiguration().Name,"");
	       

	        SplashText = new Text( splashimage.getWidth()/2.0f, splashimage.getHeight()/2.0f,  this.mFont, LevelDesc, HorizontalAlign.CENTER);
	        // Replaces the initial position and centres the text on the camera. For example, width
	        // 800 and a text 300 wide give x = 400 - 150 = 250.
	        SplashText.setPosition(GameConfiguration.CAMERA_WIDTH/2 - SplashText.getWidth()/2.0f, GameConfiguration.CAMERA_HEIGHT/2 - SplashText.getHeight()/2.0f);
	        // The text gets its own copy of the image's sequence, without the listener, so both
	        // appear together and the image's modifier is stepped once a frame.
	        SplashText.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f),new ParallelEntityModifier(new ScaleModifier(SPLASH_DURATION,SPLASH_SCALE_FROM,1),new AlphaModifier (SPLASH_DURATION, 0.0f, 1.0f)), new DelayModifier(0.5f)));
	        scene.attachChild(SplashText);

	        return scene;
		}
	}

	
	/**
	 * Opens LevelSelectMenuActivity for an active pack, stopping the engine before startActivity
	 * and starting it again afterwards.
	 */
	public void loadLevelSelectActivity()
	{

		if (GameConfiguration.getCurrentLevelPackConfiguration().LevelPackActive)
		{
			Intent levelSelect = new Intent(this, LevelSelectMenuActivity.class);
			levelSelect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   
			//Stop the open gl engine whilst the level select activity is in operation
			mEngine.stop();
			
			startActivity(levelSelect);
			
			//Restart the open gl engine
			mEngine.start();
		}
	}
	
	@Override
    public void onDestroy()
	{
		// The base class is destroyed first. Each engine use after that is guarded by a null
		// check, then textures and fonts are released, fields are cleared, and the engine is
		// detached, stopped and dropped.
		synchronized (ActiveCheck) 
		{
			super.onDestroy();
		 	  
			if(this.mFaceTextureRegion != null && mEngine != null)
			{
				this.mEngine.getTextureManager().unloadTexture(this.mFaceTextureRegion.getTexture());
			}
		  
			if(this.mFontTexture != null && mEngine != null)
			{
				this.mEngine.getTextureManager().unloadTexture(this.mFontTexture);
			}
			
			if (mEngine!=null)
				this.mEngine.getFontManager().clear();
		  
			this.mBitmapTextureAtlas = null;
			this.mFaceTextureRegion = null;
			this.mFontTexture = null;
			this.mFont = null;
			
			if (mEngine!=null)
			{	
				mEngine.setScene(null);
				mEngine.stop();
				mEngine = null;
			}
			
			//Use of garbage collection here, as level splashes can take up a bit of memory
			System.gc();
		}
	}

	@Override
	public void onLoadComplete()
	{
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.noadlayout;
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		return R.id.xml_rendersurfaceview;
	}

	/**
	 * The scene built in onLoadScene is never stored in a field, so this reports null.
	 */
	@Override
	public Scene getScene()
	{
		return null;
	}
}
