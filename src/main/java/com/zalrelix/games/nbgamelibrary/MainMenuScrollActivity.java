/*
 * Runs the game's main menu on AndEngine. It loads a background image, six menu images with
 * localised labels and two toggle sprites for sound and music. It then lays the menu out as a
 * child scene of the main scene and turns a finished touch on an item into navigation.
 * onLoadResources must run before onLoadScene, because createMenuScene reads the columns, mFont
 * and the sprites it creates. Each menu item writes its 1-based number into the shared
 * iItemClicked field. onMenuItemClicked and onSceneTouchEvent both pass that number to
 * loadMenuItem, which clears it and dispatches on the UI thread.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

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

public class MainMenuScrollActivity extends NBBaseGameActivity implements Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {	
	
	/**
	 * Holds the bottom-right position of the sound toggle. onLoadResources overwrites it from the
	 * camera and sprite sizes before onLoadScene reads it.
	 */
	private float SoundControlXPosition = 695;
	private float SoundControlYPosition = 390;
	
	protected static int FONT_SIZE = 24;
	protected static int PADDING = 20;
	/**
	 * Sets the number of menu images loaded, menu0.png up to menu5.png. It must not exceed the six
	 * labels added in onLoadScene, because createMenuScene reads mainMenuItemstrings at each
	 * column index.
	 */
	protected static int MENUITEMS = 6;
	
	protected MenuScene mMenuScene;
	/**
	 * Holds -1 when no item is chosen, or otherwise the chosen item's ID plus one. It is volatile
	 * because touch handlers on the update thread write it and a UI-thread runnable clears it.
	 */
	private volatile int iItemClicked = -1;
	/**
	 * Holds one image region per menu item, and the list index becomes the item ID.
	 */
	private List<TextureRegion> columns = new ArrayList<TextureRegion>();
	/**
	 * Holds the labels in the same order as columns: Play, MoreApps, Buy or Updates, Rate, Social,
	 * Share.
	 */
	private List<String> mainMenuItemstrings = new ArrayList<String>();

	private BitmapTextureAtlas mFontTexture;
	private Font mFont;
	private Camera mCamera;
	private BitmapTextureAtlas mMenuTextureAtlas;
	private Scene mScene;
	private TextureRegion mParallaxLayerFront;
	private BitmapTextureAtlas soundBitmapTextureAtlas;
	private AnimatedSprite soundSprite;
	private TiledTextureRegion soundTextureRegion;
	private BitmapTextureAtlas musicBitmapTextureAtlas;
	private AnimatedSprite musicSprite;
	private TiledTextureRegion musicTextureRegion;
	
	private String ParallaxBackgroundImageFileName = null;
	
	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	
	public MainMenuScrollActivity() {
		super();
		this.setTopBannerAdvert(true);
		this.setBottomBannerAdvert(false);
	}
	
	@Override
	public void onDestroy() 
	{
		// Clears the engine and the scene before the fields are nulled, because the clearing call
		// still needs mScene.
		clearEnginePhysicsWorldAndScene(mEngine,null,mScene,null);
		mScene = null;
		mCamera.reset();
		mCamera = null;
		// System.gc only requests a collection, and sending the request from a separate thread
		// keeps it off the thread running onDestroy.
		Thread gcthread = new Thread(new Runnable() {

			@Override
			public void run() {
				System.gc();
			}
			
		});
		gcthread.start();
		
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TrackAnalyticalPageView("/MainMenu");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onLoadResources() {		
		ParallaxBackgroundImageFileName = GameConfiguration.GameProperties.getProperty("MainMenuParallaxBackgroundImage");
		// Every createFromAsset call after this point reads from gfx/, including the menu images
		// and musiconoff.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The background image is placed at the atlas origin, so it has to fit within 1024 by 1024
		// pixels.
		this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, ParallaxBackgroundImageFileName, 0, 0);
		
		try
		{
		this.soundBitmapTextureAtlas = CreateBitmapTextureAtlas( "HUDButtonRight");
		}
		catch(NullPointerException nex)
		{
			// configuration not loaded yet: initialise it and retry
			GameConfiguration.initialise(this.getResources(), this.getApplicationContext());
			// If this second attempt also fails, the exception leaves onLoadResources.
			this.soundBitmapTextureAtlas = CreateBitmapTextureAtlas( "HUDButtonRight");
		}
		this.soundTextureRegion = CreateTiledTextureRegion("SoundOnOff", soundBitmapTextureAtlas);
		
		this.musicBitmapTextureAtlas = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Splits the 128 by 64 atlas into 2 columns and 1 row, which gives two 64 by 64 tiles.
		// Tile 0 shows the on state and tile 1 the off state.
		this.musicTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.musicBitmapTextureAtlas, this, "musiconoff.png", 0, 0, 2, 1);
		
		// Each atlas must be loaded through the texture manager before sprites that use it can
		// draw.
		this.mEngine.getTextureManager().loadTexture(this.soundBitmapTextureAtlas); 
		this.mEngine.getTextureManager().loadTexture(this.musicBitmapTextureAtlas); 
		
		// Starts in the bottom-right corner. On ACTION_DOWN it advances its tile, flips the sound
		// setting and saves it; every action returns true, so the sprite consumes the whole touch.
		soundSprite = new AnimatedSprite( GameConfiguration.CAMERA_WIDTH - soundTextureRegion.getTileWidth(), GameConfiguration.CAMERA_HEIGHT - soundTextureRegion.getTileHeight(), soundTextureRegion)
		{
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	        if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
	        	
	        	soundSprite.nextTile();
	        	
	        	if(GameConfiguration.isSoundOn())
	        	{
	        		GameConfiguration.setSoundOn(false);
	        		GameConfiguration.saveUserProperties(getApplicationContext());
	        	}
	        	else if(!GameConfiguration.isSoundOn())
	        	{
	        		GameConfiguration.setSoundOn(true);
	        		GameConfiguration.saveUserProperties(getApplicationContext());
	        	}
	        }
	        return true;
			}
		};
		
		// Starts on tile 1 when sound is already off, so that the tile shown matches the setting
		// before the first toggle.
		if(!GameConfiguration.isSoundOn())
		{
			soundSprite.nextTile();
		}
		
		// Starts in the bottom-left corner and toggles the music setting exactly the way the sound
		// sprite toggles sound.
		musicSprite = new AnimatedSprite( 0, GameConfiguration.CAMERA_HEIGHT - musicTextureRegion.getTileHeight(), musicTextureRegion)
		{
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
	                final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	        if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
	        	
	        	musicSprite.nextTile();
	        	
	        	if(GameConfiguration.isMusicOn())
	        	{
	        		GameConfiguration.setMusicOn(false);
	        		GameConfiguration.saveUserProperties(getApplicationContext());
	        	}
	        	else if(!GameConfiguration.isMusicOn())
	        	{
	        		GameConfiguration.setMusicOn(true);
	        		GameConfiguration.saveUserProperties(getApplicationContext());
	        	}
	        }
	        return true;
			}
		};
		
		if(!GameConfiguration.isMusicOn())
		{
			musicSprite.nextTile();
		}
			
		// The music toggle sits in the bottom-left corner, and the sound toggle in the bottom-right
		// one. Both are made there, so a menu reset puts them back there.
		musicSprite.setPosition(0,GameConfiguration.CAMERA_HEIGHT - musicSprite.getHeight());
		
		// Example: with an 800-wide camera and a 64-wide sprite, the sound toggle sits at x = 736.
		SoundControlXPosition = GameConfiguration.CAMERA_WIDTH - soundSprite.getWidth(); 
		SoundControlYPosition = GameConfiguration.CAMERA_HEIGHT - soundSprite.getHeight();
		
		mFontTexture = new BitmapTextureAtlas(1024, 1024);
        // Makes a 30-unit, antialiased white font. Both the font texture and the font must be
        // loaded before any Text uses them.
        this.mFont = new Font(this.mFontTexture,Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),30, true, Color.WHITE);
        this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
        this.mEngine.getFontManager().loadFonts(this.mFont);
        
        for(int i=0; i< MENUITEMS; i++)
        {
        	// Gives each menu image its own 256 by 256 atlas, so each menu image has to fit within
        	// that size.
        	BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        	TextureRegion mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, "menu" + i + ".png", 0, 0);
        	this.mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
        	columns.add(mMenuTextureRegion);
        }        
        
        mMenuTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The background atlas is loaded only here, after all the other textures.
        this.mEngine.getTextureManager().loadTextures(mMenuTextureAtlas,this.mAutoParallaxBackgroundTexture); 
	}

	@Override
	public Engine onLoadEngine() {
		EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
		
		// Any value other than LANDSCAPE or PORTRAIT keeps the landscape default.
		String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
		
		if(propOrientation.equals("LANDSCAPE"))
			orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
		else if(propOrientation.equals("PORTRAIT"))
			orientation = EngineOptions.ScreenOrientation.PORTRAIT;
		
		// Fixes the camera at the configured size, and FillResolutionPolicy stretches that view to
		// fill the screen.
		this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, orientation, new FillResolutionPolicy(),mCamera);
		// Touch events run on the engine's update thread. For that reason loadMenuItem posts its
		// work to the UI thread before it starts activities or shows toasts.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

        this.mScene = new Scene();
        // A plain ParallaxBackground moves only when its parallax value changes, and nothing here
        // changes it. The layer therefore stays at its starting offset over a black base.
        ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));
        this.mScene.setBackground(autoParallaxBackground);
        this.mScene.setOnSceneTouchListener(this);
        this.mScene.setTouchAreaBindingEnabled(true);
        this.mScene.setOnSceneTouchListenerBindingEnabled(true);
        
        // The order of these labels must match both the menu image order and the numbers in
        // loadMenuItem: Play is 1, and so on up to Share as 6.
        this.mainMenuItemstrings.add(getLocalisedString("Play",null));
        mainMenuItemstrings.add(getLocalisedString("MoreApps",null));
        
        // loadMenuItem reads the same ShowAdverts key, so item 3 is labelled Buy or Updates to
        // match the analytics event it sends.
        if(GameConfiguration.getGameConfiguration().get("ShowAdverts").equals("true"))
        	mainMenuItemstrings.add(getLocalisedString("Buy",null));
        else
        	mainMenuItemstrings.add(getLocalisedString("Updates",null));
        
        mainMenuItemstrings.add(getLocalisedString("Rate",null));
        mainMenuItemstrings.add(getLocalisedString("Social",null));
        mainMenuItemstrings.add(getLocalisedString("Share",null));
        
                        
        // Built only after the labels are added, because createMenuScene reads them by index.
        mMenuScene = createMenuScene();
        
        this.mScene.setOnSceneTouchListener(this);
        this.mMenuScene.setTouchAreaBindingEnabled(true);
        this.mScene.setOnSceneTouchListenerBindingEnabled(true);
        
        if (mScene.hasChildScene())
        {
                // Remove the current child scene and attach the menu.
                this.mScene.back();
                // The arguments leave the parent scene drawing behind the menu, while updates and
                // touches go to the menu first.
                this.mScene.setChildScene(mMenuScene, false, true, true);
        }
        else
        {
                this.mScene.setChildScene(mMenuScene, false, true, true);
        }
        
        mMenuScene.setZIndex(2);
        soundSprite.setZIndex(1);
        musicSprite.setZIndex(1);
        
        // The toggles are attached to the menu scene and registered as its touch areas, so that
        // the menu scene delivers their touches.
        mMenuScene.attachChild(soundSprite);
        mMenuScene.attachChild(musicSprite);        

        // Uses the bottom-right position computed in onLoadResources.
        soundSprite.setPosition(SoundControlXPosition,SoundControlYPosition);
        
        mMenuScene.registerTouchArea(soundSprite);
        mMenuScene.registerTouchArea(musicSprite);
        
        this.mScene.sortChildren();
        
        return mScene;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Every scene touch tries to open iItemClicked. While it holds -1 nothing happens, and it
		// holds an item's 1-based number only after a release or drag inside that item.
		loadMenuItem(iItemClicked);	
		return true;
	}
	
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
            boolean handled = true;
            // The menu key shows or hides the menu and always reports the key as handled. Every
            // other key goes to the superclass.
            if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.mScene.hasChildScene()) {
                            // Remove the menu and reset it.
                            this.mMenuScene.back();
                    } else {
                            // Attach the menu.
                            this.mScene.setChildScene(this.mMenuScene, false, true, true);
                    }
            } else {
                    handled = super.onKeyDown(pKeyCode, pEvent);
            }
            return handled;
    }
	
	@Override
    public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, 
                    final float pMenuItemLocalY) {
            boolean handled = true;
            final int selItem = pMenuItem.getID();
            
            // iItemClicked holds the item's number only after an ACTION_UP or ACTION_MOVE inside its
            // bounds, so a click whose touch ended outside the item is reported as unhandled. The
            // item ID is 0-based and loadMenuItem expects 1-based numbers, so ID 0 (Play) becomes 1.
            if(iItemClicked == selItem + 1)
            {
            	loadMenuItem(selItem + 1);
            }
            else
            	handled = false;
            	
            return handled;
    }

	
	protected MenuScene createMenuScene() {
        // Needs mCamera, columns, mainMenuItemstrings and mFont to be set already.
        final MenuScene scene = new MenuScene(this.mCamera);
       
       GameConfiguration.GetLevelPackNumberOfLevels(GameConfiguration.getCurrentLevelPack());
       
       for (int menuItemIndex = 0; menuItemIndex < columns.size(); menuItemIndex++ ) {
               final SpriteMenuItem menuItem = new SpriteMenuItem(menuItemIndex,columns.get(menuItemIndex).clone()){
            	   
            	   // Tracks whether the item is at full size, so the shrink and restore animations
            	   // never run twice in a row.
            	   boolean normal=true;
            	   
            	   @Override
            		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            		    final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            		{
            		    // Pressing shrinks the item to 90 percent over 0.2 seconds and clears any
            		    // earlier choice, so an old release cannot carry over.
            		    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) 
            		    {
            		        // shrink the item while pressed
            		    		registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));
                    		    normal=false;
                    		    iItemClicked = -1;
            		    }
            		    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) 
            		    {
            		        // restore the item to its normal size
            		    	if (!normal) 
            		    	{
            		    			registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
            		    			normal=true;
                    		}
                    		// The bounds test is strict. For a 256-wide item with ID 2, a release
                    		// at local x 10 sets iItemClicked to 3, while a release at x 0 counts
                    		// as outside and sets it to -1.
                    		if ((pTouchAreaLocalX>0 && pTouchAreaLocalX < this.getWidth()) && (pTouchAreaLocalY>0 && pTouchAreaLocalY< this.getHeight()))
                    		{
                    			iItemClicked = this.getID() + 1;
                    		}
                    		else
                    		{
                    			iItemClicked = -1;
                    		}
            		    }

            		    // Dragging out of the item restores its size and clears the choice, and
            		    // dragging back in shrinks it and chooses it again. A point exactly on an
            		    // edge matches neither branch, so the current state stays as it is.
            		    if ((pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE))
        		        {
            		    	if ((pTouchAreaLocalX < 0 || pTouchAreaLocalX > this.getWidth()) || (pTouchAreaLocalY < 0 || pTouchAreaLocalY > this.getHeight()))
                    		{
                    			//user has moved off icon to deselect
                    			if(!normal) 
                    			{
                    				registerEntityModifier(new ScaleModifier(0.2f, 0.9f, 1f));
                    		    	normal=true;
                    			}
                    			iItemClicked = -1;
                    		}
            		    	else if ((pTouchAreaLocalX>0 && pTouchAreaLocalX < this.getWidth()) && (pTouchAreaLocalY>0 && pTouchAreaLocalY< this.getHeight()))
                    		{
                    			if(normal) 
                    				{
                    					registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));
                    		    		normal=false;
                    				}
                    			iItemClicked = this.getID() + 1;
                    		}
        		        }
            		    
            		    
            		    // Returning false leaves the touch unhandled by the item itself, so the
            		    // scene's own handling of the touch can still run.
            		    return false;
            		}
      
            	   
           };
                
                // Text is centred horizontally and its top sits one and a half text heights above
                // the item's bottom edge. For example, a 128-pixel item with 30-pixel text puts
                // the text top at y = 128 - 45 = 83.
                // It is made at that place, so a menu reset puts it back there.
                final String label = "" + mainMenuItemstrings.get(menuItemIndex);
                float textHalfWidth = this.mFont.getStringWidth(label)/2f;
                final Text textCenter = new Text( menuItem.getWidth()/2 - textHalfWidth, menuItem.getHeight() - (this.mFont.getLineHeight()*1.5f),this.mFont, label, HorizontalAlign.CENTER);
               
                menuItem.attachChild(textCenter);
                menuItem.sortChildren();
                // Starts at scale 1, the same value the ScaleModifier ranges return to.
                menuItem.setScale(1.0f);
                scene.addMenuItem(menuItem);
                scene.registerTouchArea(menuItem);
       }
       
       // Keeps the menu 20 pixels from the top, plus the advert height when adverts show. For
       // example, an advert 50 high gives 70. Unlike onLoadScene, a missing ShowAdverts value
       // counts as true here.
       int startYOffset = 20;
       
       if(GameConfiguration.getGameConfiguration().getProperty("ShowAdverts","true").equals("true"))
       {
    	   startYOffset += getAdvertHeight();
       }  
       
       PositionalMenuAnimator animator = new PositionalMenuAnimator(0, startYOffset, 2);
       scene.setMenuAnimator(animator);
       // Lays out the items with the animator. Turning the menu background off lets the parent
       // scene's background show through.
       scene.buildAnimations();       
       scene.setBackgroundEnabled(false);
       scene.setOnMenuItemClickListener(this); 
       return scene;
	}
	
	public void loadInstructions()
	{
		Intent instructions = new Intent(this,InstructionsActivity.class);
		
		
		this.startActivity(instructions);
	}
	
	public void loadHighScores()
	{
		Intent scores = new Intent(this,DisplayHighScoresActivity.class);
		this.startActivity(scores);
	}
	
	public void loadShare()
	{
		Intent shareActivity = new Intent(this,ShareAppActivity.class);
		this.startActivity(shareActivity);
	}
	
	public void startLevelPackSelectMenu()
	{
		Intent levelPackSelect = new Intent(this,LevelPackSelectActivity.class);
		// With CLEAR_TOP, if the target activity is already on the back stack, the activities
		// above it are finished instead of a new copy being stacked.
		levelPackSelect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The engine is started again as soon as startActivity returns, because startActivity only
		// queues the launch.
		mEngine.stop();
		startActivity(levelPackSelect);
		mEngine.start();
	}
	
	public void startLevelSelectMenu()
	{
		Intent levelSelectMenu = new Intent(this,LevelSelectMenuActivity.class);
		levelSelectMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mEngine.stop();
		startActivity(levelSelectMenu);
		mEngine.start();
	}
	
	public void startPlayGame()
	{
		Intent playGame = new Intent(this,MainActivity.class);
		playGame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mEngine.stop();
		startActivity(playGame);
		mEngine.start();
	}
	
	public void quit()
	{
		finish();
	}
	
	public void showSocialMenu()
	{
		Intent socialMenu = new Intent(this,DisplaySocialMenuActivity.class);
		socialMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mEngine.stop();
		startActivity(socialMenu);
		mEngine.start();
	}
	
	public void ShowAppWebPageMoreGames()
	{
		  // Opens a store search in whatever app handles ACTION_VIEW. Any exception, such as
		  // having no handler, is logged and shown to the user as a localised toast.
		  try {	  
			String url ="https://play.google.com/store/search?q=%22example+games+studio%22&c=apps";
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    startActivity(browserIntent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, getLocalisedString("RequiresInternetAccess",null), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadMenuItem(final int iMenuItem )
	{
		
		// Only the exact text True switches a menu on, and a missing key also counts as True. For
		// example, if ShowLevelPackMenu is false and ShowLevelSelectMenu is missing, Play opens
		// the level select menu.
		final boolean ShowLevelPackMenu = GameConfiguration.GameProperties.getProperty("ShowLevelPackMenu","True").equals("True");
		final boolean ShowLevelSelectMenu = GameConfiguration.GameProperties.getProperty("ShowLevelSelectMenu","True").equals("True");
		
		// -1 means nothing was chosen, so a scene touch without a finished item release does
		// nothing.
		if (iMenuItem != -1)
		{
			this.runOnUiThread(new Runnable(){

			@Override
				public void run() {
					// Clearing the choice before dispatching stops later scene touches from
					// opening the same item again.
					iItemClicked = -1;
					
				if (iMenuItem == 1)
					{	
							TrackAnalyticalPageEvent("/MainMenu", "PlayGame", "",0,true);
							// Play always resets the current level to 0 before choosing the level
							// pack menu, the level select menu or the game.
							GameConfiguration.SetCurrentLevel(0);
							//show level pack menu first
							if(ShowLevelPackMenu)
							startLevelPackSelectMenu();
							else if(ShowLevelSelectMenu)
								startLevelSelectMenu();
							else
							startPlayGame();
					}
				
				if (iMenuItem == 2)
				{
						TrackAnalyticalPageEvent("/MainMenu", "MoreGames", "",0,true);
						ShowAppWebPageMoreGames();
				}
					
				if (iMenuItem == 3)
					{
							// Both branches open the store page for the same configured package,
							// and only the analytics event differs.
							if(GameConfiguration.getGameConfiguration().get("ShowAdverts").equals("true"))
							{
								TrackAnalyticalPageEvent("/MainMenu", "BuyGame", "",0,true);
								ShowAppMarketWebPage( (String) GameConfiguration.getGameConfiguration().get("BuyGamePackageName"));
							}
							else
							{
								TrackAnalyticalPageEvent("/MainMenu", "Updates", "",0,true);
								ShowAppMarketWebPage((String)GameConfiguration.getGameConfiguration().get("BuyGamePackageName"));
							}
					}
					
				if (iMenuItem == 4)
					{
						TrackAnalyticalPageEvent("/MainMenu", "RateGame", "",0,true);
						ShowAppMarketWebPage(getPackageName());
					}
					
				if (iMenuItem == 5)
					{
						TrackAnalyticalPageEvent("/MainMenu", "SocialMenu", "",0,true);
						showSocialMenu();
					}
				
				// Share opens its activity without sending an analytics event, and numbers outside
				// 1 to 6 only clear the choice.
				if (iMenuItem == 6)
					loadShare();
				}
			});		
		}
	}

	@Override
	public Scene getScene()
	{
		// Returns null after onDestroy, because onDestroy clears this field.
		return mScene;
	}
	
}
