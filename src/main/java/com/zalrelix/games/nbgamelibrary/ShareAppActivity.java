/*
 * Shows a share screen: three sprite buttons in a menu scene over a one-layer parallax background,
 * each opening a share web page through an ACTION_VIEW intent. AndEngine calls onLoadEngine, which
 * creates mCamera, then onLoadResources, which fills menuBoxesTextureRegionList, then onLoadScene,
 * which needs both to build the menu. Each button's touch handler writes the shared field
 * iItemClicked, and onMenuItemClicked acts only when it reads 1. Touch events run on the update
 * thread, so loadWebShareURL posts the analytics event and the intent to the UI thread.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ShareAppActivity extends NBBaseGameActivity implements Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
	
	/**
	 * Base scene. It holds only the background and the listeners, and the menu is attached to it
	 * as a child scene.
	 */
	private Scene mScene;
	  
	private Font mFont;
	private Camera mCamera;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	private TextureRegion mParallaxLayerFront;

	private BitmapTextureAtlas mMenuTextureAtlas;
	protected MenuScene mMenuScene;

	private String ParallaxBackgroundImageFileName = null;

	/**
	 * Shared by all menu items: 1 while the last touch on an item is inside its bounds, -1
	 * otherwise. onMenuItemClicked reads it to decide whether a release counts as a click.
	 */
	private int iItemClicked = -1;
	
	/**
	 * Filled in onLoadResources in the order google, twitter, facebook. createMenuScene uses each
	 * index as the item ID, so this order must match the MENU_OPTION constants.
	 */
	private List<TextureRegion> menuBoxesTextureRegionList = new ArrayList<TextureRegion>();
	
	private List<TickerText> scoreText = new ArrayList<TickerText>();

	protected static int FONT_SIZE = 24;
	protected static int PADDING = 20;
	
    /**
     * Each value equals the item's index in menuBoxesTextureRegionList; for example, the twitter
     * region at index 1 becomes the item with ID 1.
     */
    private final int MENU_OPTION_GOOGLE = 0;
    private final int MENU_OPTION_TWITTER = 1;
    private final int MENU_OPTION_FACEBOOK = 2;

    /**
     * Set in onCreate and appended to each share link in loadWebShareURL. If the package lookup
     * throws, it keeps its initial value.
     */
    private String PackageName = "";
	
	public ShareAppActivity() {
		setTopBannerAdvert(true);
		setBottomBannerAdvert(false);
		scoreText.clear();
	}
	
	  @Override  
	  public void onDestroy()  
	  {  
	    // Releases the scene through the base class before the references are dropped. mCamera is
	    // created in onLoadEngine, so that method must have run before reset() is called here.
	    clearEnginePhysicsWorldAndScene(mEngine, null, mScene, null);
	    
		mScene = null;
	    mCamera.reset();
	    mCamera = null;
	    
	    // The collection request runs on its own thread so onDestroy does not wait for it.
	    Thread gcthread = new Thread( new Runnable() { public void run(){System.gc();}} );
	    gcthread.start();

	    super.onDestroy();  
	  }  

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
    	TrackAnalyticalPageView("/ShareApp");
    	
        super.onCreate(pSavedInstanceState);

        try {

            // Only PackageName is kept from this block. If getPackageInfo throws
            // NameNotFoundException, the assignment to it is skipped.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;
            String versionName = pinfo.versionName;

            String sPackName = getPackageName();

            int iAndroidApiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);

            int iAndroidVersion = android.os.Build.VERSION.SDK_INT;

            PackageName = sPackName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }

	@Override
	public void onLoadResources() {
		// The asset is resolved under gfx/ because the base path is set before createFromAsset
		// runs.
		ParallaxBackgroundImageFileName = GameConfiguration.GameProperties.getProperty("LevelPackMenuBackgroundImage");
		
	    /* Textures. */
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("gfx/");

		// The background region is placed at the atlas origin, so the image must fit within
		// 1024x1024.
		this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, ParallaxBackgroundImageFileName, 0, 0);

	    this.mFontTexture = new BitmapTextureAtlas(256, 256);
	    // Bold white 25-point font on its own 256x256 atlas. The texture and the font are both
	    // loaded into the engine's managers before any text can draw.
	    this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true, Color.WHITE);
	    
		mEngine.getTextureManager().loadTextures(mFontTexture);
	    mEngine.getFontManager().loadFonts(mFont);
	    
	    // Cleared so a repeated onLoadResources call does not append three more regions and create
	    // duplicate menu items.
	    menuBoxesTextureRegionList.clear();
	    
		final BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		
		// Each icon gets a 256-pixel column of the 1024x256 atlas, at x 256, 512 and 768. Each
		// image must therefore be at most 256x256, or it overlaps its neighbour.
		TextureRegion facebookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, "facebook.png", 1*256, 0);
		TextureRegion twitterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, "twitter.png", 2*256, 0);
		TextureRegion googleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, "google.png", 3*256, 0);
		// The regions are added in ID order, not in the order they were placed in the atlas.
		menuBoxesTextureRegionList.add(googleTextureRegion);
		menuBoxesTextureRegionList.add(twitterTextureRegion);
		menuBoxesTextureRegionList.add(facebookTextureRegion);
		mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
		
	    this.mMenuTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    
	    mEngine.getTextureManager().loadTextures(mMenuTextureAtlas, mAutoParallaxBackgroundTexture);
	    
	}

	@Override
	public Engine onLoadEngine() {
	
  	  EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
  	  
   	  // Any value other than LANDSCAPE or PORTRAIT keeps the landscape default.
   	  String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
   	  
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
  	  
		// Kept in mCamera because createMenuScene builds the menu on the same camera.
		this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, orientation, new FillResolutionPolicy(), this.mCamera);
		// Touch events are handled on the engine's update thread. This is why loadWebShareURL
		// moves the browser launch to the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
        this.mEngine.registerUpdateHandler(new FPSLogger());

      	mScene = new Scene();

      		// The background and listeners are set up before the menu is attached on top of them.
      		InitialiseScene();
                        
            /* Create the menu scene. */
            this.mMenuScene = this.createMenuScene();
            // With binding on, move and up events after a down keep going to the pressed item even
            // when the finger is outside it. That is why the item handlers test their local
            // coordinates against their bounds.
            this.mMenuScene.setTouchAreaBindingEnabled(true);

            // mScene was just created and InitialiseScene attaches no child, so the else branch is
            // the one taken here. The other branch mirrors onKeyDown.
            if(this.mScene.hasChildScene()) {
                /* Remove the menu and reset it. */
                this.mMenuScene.back();
                // Drawing is not modal, so the background keeps drawing under the menu. Update and
                // touch are modal, so only the menu receives them.
                this.mScene.setChildScene(this.mMenuScene, false, true, true);
            } else {
                /* Attach the menu. */
            	
                this.mScene.setChildScene(this.mMenuScene, false, true, true);
            }

		return mScene;
	}

    @Override  
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {  

    	// Consumes every touch that reaches the base scene; the buttons are handled by the menu
    	// child scene.
    	return true;
    }

	private void ClearSceneChildren()
	{
		// Removes all entities and touch areas from the base scene. The background and scene
		// listeners are set separately and are kept.
		mScene.detachChildren();
		mScene.clearTouchAreas();
	}
	
	private void InitialiseScene()
	{
		  /* Parallax background. */
        ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
        // A single layer made from the loaded background image, placed at the origin with parallax
        // factor -0.3.
        autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));

   	    mScene.setBackground(autoParallaxBackground);

        mScene.setOnSceneTouchListener(this);
	 
		mScene.setTouchAreaBindingEnabled(true);
		
		mScene.setOnSceneTouchListenerBindingEnabled(true);
		
		// Shows the localised share prompt as a short toast each time the scene is built.
		Toast.makeText(this, getLocalisedString(R.string.ShareApp), Toast.LENGTH_SHORT) //
        .show();
	}
	
    @Override
    public boolean onKeyDown( int pKeyCode,  KeyEvent pEvent) {
        // The menu key toggles the menu. back() removes it if it is shown; otherwise it is
        // attached again with the same modality as in onLoadScene.
        if(pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if(this.mScene.hasChildScene()) {
                /* Remove the menu and reset it. */
                this.mMenuScene.back();
            } else {
                /* Attach the menu. */
                this.mScene.setChildScene(this.mMenuScene, false, true, true);
            }
            // Consumed so the base activity does not also handle the menu key.
            return true;
        } else {
            return super.onKeyDown(pKeyCode, pEvent);
        }
    }

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// The item ID is its index from createMenuScene, which matches the MENU_OPTION constants.
		int selItem = pMenuItem.getID();
		// Only act when the touch was released inside the item
		if (iItemClicked == 1)
		{
	        // Each known ID starts the matching share. An unknown ID returns false, so the event
	        // is not reported as handled.
	        switch(selItem) {
	        case MENU_OPTION_GOOGLE:
	        	loadWebShareURL(selItem);
	        	return true;
	        case MENU_OPTION_TWITTER:
	        	loadWebShareURL(selItem);
	        	return true;
	        case MENU_OPTION_FACEBOOK:
	        	loadWebShareURL(selItem);
	        	return true;
	        default:
	                return false;
	        }
		}
		// A release outside the item, or after the finger left it, leaves iItemClicked at -1 and
		// nothing happens.
		return false;
	}

    protected MenuScene createMenuScene() {
        final MenuScene menuScene = new MenuScene(this.mCamera);
        
        for (int x = 0; x < menuBoxesTextureRegionList.size(); x++)
        {       		
    		// Each item keeps its own pressed state in normal, while iItemClicked is shared by all
    		// items.
    		SpriteMenuItem menuItem = new SpriteMenuItem(x, menuBoxesTextureRegionList.get(x)) {
    			
    			boolean normal = true;
    			
    			@Override   
    			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {  
    			   
    				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {		
    				    // On press, the item grows from the resting 0.7 to 0.75 over 0.2 s. Any
    				    // earlier click is cleared, so only this gesture's release can set it.
    				    registerEntityModifier(new ScaleModifier(0.2f, 0.7f, 0.75f));
    					normal = false;
    					iItemClicked = -1;
    				}
    	            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
    	    			
    	    			if (!normal)
    	    			{
    		    			// The item shrinks back only if it is pressed, so an up without a
    		    			// matching down does not stack another scale-down.
    		    			registerEntityModifier(new ScaleModifier(0.2f, 0.75f, 0.7f));
    		    			normal = true;
    	    			}
    	    			
    	    			// Local coordinates are in the item's unscaled space, so they are compared
    	    			// with getWidth() and getHeight(). For example, on a 256-wide item a
    	    			// release at local x 300 gives -1.
    	    			if (pTouchAreaLocalX > 0 && pTouchAreaLocalX < getWidth())
    	    			{
    	    				if (pTouchAreaLocalY > 0 && pTouchAreaLocalY < getHeight())
    	    				{
    	    					iItemClicked = 1;
    	    				}
    	    				else
    	    				{
    	    					iItemClicked = -1;
    	    				}
    	    			}
    	    			else
    	    			{
    	    				iItemClicked = -1;
    	    			}
    	            }
    	            // Dragging outside restores the size and cancels the click. Dragging back
    	            // inside presses the item again and re-arms the click.
    	            if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
    	       			// A point exactly on an edge (x equal to 0 or to the width) matches
    	       			// neither this test nor the strict inner tests, so the state is left
    	       			// unchanged.
    	       			if (pTouchAreaLocalX < 0 || pTouchAreaLocalX > getWidth() || pTouchAreaLocalY < 0 || pTouchAreaLocalY > getHeight())
    	    			{
        	    				if (!normal)
        	    				{
        	    					registerEntityModifier(new ScaleModifier(0.2f, 0.75f, 0.7f));
        	 		    			normal = true;
        	    				}
        	    				iItemClicked = -1;
    	    			}
    	       			else
   	       				{
   	    	    			if (pTouchAreaLocalX > 0 && pTouchAreaLocalX < getWidth())
   	    	    			{
   	    	    				if (pTouchAreaLocalY > 0 && pTouchAreaLocalY < getHeight())
   	    	    				{
   	    	    	    			if (normal)
   	    	    	    			{
   	    	    		    			registerEntityModifier(new ScaleModifier(0.2f, 0.7f, 0.75f));
   	    	    		    			normal = false;
   	    	    	    			}
   	    	    	    			iItemClicked = 1;
   	    	    				}
   	    	    			}
   	       				}
    	       			}
    	                // Returning false lets the menu scene handle the same event and raise
    	                // onMenuItemClicked, which then reads the iItemClicked value just set.
    	                return false;  
    			}  
    		}; 
    		// Resting scale; the touch handler toggles the item between 0.7 and 0.75.
    		menuItem.setScale(0.7f);
            menuScene.addMenuItem(menuItem);
            menuScene.registerTouchArea(menuItem);

            
        }
        
	      
        // The animator places the items. buildAnimations must run after it is set, or the items
        // keep their starting position.
        PositionalMenuAnimator animator = new PositionalMenuAnimator(0f, 30f, 2f);  
        menuScene.setMenuAnimator(animator);
        menuScene.buildAnimations();    

        // The menu scene draws no background of its own, so the base scene's parallax background
        // shows through.
        menuScene.setBackgroundEnabled(false);

        menuScene.setOnMenuItemClickListener(this);

        return menuScene;
    }
    
    public void ShareAppWebPageFacebook(String Link)
	{
    	try
    	{
	    	String url = "http://www.facebook.com/share.php?u=" + Link; 
	    	
	    	// Hands the URL to whatever app handles ACTION_VIEW for it.
	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
	    	
	    	startActivity(browserIntent); 	
    	}
    	catch(Exception ex)
    	{
    		// Any failure to start the intent, for example when no app handles the URL, is logged
    		// and reported with a localised toast instead of ending the activity.
    		ex.printStackTrace();
    		
            Toast.makeText(this, getLocalisedString("RequiresInternetAccess", null), Toast.LENGTH_SHORT) //
            .show();

    	}
	}
    
    public void ShareAppWebPageTwitter(String Link)
	{
    	try
    	{
	    	// The text and link are fixed here; the Link argument is not used.
	    	String url = "http://twitter.com/home?status=Just been playing GalaxyBall on Android - http://market.android.com/details?id=com.example.galaxyball";	
	    	
	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
	    	
	    	startActivity(browserIntent); 	
    	}
    	catch(Exception ex)
    	{
    		// Same failure handling as ShareAppWebPageFacebook.
    		ex.printStackTrace();
    		
            Toast.makeText(this, getLocalisedString("RequiresInternetAccess", null), Toast.LENGTH_SHORT) //
            .show();

    	}
	}
    
    public void ShareAppWebPagegoogleplus(String Link)
	{
    	try
    	{
	    	// The link is fixed here; the Link argument is not used.
	    	String url = "https://plusone.google.com/_/+1/confirm?hl=en&url=http://market.android.com/details?id=com.example.galaxyball";
	    	
	    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
	    	
	    	startActivity(browserIntent); 	
    	}
    	catch(Exception ex)
    	{
    		// Same failure handling as ShareAppWebPageFacebook.
    		ex.printStackTrace();
    		
            Toast.makeText(this, getLocalisedString("RequiresInternetAccess", null), Toast.LENGTH_SHORT) //
            .show();

    	}
	}
    
	    private void loadWebShareURL(final int iWebShareItem)
	    {
	    		// Called from touch handling on the update thread. Each branch posts to the UI
	    		// thread, where the activity is started and the toast is shown. The constants are
	    		// distinct, so at most one branch runs, and an unknown value does nothing.
	    		if (iWebShareItem == MENU_OPTION_GOOGLE)
	    		{
	    			runOnUiThread(new Runnable() {
	
	    				@Override
	    				public void run()
	    				{
	    					// The analytics event is sent before the share page is opened.
	    					TrackAnalyticalPageEvent("/ShareApp", "ShareGoogle", "", 0, true);
	    					ShareAppWebPagegoogleplus("http://play.google.com/store/apps/details?id=" + PackageName + "&feature=search_result");
	    				}
	    			});
	    		}
	    		if (iWebShareItem == MENU_OPTION_TWITTER)
	    		{
	    			runOnUiThread(new Runnable() {
	
	    				@Override
	    				public void run()
	    				{
	    					TrackAnalyticalPageEvent("/ShareApp", "ShareTwitter", "", 0, true);
	    					ShareAppWebPageTwitter("http://play.google.com/store/apps/details?id=" + PackageName + "&feature=search_result");
	    				}
	    			});
	    		}
	    		if (iWebShareItem == MENU_OPTION_FACEBOOK)
	    		{
	    			runOnUiThread(new Runnable()
	    			{
	
	    				@Override
	    				public void run()
	    				{
	    					TrackAnalyticalPageEvent("/ShareApp", "ShareFacebook", "", 0, true);
	    					ShareAppWebPageFacebook("http://play.google.com/store/apps/details?id=" + PackageName + "&feature=search_result");
	    				}
	    			});
	    		}
	    }
	    
		@Override
		public Scene getScene() {
			// Returns null after onDestroy.
			return mScene;
		}
}
