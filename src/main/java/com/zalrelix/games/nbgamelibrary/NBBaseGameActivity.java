/*
 * Gives games a base AndEngine layout activity with banner adverts, analytics, Google Play Games
 * sign-in, leaderboards and achievements, texture helpers and scene teardown. onCreate builds the
 * GameHelper and loads the achievement table. getLayoutID picks a layout from the advert flags,
 * and onLoadComplete then fills the banner containers with AdViews; onResume, onPause and
 * onDestroy pass their lifecycle on to those views. Achievements live in a static Hashtable shared
 * by every instance, read lazily from a private file and rewritten whenever one is unlocked or
 * submitted. A high score is first stored statically by saveGlobalHighScore and reaches the
 * leaderboard only through a later submitHighScoreToSocialNetwork call made while signed in.
 */
package com.zalrelix.games.nbgamelibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.badlogic.gdx.physics.box2d.Body;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelAchievement;
import com.zalrelix.games.nbgamelibrary.configuration.LevelTextureConfig;
import com.zalrelix.games.nbgamelibrary.social.SocialListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Subclasses must supply getScene and may override the physics, HUD and map getters, which return
 * null here. The banner flags must be set before the engine calls getLayoutID, or the inflated
 * layout will not match them.
 */
public abstract class NBBaseGameActivity extends LayoutGameActivity {

	/**
	 * Load states meant for AdMobStatus: waiting, loaded and failed.
	 */
	private static int ADMOB_ADVERT_WAITING_FOR_LOAD = 0;
	private static int ADMOB_ADVERT_LOADED_OK = 1;
	private static int ADMOB_ADVET_LOAD_FAILED = -1;

	/**
	 * The default is a top banner only; getLayoutID and onLoadComplete both read these two flags.
	 */
	private boolean TopBannerAdvert = true;
	private boolean BottomBannerAdvert = false;

	// Ad view which is explicitly added into layout.
	private AdView TopAdView = null;
	/**
	 * Set by onLoadComplete only when that banner is built and nulled by clearAdvertsAndRemove
	 * after destroy, so every lifecycle method checks it for null first.
	 */
	private AdView BottomAdView = null;

	private String AdMobPublisherId = "";
	private String[] TestDeviceIds = {  "5308FD4EF83E6B84CD7469C88A26471E",
                                        "TesterAnd2.1",
                                        "TesterAnd3.2","TesterAnd3.2","TesterAnd4.0",
                                        "11E8EC49438E0A9FD6E87BCA13FD788E"} ;

	private int AdMobStatus = ADMOB_ADVERT_WAITING_FOR_LOAD;

	String AnalyticalPagePrefix = "";

	/**
	 * Request codes passed to startActivityForResult for the leaderboard and achievement screens;
	 * onActivityResult hands every result on to mHelper.
	 */
	int REQUEST_LEADERBOARD = 1000;
    int REQUEST_ACHIEVEMENTS = 2001;

	// Client used to sign in with Google APIs
	GameHelper mHelper;

	private boolean mResolvingError = false;

	/**
	 * A local variable of the same name in onCreate shadows this field.
	 */
	private SocialListener listener = null;

	// Tracker for analytics
	Tracker tracker;

	// Global HighScore and Board
	private static int highScore = 0;
	/**
	 * Static, so the pending score and its board outlive one activity instance;
	 * saveGlobalHighScore sets both and submitHighScoreToSocialNetwork sends them.
	 */
	private static String highScoreBoardId = "";

	// Achievements
	private static Hashtable<String,LevelAchievement> achievements = null;

	// Whether the latest high score has been submitted.
	private static boolean highScorePublished = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 15 = all GameHelper clients.
		mHelper = new GameHelper(this, 15);
		mHelper.enableDebugLog(true);

		// Both callbacks are posted through runOnUiThread, so the subclass hooks, which save user
		// properties, run on the UI thread.
		GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInSucceeded()
			{
				NBBaseGameActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						NBBaseGameActivity.this.onSocialConnectionSuccess();
					}
				});
			}

			@Override
			public void onSignInFailed()
			{
				NBBaseGameActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						NBBaseGameActivity.this.onSocialConnectionFailed("");
					}
				});
			}
		};

		// When Play services are missing, setup is skipped and no sign-in listener is registered.
		if (isSocialServicesAvailable())
		{
			mHelper.setup(listener);
		}

		// Because the table is static, the file is read once per process; later activities find it
		// non-null and skip the read.
		InitialiseAchievements(getApplicationContext());
	}


	////////////////////////////////////////////////////////////////////////////
	// Get Google AppStore.
    public void ShowAppMarketWebPage(String packageName)
	{
		 try
		 {
    		 // Construct the URI.
		     String url = "https://market.android.com/details?id=" + packageName;
		     // Any failure to start the view intent, such as no activity able to handle it, falls
		     // through to the toast below, which looks up the RequiresInternetAccess string by
		     // name.
		     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		     startActivity(browserIntent);
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
			 Toast.makeText(this, getLocalisedString("RequiresInternetAccess", (Object[]) null),Toast.LENGTH_SHORT).show();
		 }
	}

	////////////////////////////////////////////////////////////////////////////
	// Localisation helper.
	public String getLocalisedString(int stringid, Object... formatArgs)
	{
		// A missing resource yields a question mark plus the id, for example id 42 gives ?42, so
		// callers see marker text instead of an exception.
		String text = "?" + stringid;
	    try
	    {
	    	text = this.getResources().getString(stringid, formatArgs);
		}
	    catch (Resources.NotFoundException e)
	    {
	    }
	    return text;
	}

	public String getLocalisedString(String stringid, Object... formatArgs)
	{
		// getIdentifier returns 0 for an unknown name and getString(0) throws NotFoundException,
		// so an unknown name such as Score comes back as ?Score.
		String text = "?" + stringid;
	    try
	    {
	    	int resID = this.getResources().getIdentifier(stringid, "string", this.getPackageName());
	    	text = this.getResources().getString(resID,formatArgs);
		}
	    catch (Resources.NotFoundException e)
	    {
	    }
	    return text;
	}

	////////////////////////////////////////////////////////////////////
	/* Analytics */

	private void setupAnalyticsTracker()
	{
		// Builds the tracker only once. TestMode set to true selects TestGoogleAnalyticsId,
		// otherwise GoogleAnalyticsId is used. Both branches apply the same settings: every hit
		// sampled, automatic activity and exception reporting on, and a negative session timeout.
		if (tracker == null)
		{
			//Create own tracker
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			if (GameConfiguration.GameProperties.getProperty("TestMode").equals("true"))
			{
				String trackerid = GameConfiguration.GameProperties.getProperty("TestGoogleAnalyticsId", "");
				tracker = analytics.newTracker(trackerid);
				tracker.setSampleRate(100);
				tracker.enableAutoActivityTracking(true);
	            tracker.enableExceptionReporting(true);
	            tracker.setSessionTimeout(-1);
			}
			else
			{
	            String trackerid = GameConfiguration.GameProperties.getProperty("GoogleAnalyticsId", "");
				tracker = analytics.newTracker(trackerid);
				tracker.setSampleRate(100);
			    tracker.enableAutoActivityTracking(true);
			    tracker.enableExceptionReporting(true);
			    tracker.setSessionTimeout(-1);
			}


		}


	}


	/**
	 * Sends a screen view only when Play services are available and creates the tracker on first
	 * use; the screen name stays set on the tracker for later hits.
	 */
	public void TrackAnalyticalPageView(String pageViewed)
    {
		if (isSocialServicesAvailable())
		{
			if (tracker == null)
			{
				setupAnalyticsTracker();
			}

			if (tracker != null)
			{
				tracker.setScreenName(pageViewed);
				tracker.send(new HitBuilders.AppViewBuilder().build());//Application
			}
		}
	}

	/**
	 * Sends an event hit with pageViewed as the category, along with the action, label and value;
	 * like page views, it does nothing without Play services.
	 */
	public void TrackAnalyticalPageEvent(String pageViewed,String action,String opt_label,int opt_value,boolean opt_noninteraction)
    {
		if (isSocialServicesAvailable())
		{
			if (tracker == null)
			{
				setupAnalyticsTracker();
			}
			if (tracker != null)
			{
				tracker.send(new HitBuilders.EventBuilder()
					.setCategory(pageViewed)
					.setAction(action)
	                .setLabel(opt_label)
					.setValue(opt_value)
					.build());
			}
		}
	}

	////////////////////////////////////////////////////////////////////
	/* Adverts */

	public void setAdMobPublishId(String adMobPublisherId)
	{
		AdMobPublisherId = adMobPublisherId;
	}

	/**
	 * With ShowAdverts absent or true, a bottom banner takes precedence over a top one. Any other
	 * ShowAdverts value, or both flags off, gives the layout without advert containers.
	 */
	@Override
	protected int getLayoutID()
	{
		// Adverts.
		if (GameConfiguration.getGameConfiguration().getProperty("ShowAdverts", "true").equals("true"))
		{
			// The layout with both containers also serves a bottom banner alone; its empty top
			// container takes no room.
			if (isBottomBannerAdvert()==true)
			{
		    	return R.layout.adlayouttopbottomban;
		    }
			else if (this.isTopBannerAdvert()==true)
			{
		    	return R.layout.adlayouttopban;
		    }
		    else
		    {
		    	return R.layout.noadlayout;
		    }
		}
		else
		{
			return R.layout.noadlayout;
		}
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		// Every layout that getLayoutID returns needs a view with this id for the engine to render
		// into.
		return R.id.xml_rendersurfaceview;
	}

	////////////////////////////////////////////////////////////////////
	/* Version info */

	public String getApplicationPackageName(Context context)
	{
		// Asks the package manager for the package's own info and returns its name, or
		// UnknownPackageName when the lookup throws NameNotFoundException.
		String s = "UnknownPackageName";
		try
		{
			String pkgName = "Unknown";
			if (context != null)
			{
				pkgName = context.getPackageName();
			}
			final PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			s = pInfo.packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return s;
	}

	public String getVersionName(Context context)
    {
        // The package name comes from the application context, not from the context passed in, and
        // the result is 0 when the package info cannot be found.
        String s = "0";
        try {
            final PackageInfo pInfo =
                    context.getPackageManager()
                            .getPackageInfo(
                                    getApplicationPackageName (getApplicationContext()),
                                     PackageManager.GET_META_DATA);
            s = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return s;
    }

	/**
	 * Builds the banners once the engine's load step completes. A unit id left at the default X,
	 * or Play services being unavailable, leaves that banner container empty.
	 */
	@Override
	public void onLoadComplete()
	{
		// Adverts
		if (GameConfiguration.getGameConfiguration().getProperty("ShowAdverts", "true").equals("true"))
		{
			if (this.isTopBannerAdvert()==true)
			{
				String unitid = GameConfiguration.getGameConfiguration().getProperty("AdMobTopBannerUnitId", "X");
				if (!unitid.equals("X") && isSocialServicesAvailable())
				{
					TopAdView = setupAdMobAdvert(R.id.adTopBanner,unitid);
				}
	    	}

			if (this.isBottomBannerAdvert()==true)
			{
				String unitid = GameConfiguration.getGameConfiguration().getProperty("AdMobBottomBannerUnitId", "X");
				if (!unitid.equals("X") && isSocialServicesAvailable())
				{
					BottomAdView = setupAdMobAdvert(R.id.adBottomBanner,unitid);
				}
	    	}
		}
	}

	private AdView setupAdMobAdvert(int AdViewLayoutId,String adUnitId)
	{
		// The container is found in the inflated layout. The ad is requested before the view is
		// attached, and the AdView is returned so the lifecycle methods can pause, resume and
		// destroy it.
		LinearLayout layout = findViewById(AdViewLayoutId);
	  	AdView adView;

	  	// Create an ad view object at runtime
	  	adView = new AdView(this);
	  	adView.setAdUnitId(adUnitId);

	    // Set the ad size and the ad unit ID
	    adView.setAdSize(AdSize.BANNER);

	    adView.setVisibility(View.VISIBLE);
	    adView.setEnabled(true);

	  	// Create ad request
	    AdRequest adRequest = new AdRequest.Builder().build();

	  	// Add the AdView and request an ad.
	    adView.loadAd(adRequest);
	    // Add advert view to the top view
		layout.addView(adView);
	    return(adView);
	}

	/**
	 * Destroys each created AdView before emptying its container; the null checks let this run
	 * against layouts without the containers, such as noadlayout.
	 */
	private void clearAdvertsAndRemove()
	{
		LinearLayout adView = findViewById(R.id.adTopBanner);
		if (adView != null)
		{
			// Destroy and set to null
			if (TopAdView != null)
			{
				TopAdView.destroy();
				TopAdView = null;
			}
			adView.removeAllViews();
		}
		adView = findViewById(R.id.adBottomBanner);
		if (adView != null)
		{
			// Destroy and set to null
			if (BottomAdView != null)
			{
				BottomAdView.destroy();
				BottomAdView = null;
			}
			adView.removeAllViews();
		}
	}

	@Override
    public void onResume()
    {
        // Resume the AdView.
		super.onResume();
    	// Ads resume after super.onResume and, in onPause, are paused before super.onPause.
    	if (TopAdView != null)
    	{
    		TopAdView.resume();
    	}
        if (BottomAdView != null)
    	{
        	BottomAdView.resume();
        }

	}

	@Override
	public void onPause()
	{
	   // Pause the AdView.
		if (TopAdView != null)
		{
			TopAdView.pause();
		}
		if (BottomAdView != null)
		{
			BottomAdView.pause();
		}
		super.onPause();

	}

	@Override
	public void onDestroy() {
	    // Destroy the AdView.
		if (tracker != null)
		{
			// Dropping the reference makes the next tracking call build a fresh tracker.
			tracker = null;
		}
		// Ad views are destroyed before the superclass tears the activity down.
		clearAdvertsAndRemove();
		super.onDestroy();
	}

	protected boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network, or one that is present but not both connected and available, counts
        // as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null)
        {
            if ( activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable() )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

	protected boolean isNetworkURLReachable(String url, int timeoutms)
	{
	    /***
	     * Call this method from a new Thread to check if the current
	     * application URL is valid.
	     */
		boolean result = false;
		HttpClient httpClient = null;
		try
	    {
	        // Only a 200 status counts as reachable; redirects, error codes and any I/O failure
	        // give false. The timeout applies to establishing the connection only, not to reading
	        // the response.
	        HttpGet request = new HttpGet(url);
	        HttpParams httpParameters = new BasicHttpParams();
	        // Set the timeout
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutms);
	        httpClient = new DefaultHttpClient(httpParameters);
	        HttpResponse response = httpClient.execute(request);

	        if( response.getStatusLine().getStatusCode() == 200 )
	        {
	        	result = true;
	        }
	        else
	        {
	        	result = false;
	        }
	    }
	    catch(SocketTimeoutException e)
	    {
	    	result = false;
	    }
	    catch (ClientProtocolException e)
	    {
	        e.printStackTrace();
	        result = false;
	    }
	    catch(IOException e)
	    {
	        e.printStackTrace();
	        result = false;
	    }
	    finally
	    {
	    	// Shutting the client down closes its connection and the unread response.
	    	if (httpClient != null) httpClient.getConnectionManager().shutdown();
	    }
	    return result;
	}

	/*
	 * Create a new BitmapTextureAtlas based on dimensions in the GameConfiguration file.
	 * Note: the BitmapTextureAtlas is not loaded and if texture index is invalid will throw an exception.
	 */
	protected BitmapTextureAtlas CreateBitmapTextureAtlas(String key)
	{
		// The key must exist in the current level pack's texture table. The atlas takes that
		// entry's width and height, with bilinear filtering and premultiplied alpha.
		Hashtable<String, LevelTextureConfig> textures = GameConfiguration.getCurrentLevelPackTextures();
		return new BitmapTextureAtlas(textures.get(key).getAtlasX(), textures.get(key).getAtlasY(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	/*
	 * Create a new TiledTextureRegion this sits on top of the BitmapTextureAtlas based on dimensions and parent Atlas
	 * The properties are in the GameConfiguration file.
	 * Note: the BitmapTextureAtlas is not loaded and if texture index is invalid will throw an exception.
	 */
	
	protected TiledTextureRegion CreateTiledTextureRegion(String key, BitmapTextureAtlas atlas)
	{
		Hashtable<String, LevelTextureConfig> textures = GameConfiguration.getCurrentLevelPackTextures();
	    final String packageMediaFilePath = GameConfiguration.getCurrentLevelPackMediaFilePath()+"/";
		// The file name is passed to the asset factory as it stands, so it resolves against the
		// factory's asset base path. The entry's position, columns and rows place the region on
		// the atlas and split it into tiles.
		String filename = textures.get(key).FileName;

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,this,filename,textures.get(key).getPositionX(), textures.get(key).getPositionY(),textures.get(key).getCols(),textures.get(key).getRows());
	}

	
	

	////////////////////////////////////////////////////////////////////
	/* Scenes and clean up. */
	public void clearEnginePhysicsWorldAndScene(Engine engine, PhysicsWorld world, Scene scene, HUD hud)
	{
		Body body;

		// Each argument may be null and is then skipped. The world is unregistered before all
		// update handlers are cleared, then its bodies are destroyed, and it is reset and
		// disposed, so it cannot be reused afterwards.
		if (engine != null)
		{
			if (world != null)
			{
				engine.unregisterUpdateHandler(world);
			}
			engine.clearUpdateHandlers();
		}

		if (world != null)
		{
			// Detach any remaining sprites and bodies...
			for (Iterator<Body> it = world.getBodies(); it.hasNext(); )
			{
				body = it.next();
				if (body != null)
				{
					world.destroyBody(body);
					body = null;
				}
			}

			world.clearForces();
			world.clearPhysicsConnectors();
			world.reset();
			world.dispose();
		}

		// Scene and HUD get the same teardown: touch areas, modifiers, children and child scene
		// are cleared, then each is detached and reset. Only the HUD also drops its update
		// handlers.
		if (scene != null)
		{
			scene.clearTouchAreas();
			scene.clearEntityModifiers();
			scene.detachChildren();
			scene.clearChildScene();
			scene.detachSelf();
			scene.reset();
		}

		if (hud != null)
		{
			hud.clearUpdateHandlers();
			hud.clearTouchAreas();
			hud.clearEntityModifiers();
			hud.detachChildren();
			hud.clearChildScene();
			hud.detachSelf();
			hud.reset();
		}
	}

	/**
	 * Subclasses return the scene currently in use.
	 */
	public abstract Scene getScene();


	/**
	 * These base versions return null; subclasses that use physics, a HUD or a tiled map override
	 * them.
	 */
	public PhysicsWorld getPhysicsWorld() {
		return null;
	}

	public PhysicsHandler getPhysicsHandler() {
		return null;
	}

	public HUD getHUD() {
		return null;
	}

	public TMXTiledMap getTMXTiledMap() {
		return null;
	}

	/**
	 * Loading goes through the engine's texture and font managers, so getEngine must already
	 * return the running engine.
	 */
	public void registerTexture(ITexture pTexture) {
		this.getEngine().getTextureManager().loadTexture(pTexture);
	}

	public void unregisterTexture(ITexture pTexture) {
		this.getEngine().getTextureManager().unloadTexture(pTexture);
	}

	public void registerFont(Font pFont) {
		this.getEngine().getFontManager().loadFont(pFont);
	}

	protected boolean isTopBannerAdvert() {
		return TopBannerAdvert;
	}

	protected void setTopBannerAdvert(boolean topBannerAdvert) {
		TopBannerAdvert = topBannerAdvert;
	}

	protected boolean isBottomBannerAdvert() {
		return BottomBannerAdvert;
	}

	protected void setBottomBannerAdvert(boolean bottomBannerAdvert) {
		BottomBannerAdvert = bottomBannerAdvert;
	}

	/**
	 * Fixed values, returned whichever banners are shown.
	 */
	public int getAdvertHeight()
	{
		return 50;
	}

	public int getAdvertWidth()
	{
		return 300;
	}

    ////////////////////////////////////////////////////////////////////////////
	// Social networks.

    public void signIn()
    {
        mHelper.beginUserInitiatedSignIn();
    }

    public void signOut()
    {
    	// The stored signed-in flag is saved as false before the helper signs out.
    	// onSocialDisconnectionSuccess is called whatever the helper does.
    	if (GameConfiguration.isPlayerSignedIn()==true)
    	{
    		GameConfiguration.setPlayerSignedIn(false);
    		GameConfiguration.saveUserProperties(getApplicationContext());
    	}

        mHelper.signOut();

        this.onSocialDisconnectionSuccess();
    }

    public void connectToSocialService()
	{
		// These forward to the helper's start and stop. This class does not override onStart or
		// onStop, so subclasses must call these from their own lifecycle.
		mHelper.onStart(this);
	}

	public void disconnectFromSocialService()
	{
    	mHelper.onStop();
    }

	public void showGlobalHighScoreActivity()
	{
		if (this!=null)
		{
		    // Opens the leaderboards screen only while signed in; otherwise the call does nothing.
		    if (mHelper.isSignedIn())
    		{
    			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),
    					REQUEST_LEADERBOARD);
    		}
    	}
    }

	public void showAchievements()
	{
		if (this!=null)
		{
		    // Opens the achievements screen only while signed in; otherwise the call does nothing.
		    if (mHelper.isSignedIn())
    		{
    			startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),
    					REQUEST_ACHIEVEMENTS);
    		}
    	}
    }

    /**
     * loadAchievements always leaves a non-null table, so later calls skip the file.
     */
    public static void InitialiseAchievements(Context ctx)
    {
		// is the hash table initialised?
    	if (achievements==null)
    	{
    		// load from file
    		loadAchievements(ctx);
    	}
    }

    public boolean hasAchievement(LevelAchievement achievement,Context ctx)
    {
		// is the hash table initialised?
    	if (achievements==null)
    	{
    		// load from file
    		loadAchievements(ctx);
    	}

		// Membership is by social achievement id, so only entries added through unlockAchievement
		// or read from the file count; achievement must not be null.
		return achievements.containsKey(achievement.getSocialAchievementId());
    }

    public static void unlockAchievement(LevelAchievement achievement,Context ctx)
    {
		// is the hash table initialised?
    	if (achievements==null)
    	{
    		// load from file
    		loadAchievements(ctx);
    	}

    	// add the new item
        if (achievements !=null)
        {
            if (achievement!=null)
            {
                // A repeat unlock of an id already in the table is ignored, so the file is
                // rewritten only for a new entry and existing submitted flags are kept.
                if (!achievements.containsKey(achievement.getSocialAchievementId()))
                {
                    achievement.setAchieved();
                    achievement.setSubmittedToSocialNetwork(false);
                    achievements.put(achievement.getSocialAchievementId(), achievement);
                    // update the file.
            	    saveAchievements(ctx);
                }
            }
        }
    }

    public void saveGlobalHighScore(int score, Context ctx)
    {
    	// Zero or negative scores are ignored. The board id comes from the property LeaderBoardId_
    	// followed by the current level pack name, so a pack named Classic reads
    	// LeaderBoardId_Classic. Each call replaces the stored score instead of keeping the
    	// highest.
    	if (score > 0)
    	{
    		highScorePublished = false;
    		highScore = score;
    		highScoreBoardId = GameConfiguration.GameProperties.getProperty("LeaderBoardId_" + GameConfiguration.getCurrentLevelPackConfiguration().Name);
    	}
    }

    public void submitAchievementsToSocialNetwork()
    {
    	Context ctx = this.getApplicationContext();
    	// is the hash table initialised?
    	if (achievements==null)
    	{
    		// load from file
    		loadAchievements(ctx);
    	}

    	// Submit the achievements, only while signed in; the rest stay unsubmitted until then
    	if (achievements!=null && this.isConnectedToSocialNetwork())
    	{
    		// Each entry that is achieved but not yet submitted gets an unlock request and is
    		// marked submitted in memory straight after it.
    		for (LevelAchievement a : achievements.values())
    		{
    			// Unlock achievement
    			if (a.isAchieved()==true && a.isSubmittedToSocialNetwork()==false)
    			{
    				Toast.makeText(this, "Unlocking " + a.getAchievementType(), Toast.LENGTH_SHORT).show();
    				Games.Achievements.unlock(mHelper.getApiClient(), a.getSocialAchievementId());
    				a.setSubmittedToSocialNetwork(true);
    			}
    		}
    	}
    	// The table is saved even when nothing was sent, keeping the file in step with memory.
    	if (achievements!=null)
    	{
    		saveAchievements(ctx);
    	}
    }

    public void submitHighScoreToSocialNetwork()
    {
    	// The score remains stored after submission, so a repeat call while signed in sends the
    	// same score again.
    	if (this.isConnectedToSocialNetwork() && highScore > 0)
    	{
			// Submit score to leader board
			Games.Leaderboards.submitScore(mHelper.getApiClient(), highScoreBoardId, highScore);

			// Mark as published
			highScorePublished = true;
    	}
    }

    public static void saveAchievements(Context ctx)
    {
		// Output the achievements to a data file.
		String FileName = GameConfiguration.GameProperties.getProperty("AchivementFileName", "Achievements") +".Achievements.dat";
		ObjectOutputStream output = null;
		try
		{
			output = new ObjectOutputStream(ctx.openFileOutput(FileName, Context.MODE_PRIVATE));
			output.writeObject(achievements);
		}
		catch (FileNotFoundException fnf)
		{
			System.out.println("[saveScoreFile] FNF Error: " + fnf.getMessage() + ",the program will try and make a new file");
		}
		catch (IOException io)
		{
			System.out.println("[saveScoreFile] IO Error: " + io.getMessage());
		}
		finally
		{
			// The stream is flushed and closed even after a write error; close failures are only
			// printed.
			if (output != null)
			{
	    		try
	    		{
					output.flush();
					output.close();
				}
	    		catch (IOException e)
	    		{
	    			System.out.println("[saveScoreFile] Error: " + e.getMessage());
				}
	    	}
	    }
    }

    @SuppressWarnings("unchecked")
	public static void loadAchievements(Context ctx)
    {
		// Load the achievements from a data file.
		String FileName = GameConfiguration.GameProperties.getProperty("AchivementFileName", "Achievements") + ".Achievements.dat";
		ObjectInputStream input = null;
		try
		{
			input = new ObjectInputStream(ctx.openFileInput(FileName));
			// The whole table is replaced by the deserialised object. Any failure leaves the
			// previous value, and the check below turns a null into an empty table.
			achievements = (Hashtable<String,LevelAchievement>) input.readObject();
	    }
		catch (FileNotFoundException fnf)
		{
			System.out.println("[loadScoreFile] FNF Error: " + fnf.getMessage());
		}
		catch (IOException io)
		{
			System.out.println("[loadScoreFile] IO Error: " + io.getMessage());
		}
		catch (ClassNotFoundException cnf)
		{
			System.out.println("[loadScoreFile] CNF Error: " + cnf.getMessage());
		}
		catch (ClassCastException cst)
		{
			System.out.println("[loadScoreFile] CST Error: " + cst.getMessage());
		}
		finally
		{
    		try
    		{
				if (input != null)
				{
					input.close();
				}
			}
    		catch (IOException e)
    		{
				System.out.println("[loadScoreFile] IO Error: " + e.getMessage());
			}
		}

		// Start with an empty table if nothing was loaded.
		if (achievements == null)
		{
			achievements = new Hashtable<String,LevelAchievement>();
		}
    }

    public boolean isConnectedToSocialNetwork()
    {
    	return mHelper.isSignedIn();
    }

    public boolean isSocialServicesAvailable()
    {
    	// Only SUCCESS counts; any other result, such as a required update, reads as unavailable.
    	return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext()) == ConnectionResult.SUCCESS;
    }

    public void displaySocialServicesUnavailableDialog()
    {
        int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (res!=ConnectionResult.SUCCESS)
        {
            // Turns the result code into Play services' own error dialog with request code 10;
            // getErrorDialog can return null, hence the check.
            Dialog dlg = GooglePlayServicesUtil.getErrorDialog(res, this, 10);
            if (dlg!=null) {
            	dlg.show();
            }
        }
    }

    public String getSocialServicesAvailabilityError()
    {
    	// Always returns an empty string.
    	return "";
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data)
    {
    	super.onActivityResult(request, response, data);
    	// Results are also passed to the helper so it can finish the sign-in flows it started.
    	mHelper.onActivityResult(request, response, data);
    }

    public void onSocialConnectionSuccess()
    {
    	// The flag is saved only when it changes, so repeated sign-in callbacks do not rewrite the
    	// user properties.
    	if (GameConfiguration.isPlayerSignedIn()==false)
    	{
    		GameConfiguration.setPlayerSignedIn(true);
    		GameConfiguration.saveUserProperties(getApplicationContext());
    	}
    }

    public void onSocialConnectionFailed(String Error)
    {
    	// Clears and saves the signed-in flag only if it was set.
    	if (GameConfiguration.isPlayerSignedIn()==true)
    	{
    		GameConfiguration.setPlayerSignedIn(false);
    		GameConfiguration.saveUserProperties(getApplicationContext());
    	}
    }

    /**
     * Empty hooks for subclasses; signOut calls the success hook after every sign-out.
     */
    public void onSocialDisconnectionSuccess()
    {
    }

    public void onSocialDisconnectionFailed(String Error)
    {
    }
}
