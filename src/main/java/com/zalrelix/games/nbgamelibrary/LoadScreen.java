/*
 * A base activity for loading screens. It loads a background image and a four-frame animated
 * loading image whose names come from game properties, then shows them on a single scene. It hands
 * a callback to AsyncTaskLoader: workToDo runs the subclass's assetsToLoad, and onComplete calls
 * onAssetsLoaded and then tears the loading scene down. Subclasses supply only those two methods.
 */
package com.zalrelix.games.nbgamelibrary;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public abstract class LoadScreen extends NBBaseGameActivity {
	private TiledTextureRegion load;
	private AnimatedSprite loading;
	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	private BitmapTextureAtlas mLoad;
	Scene scene;
	
	private TextureRegion mParallaxLayerFront;
	
	private String ParallaxBackgroundImageFileName = null;
	private String LoadScreenLoadingBoxImage = null;
	
	@Override
	public Engine onLoadEngine() {
        // Builds no engine; it returns whatever the inherited mEngine field currently holds.
        return mEngine;
	}

	
	@Override
	public void onLoadResources() {
		// Both names are read without defaults, so these properties must be present in
		// GameProperties.
		ParallaxBackgroundImageFileName = GameConfiguration.GameProperties.getProperty("LoadScreenBackgroundImage");
		LoadScreenLoadingBoxImage = GameConfiguration.GameProperties.getProperty("LoadScreenLoadingBoxImage");
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTexture, this,
						ParallaxBackgroundImageFileName, 0, 0);

		// The loading image is cut into four tiles in one row, giving the animation frames. For
		// example, a 1024-wide image yields 256-wide frames.
		mLoad = new BitmapTextureAtlas(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		/* This is how you 'slice' a single image up into multiple sub-textures! */
		load = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mLoad, this, LoadScreenLoadingBoxImage, 0,
						0, 4, 1);
		getEngine().getTextureManager().loadTextures(mLoad, mAutoParallaxBackgroundTexture);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unloadLoadingScene();
		// Both atlases loaded in onLoadResources are unloaded after the scene has been dismantled.
		getEngine().getTextureManager().unloadTextures(mLoad, mAutoParallaxBackgroundTexture);
		
		mLoad = null;
		mAutoParallaxBackgroundTexture = null;
		load = null;
		mLoad = null;
		loading = null;
		scene = null;
		mAutoParallaxBackgroundTexture = null;
		mParallaxLayerFront = null;
		ParallaxBackgroundImageFileName = null;
		LoadScreenLoadingBoxImage = null;
	}
	
	@Override
	public Scene onLoadScene() {		
		final ParallaxBackground autoParallaxBackground 
	    	= new ParallaxBackground(0, 0, 0);  
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));

		TrackAnalyticalPageView("/LoadingScreen");
		// The 256×256 sprite is centred by subtracting half its size, 128, from the camera centre.
		// Scaling to 1.5 draws it at 384 px, still centred, and animate(200) shows each frame for
		// 200 ms, so the four frames cycle every 800 ms.
		loading = new AnimatedSprite(GameConfiguration.CAMERA_WIDTH / 2 - 128,
				GameConfiguration.CAMERA_HEIGHT / 2 - 128, 256f, 256f, load);
		loading.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		scene = new Scene();
		scene.setBackground(autoParallaxBackground);
		scene.attachChild(loading);
		loading.setScale(1.5f);
		loading.animate(200);
		
		
		
		  // The scene is returned straight away, while the loader runs the callback. The scene
		  // returned by onAssetsLoaded is not used here.
		  IAsyncCallback callback = new IAsyncCallback(){
              @Override
              public void workToDo() {
            	  assetsToLoad();
              }

              @Override
              public void onComplete() {
            	  onAssetsLoaded();
            	  unloadLoadingScene();
              }
			};
				       
				       // Run it
				       new AsyncTaskLoader().execute(callback);
		
		return scene;
	}

	/**
	 * The null check covers onDestroy running when onLoadScene never created a scene. Child
	 * entities are detached before the scene is reset and detached from its parent.
	 */
	private void unloadLoadingScene() {
    	if (scene != null) {
	    	scene.clearTouchAreas();
	    	scene.clearEntityModifiers();
	    	scene.detachChild(loading);
	    	scene.clearUpdateHandlers();
	    	scene.getBackground().clearBackgroundModifiers();
	    	scene.getBackground().reset();
	
	    	scene.setBackgroundEnabled(false);
	    	scene.detachChildren();
	    	scene.clearChildScene();
	    	scene.detachSelf();
	    	scene.reset();
    	}
	}

	protected abstract void assetsToLoad();
	protected abstract Scene onAssetsLoaded();
}
