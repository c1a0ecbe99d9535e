/*
 * Shows the instruction screens as a row of images that the player drags sideways, over a
 * single-layer background with left and right arrow sprites at the screen edges. onLoadEngine
 * builds the camera, onLoadResources fills columns and the arrow regions, and onLoadScene builds
 * the scene and calls CreateMenuBoxes, which places one sprite per column and sets mMaxX. Touches
 * go from onSceneTouchEvent to the scroll detector, which calls onScroll. onScroll pans the camera
 * within mMinX..mMaxX, tracked through mCurrentX, and keeps the arrows at the camera edges.
 * CreateMenuBoxes depends on onLoadResources having run first, and onScroll needs the arrow
 * sprites it creates.
 */
package com.zalrelix.games.nbgamelibrary;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 
 * This class displays the instructions in a scrolling menu
 * 
 */
public class InstructionsActivity extends NBBaseGameActivity implements ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener{

	protected static int FONT_SIZE = 24;
	/**
	 * Gap between screens: each step right is PADDING plus 20 plus the sprite width.
	 */
	protected static int PADDING = 20;
	/**
	 * Number of instruction images loaded, named instructions0.png up to
	 * instructions(MENUITEMS-1).png.
	 */
	protected static int MENUITEMS = 3;

	private Camera mCamera;

    private Sprite menuleft;
    private Sprite menuright;
	

	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;

	private TextureRegion mParallaxLayerFront;
	
	private Scene mScene;
	
	private SurfaceScrollDetector mScrollDetector;
	
	/**
	 * Lower bound for mCurrentX in onScroll; nothing here changes it from 0.
	 */
	private float mMinX = 0;
	
	/**
	 * Upper bound for mCurrentX, set by CreateMenuBoxes to how far the camera may pan right.
	 */
	private float mMaxX = 0;

	/**
	 * Running horizontal pan of the camera from its start, checked against the bounds before each
	 * move.
	 */
	private float mCurrentX = 0;
	
    private BitmapTextureAtlas mMenuTextureAtlas;
    private TextureRegion mMenuLeftTextureRegion;
    private TextureRegion mMenuRightTextureRegion;
    
    private Sprite sprite;
    
    /**
     * One region per instruction screen, in file-number order, laid out left to right by
     * CreateMenuBoxes.
     */
    private List<TextureRegion> columns = new ArrayList<TextureRegion>();
	

    
	/**
	 * Asks the base activity for a top banner advert and no bottom one.
	 */
	public InstructionsActivity (){
		
		this.setTopBannerAdvert(true);
		this.setBottomBannerAdvert(false);

	}

	@Override
	public void onLoadResources() {
		
		// The asset names used below are read from under gfx/.
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		
		mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	

		this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mAutoParallaxBackgroundTexture, this,
						"space_forground.png", 0, 0);
		
		//For each instruction screen in the assets
		for(int i=0;i<MENUITEMS;i++){
			
			// Each instruction image gets its own 1024x512 atlas, so every image can sit at 0,0
			// and use the whole atlas.
			BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			TextureRegion mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this,
		                "instructions"+i+".png", 0, 0);
			//Load the texture
			mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
			columns.add(mMenuTextureRegion);					
		}
		
		
		  this.mMenuTextureAtlas = new BitmapTextureAtlas(1024, 512,
				  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mMenuLeftTextureRegion =
		  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this
		  .mMenuTextureAtlas, this, "menu_left.png", 0, 0);
		  // Both arrows share one atlas, with the right arrow at x 128, so the left arrow image
		  // must be at most 128 px wide to stay clear of it.
		  this.mMenuRightTextureRegion = BitmapTextureAtlasTextureRegionFactory
		  .createFromAsset(this.mMenuTextureAtlas, this, "menu_right.png", 128,
		  0);

		  // The instruction atlases were already loaded in the loop, so only the arrow and
		  // background atlases remain.
		  mEngine.getTextureManager().loadTextures(mMenuTextureAtlas,
		  this.mAutoParallaxBackgroundTexture); 

	}

	@Override
	public Engine onLoadEngine() {
		
		  // Landscape is the default, and any ORIENTATION value other than LANDSCAPE or PORTRAIT
		  // keeps it.
		  EngineOptions.ScreenOrientation orientation =
		  EngineOptions.ScreenOrientation.LANDSCAPE; 
		  String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
		  if(propOrientation.equals("LANDSCAPE")){
			  
			  orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			  
		  } else if(propOrientation.equals("PORTRAIT")) {
			  
			  orientation = EngineOptions.ScreenOrientation.PORTRAIT;
			  
		  }
		  
		this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH,
				GameConfiguration.CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, orientation,
				new FillResolutionPolicy(), this.mCamera);
		
		// Touch events run on the update thread, so onScroll moves the camera and sprites on the
		// same thread as engine updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
		
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		this.mScene = new Scene();
	
		final ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
		
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));

		this.mScene.setBackground(autoParallaxBackground);
		
		
		// The detector reports drags back to this activity's onScroll; onSceneTouchEvent feeds it
		// the touches.
		mScrollDetector = new SurfaceScrollDetector(this);
		mScene.setOnSceneTouchListener(this);
		mScene.setTouchAreaBindingEnabled(true);
		mScene.setOnSceneTouchListenerBindingEnabled(true);
		
		CreateMenuBoxes();
		return mScene;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener#onSceneTouchEvent(org.anddev.andengine.entity.scene.Scene, org.anddev.andengine.input.touch.TouchEvent)
	 */
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		
			// Every scene touch goes to the scroll detector, and returning true marks it handled.
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
	
			return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener#onScroll(org.anddev.andengine.input.touch.detector.ScrollDetector, org.anddev.andengine.input.touch.TouchEvent, float, float)
	 */
	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {

		// Visibility is decided from the camera position before this drag is applied, so it shows
		// the previous step. The left arrow hides within 15 px of the start, and the right arrow
		// hides within 15 px of mMaxX.
		if(mCamera.getMinX()<=15){
			menuleft.setVisible(false);
		}else{
			menuleft.setVisible(true);
		}
		
		if(mCamera.getMinX()>mMaxX-15){
			menuright.setVisible(false);
		}else{
			menuright.setVisible(true);
		}
		
		// A move that would pass a bound is dropped whole rather than clamped. For example, with
		// mCurrentX 100, mMaxX 110 and pDistanceX -20, the target 120 is over 110, so nothing
		// moves.
		if (mCurrentX - pDistanceX < mMinX || mCurrentX - pDistanceX > mMaxX) {
			
			return;
			
		}else{
			
			// The camera moves opposite to the finger's distance, and mCurrentX follows by the
			// same amount.
			mCamera.offsetCenter(-pDistanceX, 0);

			mCurrentX -= pDistanceX;
					
			// The arrows are scene children, so they are moved with the camera to stay pinned to
			// its right and left edges.
			menuright.setPosition(mCamera.getCenterX()+ GameConfiguration.CAMERA_WIDTH/2 - menuright.getWidth(), menuright.getY());
			menuleft.setPosition(mCamera.getCenterX()- GameConfiguration.CAMERA_WIDTH/2,menuleft.getY());
			
			if(mCamera.getMinX()<0){
				mCamera.offsetCenter(0, 0);
				mCurrentX=0;
			}

		}
	}

	/**
	 * This method creates a box for each instruction screen and the left and right scroll arrows
	 */
	private void CreateMenuBoxes(){
		
		// The first screen's x comes from the camera width. With CAMERA_WIDTH 800 it starts at x
		// 10.
		int spriteX = GameConfiguration.CAMERA_WIDTH - 790;
		int spriteY = (GameConfiguration.CAMERA_HEIGHT/2)-260;
		for(int x = 0; x < (columns.size()); x++)
		{
				// onAreaTouched returns false, so a touch on a screen is not consumed and still
				// reaches the scene listener and the scroll detector.
				sprite = new Sprite(spriteX, spriteY, columns.get(x))
				{
					
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
					{
						return false;
					}

				};

				mScene.attachChild(sprite);
				mScene.registerTouchArea(sprite);
				// With 760 px images, each step is 20 + 20 + 760 = 800.
				spriteX += PADDING + 20 + sprite.getWidth();
			
		}
		
		// After the loop spriteX is past the last screen by one gap. With three 760 px screens
		// from x 10 it is 2410, and with an 800 px camera mMaxX is 1610.
		mMaxX  = spriteX - GameConfiguration.CAMERA_WIDTH;
		
	    // Both arrows are centred vertically, the left one at the camera's left edge and the right
	    // one flush with its right edge.
	    menuleft = new Sprite(0, (GameConfiguration.CAMERA_HEIGHT/2)- mMenuLeftTextureRegion.getHeight()/2, mMenuLeftTextureRegion);
	    menuright = new Sprite(GameConfiguration.CAMERA_WIDTH-mMenuRightTextureRegion.getWidth(), (GameConfiguration.CAMERA_HEIGHT/2) -mMenuRightTextureRegion.getHeight()/2, mMenuRightTextureRegion);
	    
	    mScene.attachChild(menuright);
	    // The view starts at the left end, so the left arrow begins hidden.
	    menuleft.setVisible(false);
	    mScene.attachChild(menuleft);
	    
	  

	}

	@Override
	public Scene getScene() {
		// Returns null until onLoadScene has run.
		return this.mScene;
	}



}
