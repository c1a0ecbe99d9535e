/*
 * Shows a menu of level packs over a parallax background and sends the player either to the chosen
 * pack's start splash or straight into the game. The engine calls onLoadEngine to build the
 * camera, then onLoadResources to load the background, the font and one texture per pack, then
 * onLoadScene to build the menu from those textures in pack order, so each menu item ID equals its
 * pack index. Each item's touch handler records in iItemClicked whether the last release landed
 * inside the item, and onMenuItemClicked acts only when that value is 1. Pause, resume, resource
 * loading, scene building and destroy all hold the ActiveCheck lock, so none of them overlap.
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
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class LevelPackSelectActivity extends NBBaseGameActivity implements Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener
{
	protected static int FONT_SIZE = 24;
	protected static int PADDING = 20;
	
	private Camera mCamera;
	private Scene mScene;
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	
	
	private BitmapTextureAtlas  mAutoParallaxBackgroundTexture;
	private TextureRegion mParallaxLayerFront;
	
	/**
	 * Filled in onLoadResources from the LevelPackMenuBackgroundImage property.
	 */
	private String ParallaxBackgroundImageFileName = null;
	
 	protected MenuScene mMenuScene;

	/**
	 * Set to 1 only when the latest release or move stayed inside an item, and to -1 on a press,
	 * on leaving an item, or after a selection is handled.
	 */
	private int iItemClicked = -1;
    /**
     * Holds one region per level pack, in pack order; createMenuScene uses index i for pack i.
     */
    private List<TextureRegion> menuItemTextureRegions = new ArrayList<TextureRegion>();
    private BitmapTextureAtlas mMenuTextureAtlas;

	Object ActiveCheck = new Object();  //Use this to block onPause while loading is occuring    

    public LevelPackSelectActivity()
	{
		this.setTopBannerAdvert(true);
		this.setBottomBannerAdvert(false);
	}

    @Override
    public void onDestroy()
    {
    	// Teardown holds the lock so it cannot run while resources or the scene are still being
    	// built, and it drops the scene and camera before the base class is destroyed.
    	synchronized (ActiveCheck)
    	{
	    	clearEnginePhysicsWorldAndScene( mEngine, null, mScene, null);
	    	mScene = null;
	    	mCamera.reset();
	    	mCamera = null;
	    	// The collection request runs on its own thread, so onDestroy does not wait for it.
	    	Thread gcthread = new Thread(new Runnable()
			{
			  public void run()
			  {
				  System.gc();
			  }
			});
	    	gcthread.start();
	    	super.onDestroy();
    	}
    }
      
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
	{
		// The page view is recorded before super.onCreate starts the engine lifecycle.
		TrackAnalyticalPageView("/SelectLevelPack");
		super.onCreate(savedInstanceState); 

	};
    
	@Override
	public void onPause() 
	{
		//lock the thread in case it is starting up
		synchronized (ActiveCheck) 
		{
				super.onPause();
				System.out.println("Enter LevelPackSelectActivity.onPause");
		}
	}
	
	@Override
	public void onResume()
	{
		synchronized (ActiveCheck) 
		{
			super.onResume();
			System.out.println("Enter LevelPackSelectActivity.onResume");
			// Restarts the engine on every resume.
			mEngine.start();	
		}
		
	}

	
	public void onLoadResources()
	{
		synchronized (ActiveCheck)
		{
			//first obtain the name of the background image to load
			ParallaxBackgroundImageFileName = GameConfiguration.GameProperties.getProperty("LevelPackMenuBackgroundImage");
			
			 // From here on, asset names from configuration resolve under gfx/.
			 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			 FontFactory.setAssetBasePath("gfx/");
			
			 //Get the background image
			 mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, ParallaxBackgroundImageFileName, 0, 0);
	
	         // Size 25, white and antialiased; it is loaded into the engine's managers right away
	         // so the menu text can use it.
	         this.mFontTexture = new BitmapTextureAtlas(256, 256);
	 		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 25, true, Color.WHITE);
	 		
	 		mEngine.getTextureManager().loadTextures(this.mFontTexture);
	 		mEngine.getFontManager().loadFonts(this.mFont);
			//
			menuItemTextureRegions.clear();
			// Each pack gets its own 256x256 atlas, loaded at once, and its region is appended in
			// pack order so list index and pack index match.
			for (int i=0; i<GameConfiguration.GetNumberOfLevelPacks();i++)
			{
				
				//load the image
				BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				TextureRegion mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, GameConfiguration.getLevelPacks().get(i).MenuImageFile, 0,0);
				mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
				menuItemTextureRegions.add(mMenuTextureRegion);
			}
			
			mMenuTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mEngine.getTextureManager().loadTextures(this.mMenuTextureAtlas, this.mAutoParallaxBackgroundTexture);
		}
	}
	
	@Override
	public Engine onLoadEngine()
	{
		// Defaults to landscape. Only the exact text "PORTRAIT" selects portrait; for example
		// "portrait" in lower case still gives landscape, because equals is case-sensitive.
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
		
		// The camera spans the configured width and height, and FillResolutionPolicy stretches it
		// to fill the screen.
		this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions (true, SelectedOrientation, new FillResolutionPolicy(), mCamera);
		// Touch callbacks run on the update thread; loadLevelPackLevelMenu moves its work onto the
		// UI thread with runOnUiThread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene()
	{
		synchronized (ActiveCheck) 
		{
			// Logs the frame rate periodically.
			mEngine.registerUpdateHandler(new FPSLogger());
	
			mScene = new Scene();
			// Must run before the menu is attached, because it sets the background and touch
			// binding on mScene.
			this.InitialiseScene();
			this.mMenuScene = this.createMenuScene();
	        this.mMenuScene.setTouchAreaBindingEnabled(true);
	        // Options menu needs to be shown on startup
	        if (mScene.hasChildScene())
	        {
	        	// Both branches end with the menu attached. The flags draw the parent scene but
	        	// stop its updates and touches.
	        	this.mMenuScene.back();
	        	mScene.setChildScene(mMenuScene, false, true, true);
	        }
	        else
	        {
	        	mScene.setChildScene(mMenuScene, false, true, true);
	        }
		}
		return mScene;
	}
	
	/**
	 * Reports every scene-level touch as handled without acting on it.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		return true;
	}
	
	private void InitialiseScene()
	{
		// A single layer holding the background image with parallax factor -0.3, over black.
		final ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, mParallaxLayerFront)));
		this.mScene.setBackground(autoParallaxBackground);

		mScene.setTouchAreaBindingEnabled(true);
		
		// Prompts the player to pick a pack while the scene is being built.
		Toast.makeText(LevelPackSelectActivity.this, getLocalisedString(R.string.SelectLevelPack), Toast.LENGTH_SHORT).show();
	}


	private String getHighScoreText(int x)
	{
		return "Score: " + HighScoreManager.getHighestLevelPackScore(x);
	}

	/**
	 * Only a MENU key press toggles the menu: back() closes it when a child scene is present,
	 * otherwise it is reattached. Every other key goes to the base class.
	 */
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) 
    {
		boolean result = true; 
	    if(pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) 
	    {
	    	if(mScene.hasChildScene()) 
	    	{
	    		this.mMenuScene.back();
	    	} 
	    	else 
	    	{
	    		mScene.setChildScene(mMenuScene, false, true, true);
	    	}
	    } 
	    else
	    {
	    	result = super.onKeyDown(pKeyCode, pEvent);
	    }
	    
	    return result;
    }

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY)
	{
		boolean bResult = true;
		
		// The ID is the pack index assigned in createMenuScene.
		int selItem = pMenuItem.getID();
		// Acts only on a release that the item's touch handler saw inside the item. For example, a
		// press that slid off the item leaves -1, so the method returns false and nothing is
		// selected.
		if ( iItemClicked == 1)
		{
			//Remember the selected level pack
			GameConfiguration.SetCurrentLevelPack(selItem);

		    // The value must be exactly "True" (the default when missing). Any other value, even
		    // "true", starts the game directly.
		    if (GameConfiguration.getGameConfiguration().getProperty("ShowLevelSelectMenu","True").equals("True"))
		    	loadLevelPackLevelMenu(selItem);
		    else
		    	startGame();
		}
		else
		{
			bResult = false;
		}
		return bResult;
	}
	
    protected MenuScene createMenuScene()
    {
            final MenuScene MenuScene = new MenuScene(mCamera);

            int numLevelPacks = GameConfiguration.GetNumberOfLevelPacks();
            for (int currentLevelPack = 0; currentLevelPack < numLevelPacks; currentLevelPack++)
            {
                // The item ID and texture both come from the pack index, so onLoadResources must
                // already have filled menuItemTextureRegions for every pack.
                final SpriteMenuItem spriteMenuItem = new SpriteMenuItem(currentLevelPack, this.menuItemTextureRegions.get(currentLevelPack)) 
            	{    			
            		// True while the item is at full scale, false while it is shrunk to 0.9 to
            		// show it is pressed.
            		boolean normal = true;

            		@Override 
            		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            		{
            			// A press shrinks the item over 0.2 s and clears any earlier result, so
            			// only this gesture's release can select.
            			if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) 
            			{
            				this.registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));
            				
            				normal = false;
            				iItemClicked = -1;
            			}
            			// A release restores the scale and marks a click only when the point is
            			// strictly inside. For example, with width 200 a release at x = 200 gives
            			// -1.
            			if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) 
            			{      				
            				if (!normal)
            				{
            					this.registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
            					normal = true;
            				}
    	        			if (pTouchAreaLocalX >0 && pTouchAreaLocalX < this.getWidth() &&
	        						pTouchAreaLocalY > 0 && pTouchAreaLocalY < this.getHeight())
    	        				iItemClicked = 1;
    	        			else
    	        				iItemClicked = -1;
            			}
            			// When a drag leaves the item, it restores the scale and cancels the
            			// click. When it returns, it shrinks again and re-arms the click. A point
            			// exactly on an edge, such as x = 0, matches neither branch and leaves the
            			// state unchanged.
            			if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE) 
            			{      				
            				if (pTouchAreaLocalX <0 || pTouchAreaLocalX > this.getWidth() ||
	        						pTouchAreaLocalY < 0 || pTouchAreaLocalY > this.getHeight())
            				{
            					//Item has moved too far away to be considered valid click
        						if (!normal)
        						{
        							this.registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
        							normal = true;
        						}
        						iItemClicked = -1;
            				}
            				//Check that we are still within the range of the menu item for selection
            				else if (pTouchAreaLocalX >0 && pTouchAreaLocalX < this.getWidth() &&
	        						pTouchAreaLocalY > 0 && pTouchAreaLocalY < this.getHeight())
            				{
            					if (normal)
            					{
            						this.registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));
            						normal = false;
            					}
            					iItemClicked = 1;
            				}
            			}
            			// Returns false, so the event is not consumed here.
            			return false;
            		}
            	};
                spriteMenuItem.setScale(1.0f);

            	MenuScene.addMenuItem(spriteMenuItem);
            	// Registering the item as a touch area is what routes events to the onAreaTouched
            	// override above.
            	MenuScene.registerTouchArea(spriteMenuItem);
            	
            	//Lets add the description
            	
            	Text levelPackDescription = new Text(0, 0, mFont,"" + getLocalisedString("LevelPackName_" + GameConfiguration.getLevelPacks().get(currentLevelPack).Name, null), HorizontalAlign.CENTER);
				// The pack name text is enlarged by 1.5 and attached to the item, so it moves with
				// it.
				levelPackDescription.setScale(1.5f);
        		// Centres the text horizontally and places it one text height plus 10% above the
        		// item's bottom. For example, an item 256 wide and text 100 wide gives x = 128 -
        		// 50 = 78.
        		levelPackDescription.setPosition(spriteMenuItem.getWidth()/2.0f - levelPackDescription.getWidth()/2.0f, spriteMenuItem.getHeight() - (levelPackDescription.getHeight()*1.1f));
        		spriteMenuItem.attachChild(levelPackDescription); 
            }
			// The animator must be set before buildAnimations, which lays out the items with it.
			PositionalMenuAnimator animator = new PositionalMenuAnimator(0,30f,2f);
            MenuScene.setMenuAnimator(animator);
            MenuScene.buildAnimations();
            
            // With the menu's own background off, the parent scene's parallax image shows through.
            MenuScene.setBackgroundEnabled(false);
            // Clicks go to onMenuItemClicked.
            MenuScene.setOnMenuItemClickListener(this);            
            return MenuScene;
    }
    

	/**
	 * Opens the pack's start splash only when the current pack is active; otherwise it does
	 * nothing.
	 */
	public void loadLevelSelectActivity()
	{
		

		if (GameConfiguration.getCurrentLevelPackConfiguration().LevelPackActive)
		{
			Intent levelPackStartSplash = new Intent(this, LevelPackStartSplashActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing splash instance in
			// the task.
			levelPackStartSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   
			//Stop the open gl engine whilst the next activity is in operation
			mEngine.stop();
			
			startActivity(levelPackStartSplash);
			
			//Restart the open gl engine
			mEngine.start();
		}
	}
	
	
	public void startGame()
	{
		// Together with SINGLE_TOP, an existing MainActivity on the stack is reused and everything
		// above it is cleared; request code 1 identifies the result.
		Intent game = new Intent(this, MainActivity.class);
		//We do not want to keep the previous activites of our stack, thus clear the back stack.
		game.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   
		//Stop the open gl engine whilst main activity is in operation
		mEngine.stop();
		
		System.out.println("Enter LevelSelectMenuActivity.startGame");
		startActivityForResult(game, 1);
		
		//Restart the open gl engine
		mEngine.start();
		System.out.println("Completed MainActivity - back in Level Select");
	}
	
	/**
	 * Runs on the UI thread. It clears the click flag so the next selection needs a fresh release,
	 * logs the pack name and index, then opens the splash.
	 */
	private void loadLevelPackLevelMenu(final int iLevelPack)
	{
		if ( iLevelPack != -1)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					
					iItemClicked = -1;
					
					// The name comes from the pack that onMenuItemClicked just set as current.
					TrackAnalyticalPageEvent("/SelectLevelPack", GameConfiguration.getCurrentLevelPackConfiguration().Name, "", iLevelPack, true);

					loadLevelSelectActivity();
				}
		    });
		}
	}
	/**
	 * Returns null before onLoadScene runs and after onDestroy.
	 */
	@Override
	public Scene getScene() 
	{
		return mScene;
	}
}
