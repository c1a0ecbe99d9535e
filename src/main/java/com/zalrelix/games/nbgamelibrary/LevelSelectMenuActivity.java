/*
 * Shows the level-select screen for the current level pack. onLoadEngine builds the engine with
 * the configured orientation. onLoadResources loads the pack's background, button and lock images
 * and a bold font. onLoadScene then lays a MenuScene over the background with one numbered button
 * per level, plus a lock overlay on locked levels. Each button's touch handler sets the shared
 * iItemClicked flag, which onMenuItemClicked checks before loadLevel launches the game activity.
 * LevelLockSprites, indexed by level, lets processCompletedLevels strip locks from newly unlocked
 * levels, either from onUpdate after startGame or from onResume. The lifecycle callbacks all
 * synchronize on ActiveCheck.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.andengine.PositionalMenuAnimator;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Implementing IUpdateHandler lets onUpdate run on every engine tick once onLoadScene registers
 * this object, and the click-listener interface lets the menu scene built by createMenuScene
 * report button clicks back here.
 */
public class LevelSelectMenuActivity extends NBBaseGameActivity implements IUpdateHandler, MenuScene.IOnMenuItemClickListener {
    
    // ===========================================================
    // Constants
    // ===========================================================
    
    protected static final int MENU_RESET = 0;
    protected static final int MENU_QUIT = MENU_RESET + 1;
    
    // ===========================================================
    // Fields
    // ===========================================================
    
    protected Camera mCamera;
    
    protected Scene mMainScene;
    protected MenuScene mMenuScene;
    
    private BitmapTextureAtlas mMenuBitmapTextureAtlas;
	private TiledTextureRegion mMenuTextureRegion;
	private TiledTextureRegion mLockTextureRegion;

	/**
	 * Set to 1 when the current touch on a button is inside it or was released inside it, and to
	 * -1 otherwise. The buttons' touch handlers write it, onMenuItemClicked reads it, and
	 * loadLevel resets it.
	 */
	private int iItemClicked = -1;
	
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;
	
	
	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	private TextureRegion mParallaxLayerFront;

	private String ParallaxBackgroundImageFileName = null;
	private String LevelBoxLockImageFileName = null;
	private String LevelBoxImageFileName = null;

	/**
	 * Holds one entry per level in creation order, either that level's lock sprite or null, so the
	 * list index matches the level index used by processCompletedLevels.
	 */
	private ArrayList<AnimatedSprite> LevelLockSprites = new ArrayList<AnimatedSprite>();
	 /**
	  * Set by startGame and cleared by onUpdate after the lock overlays have been refreshed.
	  */
	 boolean processGameEnded = false;
	 
   /**
    * Shared monitor for the engine-loading and lifecycle callbacks, so that teardown in onDestroy
    * cannot interleave with setup or resume.
    */
   Object ActiveCheck = new Object();
	
	public LevelSelectMenuActivity()
	{
		this.setTopBannerAdvert(false);
		this.setBottomBannerAdvert(false);
	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The page view is recorded before super.onCreate, which starts the engine load sequence.
		TrackAnalyticalPageView("/SelectLevel");
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	public void onDestroy(){
	    synchronized (ActiveCheck) {
	    	super.onDestroy();


			// The lock list is emptied so that a later processCompletedLevels call finds nothing
			// to walk.
			LevelLockSprites.clear();
			clearEnginePhysicsWorldAndScene(mEngine, null, mMainScene, null);
			
			mMainScene = null;
			

			mCamera.reset();
			mCamera = null;
			// The garbage collection is requested on a separate thread so that onDestroy does not
			// wait for it while holding ActiveCheck.
			Thread gcthread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					System.gc();
					
				}
			});
			gcthread.start();
			
	    }
	}
	
	
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public Engine onLoadEngine() {
		synchronized (ActiveCheck) {
			EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			// Matching is exact and case-sensitive, so any value other than "LANDSCAPE" or
			// "PORTRAIT" keeps landscape. For example, "portrait" fails both equals checks and
			// leaves orientation as LANDSCAPE.
			String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
			
			if (propOrientation.equals("LANDSCAPE"))
				orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			else if (propOrientation.equals("PORTRAIT"))
				orientation = EngineOptions.ScreenOrientation.PORTRAIT;
			
	        // The camera is kept in a field because createMenuScene builds the MenuScene on it.
	        // FillResolutionPolicy stretches the camera's area to fill the whole screen.
	        mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
			return new Engine(new EngineOptions(true, orientation, new FillResolutionPolicy(), this.mCamera));
		}
	}
	
	@Override
	public void onLoadResources() {
		synchronized (ActiveCheck) {
			
		
			// These names come from the current level pack's configuration, so a pack must already
			// be selected before this screen loads.
			ParallaxBackgroundImageFileName = GameConfiguration.getCurrentLevelPackConfiguration().PackLevelSelectBackgroundImage;
			LevelBoxLockImageFileName = GameConfiguration.getCurrentLevelPackConfiguration().PackLevelSelectLockImage;
			LevelBoxImageFileName = GameConfiguration.getCurrentLevelPackConfiguration().PackLevelSelectButtonImage;
			
			// Asset names passed to the region factory below are resolved relative to the gfx/
			// folder.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	
			BitmapTextureAtlas mMenuLockBitmapTextureAtlas;
			// The lock atlas is local to this method but is still loaded into the texture manager
			// together with the other atlases at the end. Each image is placed at 0,0 as a
			// single-tile region, so it must fit inside its atlas.
			mMenuLockBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mLockTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuLockBitmapTextureAtlas, this, LevelBoxLockImageFileName, 0, 0, 1, 1);
	
			/* Textures. */
			this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, ParallaxBackgroundImageFileName, 0, 0);
			
		   	this.mMenuBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuBitmapTextureAtlas, this, LevelBoxImageFileName, 0, 0, 1, 1);
	
			this.mFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Bold default typeface at size 45, anti-aliased and white. It is used for the level
			// numbers drawn on the buttons.
			this.mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, true, Color.WHITE);
			
			// The font's texture and the font itself are registered here, before createMenuScene
			// builds Text objects from it.
			this.mEngine.getTextureManager().loadTexture(mFontTexture);
			this.mEngine.getFontManager().loadFont(mFont);
			
			this.mEngine.getTextureManager().loadTextures(this.mMenuBitmapTextureAtlas,  this.mAutoParallaxBackgroundTexture, mMenuLockBitmapTextureAtlas);
		}
	}
	
	@Override
	public Scene onLoadScene() {
		 synchronized (ActiveCheck) {
			 // The FPSLogger reports frame rate, and registering this object is what makes
			 // onUpdate run.
			 this.mEngine.registerUpdateHandler(new FPSLogger());
			 this.mEngine.registerUpdateHandler(this);
	
			this.mMainScene = new Scene();
		
			InitialiseScene(mMainScene);
			
			this.mMenuScene = this.createMenuScene();
			
			// With binding on, once a touch goes down on a button, its move and up events keep
			// going to that button even outside its bounds. The button handler relies on this to
			// see out-of-range local coordinates.
			this.mMenuScene.setTouchAreaBindingEnabled(true);
			
			
			// setChildScene(menu, false, true, true) keeps drawing the main scene's background
			// under the menu, while updates and touches are handled by the menu as a modal child.
			if (mMainScene.hasChildScene()) {
				/* Remove the menu and reset it. */
				this.mMainScene.back();
				this.mMainScene.setChildScene(this.mMenuScene, false, true, true);
			} else {
				/* Attach the menu. */
				this.mMainScene.setChildScene(this.mMenuScene, false, true, true);
			}
		 }
		return this.mMainScene;
	}
	
	private void InitialiseScene(Scene mScene)
	{
		// Black clear colour, with the pack background image as the single parallax layer drawn
		// from 0,0.
		ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));
		
		mScene.setBackground(autoParallaxBackground);
		
		mScene.setTouchAreaBindingEnabled(true);
		mScene.setOnSceneTouchListenerBindingEnabled(true);
		// Shows a brief localized prompt each time the scene is built.
		Toast.makeText(this, getLocalisedString(R.string.SelectLevel), Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onLoadComplete() {

	}
	
	@Override
	public void reset(){
		
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean processed = true;
		
		// The menu key toggles the level menu: if a child scene is attached, the menu is removed
		// with back(), otherwise it is reattached with the same modal flags used in onLoadScene.
		if(pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			/* Now the bothersome check if the menu is already shown. */
			if (this.mMainScene.hasChildScene()) {
				/* Remove the menu and reset it. */
				this.mMenuScene.back();
			} else {
				/* Attach the menu. */
				this.mMainScene.setChildScene(this.mMenuScene, false, true, true);
			}
			/* Done handling the KeyEvent. */
		} else {
			// Keys other than a menu-key press are left to the base activity, which decides
			// whether they are consumed.
			processed = super.onKeyDown(pKeyCode, pEvent);
		}
		return processed;
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
		boolean processed = true;
		// Item IDs are the zero-based level indices assigned in createMenuScene.
		int selItem = pMenuItem.getID();
		
		// A level is loaded only when the button's own handler has marked the touch as inside it
		// (iItemClicked == 1). Otherwise the click is reported as unhandled.
		if(iItemClicked == 1){
			loadLevel(selItem);
		}
		else processed = false;

		return processed;
	}
	

	/* --------------------------------------------------
	 * Level selection menu: one button per level of the current pack.
	 * -------------------------------------------------- */

	
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(this.mCamera);
		/* Loop through all of the Levels and display them */
		int numLevels = GameConfiguration.GetLevelPackNumberOfLevels(GameConfiguration.getCurrentLevelPack());
		for (int currentLevel = 0; currentLevel < numLevels; currentLevel++) {
			// Each button clones the shared button region, so every item gets its own region
			// instance. The anonymous subclass tracks its pressed look in normal.
			final AnimatedSpriteMenuItem menuItem = new AnimatedSpriteMenuItem(currentLevel,this.mMenuTextureRegion.clone()) {
				boolean normal = true;
		        @Override
		        public boolean onAreaTouched(
		                final TouchEvent pSceneTouchEvent,
		                final float pTouchAreaLocalX,
		                final float pTouchAreaLocalY) {
                	// Touch down shrinks the button from scale 1 to 0.9 over 0.2 s and clears any
                	// earlier selection until the touch is released.
                	if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
   		   				registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));	
   		   			normal = false;
	   		   			iItemClicked = -1;
                	}
	
					// On release, the button is restored if it was pressed, and the click counts
					// only when the point lies strictly inside the bounds. For a 100-wide button,
					// a release at x = 0 or x = 100 sets -1.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
	   		   			if(!normal){
    		   				registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
	   		   				normal = true;
	   		   			}
						if(pTouchAreaLocalX > 0 && pTouchAreaLocalX < this.getWidth() && pTouchAreaLocalY > 0 && pTouchAreaLocalY < this.getHeight()){
	   		   				iItemClicked = 1;
						}else
	   		   				iItemClicked = -1;
					}
					
					// Dragging outside restores the size and cancels the click, and dragging back
					// inside shrinks it again and re-arms it. A point exactly on an edge matches
					// neither branch and leaves the state unchanged.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
						if((pTouchAreaLocalX < 0 || pTouchAreaLocalX > this.getWidth()) || (pTouchAreaLocalY < 0 || pTouchAreaLocalY > this.getHeight()) ){
	   		   			if(!normal){
	   		   				registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
	   		   				normal = true;
	   		   			}
            		   		   iItemClicked = -1;
						}
						else if(pTouchAreaLocalX > 0 && pTouchAreaLocalX < this.getWidth() && pTouchAreaLocalY > 0 && pTouchAreaLocalY < this.getHeight()){
							if(normal){
								registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));	
								normal = false;
		   		   			}
							iItemClicked = 1;
						}
					}
					// Returning false leaves the event unconsumed, so it also reaches the menu
					// scene's own touch handling.
					return false;
		        }
		    };
		    // The label shows the level index plus one, so level index 0 reads "1". It is centred
		    // on the button, with x = (button width − text width) / 2.
		    final Text centralMenuBoxText = new Text(0,0, mFont, "" + (currentLevel + 1), HorizontalAlign.CENTER);
			centralMenuBoxText.setPosition(menuItem.getWidth()/2 - centralMenuBoxText.getWidth()/2, menuItem.getHeight()/2 - centralMenuBoxText.getHeight()/2);
			
            menuItem.attachChild(centralMenuBoxText);
            centralMenuBoxText.setZIndex(2);
            
            
            // Locked levels get a lock sprite at the button's origin, with z-index 3 above the
            // label's 2. sortChildren below applies this draw order.
            if(GameConfiguration.isLevelLocked(GameConfiguration.getCurrentLevelPack(), currentLevel))
            {
            	AnimatedSprite lockedmenuBoxSprite;

            	lockedmenuBoxSprite = new AnimatedSprite(0,0, mLockTextureRegion);
            	menuItem.attachChild(lockedmenuBoxSprite,1);
            	lockedmenuBoxSprite.setZIndex(3);
            	LevelLockSprites.add(lockedmenuBoxSprite);
            	lockedmenuBoxSprite.setZIndex(3);
            }
            else LevelLockSprites.add(null);
    		
            menuItem.sortChildren();
            
 
			menuItem.setScale(1);
			menuScene.addMenuItem(menuItem);
	
			/* Now that the current MenuItem is ready, we register it as touchArea, so clicks are detected. */
			menuScene.registerTouchArea(menuItem);
		}
		
 	  	// The menu starts 20 px down, plus the advert height when ShowAdverts is exactly "true".
 	  	// For example, an advert height of 50 gives a start offset of 70.
 	  	int startYOffset = 20;

		String mShowBannerAdvert = GameConfiguration.getGameConfiguration().getProperty("ShowAdverts", "true");
		
		if (mShowBannerAdvert.equals("true"))
				startYOffset += getAdvertHeight();
	
		final PositionalMenuAnimator animator = new PositionalMenuAnimator(0, startYOffset, 2);
		
		menuScene.setMenuAnimator(animator);
		menuScene.buildAnimations();
		// The menu's own background is disabled so that the main scene's parallax image stays
		// visible behind the buttons.
		menuScene.setBackgroundEnabled(false);
		
		menuScene.setOnMenuItemClickListener(this);
		return menuScene;
	}

	private void loadLevel(int iLevel) {
		// An index of -1 or a locked level is ignored. Clearing iItemClicked first means a later
		// click event must come from a fresh touch before another load.
		if(iLevel != -1 && !GameConfiguration.isLevelLocked(GameConfiguration.getCurrentLevelPack(), iLevel))
		{
			iItemClicked = -1;
	    	GameConfiguration.SetCurrentLevel(iLevel);
    	    TrackAnalyticalPageEvent("/SelectLevel","Selected Level/" + GameConfiguration.getCurrentLevelPackConfiguration().Name + "/Level " + GameConfiguration.getCurrentLevelConfiguration().Id, "", GameConfiguration.getCurrentLevelConfiguration().Id, true); 

			startGame();
		}
	}
	
	public void startGame()
	{
		final Intent game = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity instance already in the task, finishing
		// any activities above it, instead of creating a new instance.
		game.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // The engine is stopped around the launch call and restarted afterwards.
        // startActivityForResult returns without waiting, so processGameEnded is set as soon as
        // the launch has been requested.
        mEngine.stop();
    	System.out.println("Enter LevelSelectMenuActivity.startGame");
        startActivityForResult(game,1);
		mEngine.start();
    	System.out.println("Completed MainActivity - back in Level Select");
    	processGameEnded = true;
	}
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Runs on the engine's update thread, so the lock refresh touches the scene from the same
		// thread that updates it.
		if(processGameEnded){
			processCompletedLevels();
			processGameEnded = false;
		}
	}


	@Override
	public Scene getScene() {
		return this.mMainScene;
	}

	/**
	 * For each level in the current pack that still has a lock sprite but is no longer locked, the
	 * sprite is hidden, detached and replaced by null so that it is never processed again. An
	 * empty list does nothing, and the size check skips levels beyond the list's length.
	 */
	private void processCompletedLevels() {
    	System.out.println("Enter LevelSelectMenuActivity.processCompletedLevels()");

		if(LevelLockSprites.size()>0){
            for (int currentLevel = 0; currentLevel < GameConfiguration.GetLevelPackNumberOfLevels(GameConfiguration.getCurrentLevelPack()); currentLevel++) {
            	AnimatedSprite lockedLevelSprite = null;
            	if(LevelLockSprites.size() > currentLevel){
                	lockedLevelSprite = LevelLockSprites.get(currentLevel);
            	}
            	if(lockedLevelSprite != null)
    				if(!GameConfiguration.isLevelLocked(GameConfiguration.getCurrentLevelPack(), currentLevel)){
    					lockedLevelSprite.setVisible(false);
    					lockedLevelSprite.detachSelf();
    					LevelLockSprites.set(currentLevel, null);
    					
    				}
            	
            }
		}
    	System.out.println("Leave LevelSelectMenuActivity.processCompletedLevels()");

	}

	@Override
	public void onPause() {
	    synchronized (ActiveCheck) {
	    	System.out.println("Enter LevelSelectMenuActivity.onPause");

	        super.onPause();
	    }
	}
	
	@Override
	public void onResume() {
	    synchronized (ActiveCheck) {
	    	System.out.println("Enter LevelSelectMenuActivity.onResume");
	        super.onResume();
	        // The engine is restarted explicitly after super.onResume.
	        this.mEngine.start();
	    	// Refreshing on resume also covers returning from the game through the activity
	    	// lifecycle, not only through the update-handler flag. It runs on the update thread,
	    	// which is the one that walks the scene's children.
	    	this.runOnUpdateThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			processCompletedLevels();
	    		}
	    	});

		}
	}
	


}
