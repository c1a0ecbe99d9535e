package com.zalrelix.games.nbgamelibrary;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelix.games.nbgamelibrary.andengine.TMXLevelLoader;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelPackConfig;
import com.zalrelix.games.nbgamelibrary.configuration.SoundConfig;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICurrentScoreAccumulator;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IEffectsTextDisplayManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IHUDControlsManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IObjectManagerFactory;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IObjectiveManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;
import com.zalrelix.games.nbgamelibrary.social.SocialListener;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTile;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class MainActivity extends LoadScreen implements Scene.IOnAreaTouchListener, IUpdateHandler, SocialListener
{
	static boolean setupLevelCompleted = false;
	// ===========================================================
	// Fields
	// ===========================================================
	public IObjectManagerFactory factory = null;
	private boolean GamePaused= false;
	private boolean updatingLevelObjects = false;
	private HUD hud = new HUD();

	// ===========================================================
	// Extension Objects
	// ===========================================================
	public ISoundManager soundManager = null; 
	public ICameraInfoProvider cameraInfoProvider = null;
	public IPlayerInfoProvider playerInfoProvider = null;
	public IEffectsTextDisplayManager effectsTextDisplayManager = null;
	public ICurrentScoreAccumulator currentScoreAccumulator = null;
	public IObjectiveManager objectiveManager = null;
	
	// ===========================================================
	// TMX Properties
	// ===========================================================
	public PhysicsWorld mPhysicsWorld;
	// ===========================================================
	// Scene Properties
	// ===========================================================
	private Scene mScene;
	private  TMXTiledMap mTMXTiledMap;
	public PhysicsHandler mPhysicsHandler;
	
	// ===========================================================
	// Object Management Lists
	// ===========================================================
	private ArrayList<BaseLevelObjectManager> objectManagerList = new ArrayList<BaseLevelObjectManager>();
	// Physics World contact listener that is used to handle 
	// collisions between physics enabled objects
	private SimplePhysicsWorldContactListener contactListener = new SimplePhysicsWorldContactListener();
	// ===========================================================
	// Lifecycle synchronisation
	// ===========================================================
	Object ActiveCheck = new Object();
	private boolean isAlive = true;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public MainActivity()
	{
		System.out.println("Enter MainActivity Constructor " + this.getTaskId());

		
		// Advert placement is set in the constructor so it is fixed before onCreate lays out the
		// screen.
		setTopBannerAdvert(true); // show the top banner advert
		setBottomBannerAdvert(false);
		// Construct the object managers for the game
		constructObjectManagers();
	}


	// ===========================================================
	// Overridden Methods
	// ===========================================================




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TrackAnalyticalPageView("/InGame");
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onDestroy() 
	{
		

		// Teardown is serialised with asset loading and level setup
		// using the ActiveCheck object lock
		synchronized(ActiveCheck) {
			// Teardown holds ActiveCheck so it cannot overlap asset loading or level setup, which
			// take the same lock.
			super.onDestroy();

			// Cleared under the lock so loaders that check it later skip their work; loaders that
			// already passed the check run to completion first.
			isAlive = false;
			System.out.println("Enter MainActivity.OnDestroy " + this.getTaskId());
			// Perform specialist cleanup for each level object manager
			for(BaseLevelObjectManager mngr:objectManagerList) mngr.clearAllObjects();

			// Perform specialist cleanup for each level object manager
			for(BaseLevelObjectManager mngr:objectManagerList) mngr.ClearTextures();

			// Clear the fonts held by the font manager
			if(mEngine!=null) mEngine.getFontManager().clear();

			// Uses mEngine, so the tile map must be released before mEngine is set to null below.
			clearTMXTileMap(mTMXTiledMap);

			if(soundManager!=null) soundManager.resetAll();

			clearEnginePhysicsWorldAndScene(mEngine,this.mPhysicsWorld,mScene,hud);

			mPhysicsWorld = null;
			mScene = null;
			mTMXTiledMap = null;
			mPhysicsHandler = null;
			hud = null;
			objectManagerList = null;
			soundManager = null;
			contactListener.setObjectManagerList(null);
			mEngine = null;

			// Nullify the extension objects
			soundManager = null;
			cameraInfoProvider = null;
			playerInfoProvider = null;
			effectsTextDisplayManager = null;
			currentScoreAccumulator = null;
			objectiveManager = null;
			contactListener = null;
			
		}
		
		// try to free up some loose memory by garbage collection
		System.gc();
		System.out.println("Exit MainActivity.OnDestroy " + this.getTaskId());
	}
	

	@Override
	public void onPauseGame() {
		// Set before the superclass runs so the paused state is visible to it. Music pauses only
		// when music is on and a track is still playing.
		GamePaused = true;
		super.onPauseGame();
		// pause the soundmanager
		if(GameConfiguration.isMusicOn())
			if(!soundManager.isCurrentMusicTrackFinished())
				soundManager.PauseCurrentMusicTrack();


	}

	@Override
	public void onResumeGame() {
		// Resuming plays the next track if the current one ended while paused, otherwise continues
		// where it stopped.
		GamePaused = false;
		super.onResumeGame();	
		if(GameConfiguration.isMusicOn())
		{
			if(soundManager.isCurrentMusicTrackFinished())
				soundManager.PlayNextMusicTrack();
			else 
				soundManager.ResumeCurrentMusicTrack();
		}			
	}
	
	
	@Override
	public Engine onLoadEngine() 
	{
		// The LimitedFPSEngine is built from a second EngineOptions with the camera from
		// cameraInfoProvider; the options built above, including the touch setting, are not passed
		// to it. cameraInfoProvider must be set by constructObjectManagers or this throws.
		synchronized(ActiveCheck)
		{
			System.out.println("Enter MainActivity.onLoadEngine " + this.getTaskId());
			EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			String propOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
			// Any ORIENTATION value other than PORTRAIT leaves the landscape default.
			if(propOrientation.equals("LANDSCAPE")) orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
			if(propOrientation.equals("PORTRAIT")) orientation = EngineOptions.ScreenOrientation.PORTRAIT;

			Camera camera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
			EngineOptions options = new EngineOptions(true, orientation,new FillResolutionPolicy(),camera);

			options.getTouchOptions().setRunOnUpdateThread(true);

			// Engine throttled to 60 frames per second
			return new LimitedFPSEngine(new EngineOptions(true, orientation, new FillResolutionPolicy(), cameraInfoProvider.getBoundCamera()).setNeedsSound(true).setNeedsMusic(true),
					60);
		}
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();
	}
	
	@Override
	public Scene onLoadScene() {
		return super.onLoadScene();
	}

	// ===========================================================
	// Game Methods - Overridden Methods from Base LoadScreen
	// ===========================================================

	private void constructObjectManagers()
	{
		System.out.println("Enter MainActivity.constructObjectManagers " + this.getTaskId());
		// Instantiate an instance of the object manager factory 
		// using the given game properties
		String factoryClassName = GameConfiguration.GameProperties.getProperty("ObjectManagerFactoryClass");
		try {
			factory = (IObjectManagerFactory) Class.forName(factoryClassName).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		
		soundManager = factory.instantiateSoundManager(this); 
		System.out.println("soundManager=" + soundManager.toString());
		objectManagerList = factory.instantiateObjectManagers(this);
		System.out.println("objectManagerList=" + objectManagerList.toString());
		

		
		// Once created this method loops through the objectmanagers
		// created by the factory looking for various extensions.
		// These extension objects are then used to setup dependancies 
		// between the object managers.
		// The object managers dependancy extensions work against interfaces
		//
		
		// Object Manager Extension query -
		// Try to cast each created object manager as an specialist 
		// manager for each of the extension dependancy objects
		for(BaseLevelObjectManager mngr:objectManagerList)
		{
			if(mngr instanceof ICameraInfoProvider) { 
				cameraInfoProvider = (ICameraInfoProvider)mngr;
				System.out.println("cameraInfoProvider=" + cameraInfoProvider.toString());
				}
			if(mngr instanceof ICurrentScoreAccumulator) currentScoreAccumulator =(ICurrentScoreAccumulator) mngr;
			if(mngr instanceof IEffectsTextDisplayManager) effectsTextDisplayManager = (IEffectsTextDisplayManager)mngr;
			if(mngr instanceof IObjectiveManager) objectiveManager = (IObjectiveManager) mngr;
			if(mngr instanceof IPlayerInfoProvider) playerInfoProvider = (IPlayerInfoProvider) mngr;
			if(mngr instanceof ISoundManager) soundManager = (ISoundManager) mngr;
		}
		
		// Once the object manager list has been interrogated and 
		// the various dependancy extensions have been assigned 
		// to the local member variables we can use them to assign 
		// to the individual object managers as needed
		for(BaseLevelObjectManager mngr:objectManagerList)
		{
			mngr.setBonusScoreManager(effectsTextDisplayManager);
			mngr.setPlayerInfoProvider(playerInfoProvider);
			mngr.setCameraInfoProvider(cameraInfoProvider);
			mngr.setCurrentScoreAccumulator(currentScoreAccumulator);
			mngr.setSoundManager(soundManager);
			mngr.setObjectiveManager(objectiveManager);
		}
		
		// For collision handling we pass the objectManagerList to the contact listener 
		// So it can distribute collisions to the relevant objectmanager
		// based on the objects content
		contactListener.setObjectManagerList(objectManagerList);
	}
	
	@Override
	protected void assetsToLoad()
	{
		System.out.println("Enter MainActivity.assetsToLoad " + this.getTaskId());

		// Ensure the initialising thread is still active and the game is 
		// still linked to the game intance and not in the ondestroy method.
		if(isAlive)
		{
			synchronized(ActiveCheck)
			{
				// Set the default settings for the resource paths
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				SoundFactory.setAssetBasePath("mfx/");
				MusicFactory.setAssetBasePath("mfx/");
				FontFactory.setAssetBasePath("gfx/");

				// Reset the sound manager
				// 
				// First load the sound effects for the engine
				soundManager.resetAll();
				soundManager.setEngine(this.getEngine());
				LevelPackConfig curLevelPackCfg = GameConfiguration.getCurrentLevelPackConfiguration();
				ArrayList<SoundConfig> soundlist=null;
				if(curLevelPackCfg!=null) soundlist = curLevelPackCfg.SoundItems;
				soundManager.LoadSounds(soundlist,this);
				// Now load the music tracks for the engine
				ArrayList<SoundConfig> musiclist=null;
				if(curLevelPackCfg!=null) musiclist = curLevelPackCfg.MusicItems;
				soundManager.LoadMusic(musiclist,this);
				if(curLevelPackCfg!=null) soundManager.setPlayRandomMusicTracks(curLevelPackCfg.MusicPlayAtRandom);

				// Perform the common setup tasks for each of the factory created Level Object Managers
				for(BaseLevelObjectManager mngr:objectManagerList) mngr.InitialiseTextures();
			}
		}
		System.out.println("Exit MainActivity.assetsToLoad " + this.getTaskId());
	}


	
	// ===========================================================
	// End of the Game Methods
	// ===========================================================

	// ===========================================================
	// Helper Methods
	// ===========================================================

	private void clearTMXTileMap(TMXTiledMap map)
	{

		// Call the unload routine on the tilemap texture 
		if(map!=null)
		{
			// Tile set textures go through the engine texture manager, so mEngine must still be
			// set here.
			for(final TMXTileSet tmxtileset:map.getTMXTileSets())
			{
				final Texture texture = tmxtileset.getBitmapTextureAtlas();
				mEngine.getTextureManager().unloadTexture(texture);
			}
		}
		// manually unload the texturebuffers for the tmxmap tiles
		// current implementation in and! works only on the 
		// activeBufferObjectManager for the thread
		if(map!=null)
		{
			for(final TMXLayer layer:map.getTMXLayers())
			{
				final TMXTile[][] matrix = layer.getTMXTiles();
				for(int i = 0; i < matrix.length; i++) {
					for(int j = 0; j < matrix[i].length; j++) {
						final TMXTile tile = matrix[i][j];
						if(tile!=null) if(tile.getTextureRegion()!=null) tile.getTextureRegion().getTextureBuffer().unloadFromActiveBufferObjectManager();
					}
				}
				BufferObjectManager.getActiveInstance().unloadBufferObject(layer.getVertexBuffer());
			}
			BufferObjectManager.getActiveInstance().unloadBufferObject(map.getSharedVertexBuffer());
		}
	}

	private Scene SetupNextLevel()
	{
		// Static flag is cleared at the start of every level setup; nothing shown sets it back to
		// true.
		setupLevelCompleted = false;
		printFreeMemory("SetupNextLevel Start");
		System.out.println("Enter MainActivity.SetupNextLevel " + this.getTaskId());
		// Ensure the initialising thread is still active and the game is 
		// still linked to the game intance and not in the ondestroy method.
		if(isAlive)
		{
			
			// Holding ActiveCheck keeps onDestroy from nulling the engine, scene and managers part
			// way through building the level.
			synchronized(ActiveCheck)
			{
				if(GameConfiguration.isMusicOn())
					if(!soundManager.isCurrentMusicTrackFinished())
						soundManager.PauseCurrentMusicTrack();

				TrackAnalyticalPageEvent("/InGame", "GoTo Level/" + GameConfiguration.getCurrentLevelPackConfiguration().Name + "/Level " + GameConfiguration.getCurrentLevelConfiguration().Id, "", GameConfiguration.getCurrentLevelConfiguration().Id, true);
				TMXLevelLoader tmxlevelLoader = new TMXLevelLoader();

				// Perform specialist cleanup for each level object manager
				for(BaseLevelObjectManager mngr:objectManagerList) mngr.clearAllObjects();

				//	Release the TMXTiledmap textures
				clearTMXTileMap(mTMXTiledMap);

				
				clearEnginePhysicsWorldAndScene(mEngine,this.mPhysicsWorld,mScene,hud);
				

				// Set the object variables to null
				mPhysicsWorld = null;
				mScene = null;
				mTMXTiledMap = null;

				System.gc();				
				printFreeMemory("SetupNextLevel - GC");

				// The physics world must exist before the scene and loader use it, and the loader
				// attaches tiles to this new scene.
				mPhysicsWorld = factory.constructPhysicsWorld();
				this.mEngine.registerUpdateHandler(new FPSLogger());

				mScene = new Scene();

				mPhysicsHandler = new PhysicsHandler(mScene);

				

				mTMXTiledMap = tmxlevelLoader.LoadLevel(this, this.mEngine, mScene, mPhysicsWorld, GameConfiguration.getCurrentLevelConfiguration());
				fadeInShape();

				// Turn off the level failed and completed Flags
				// and timers
				LevelHasCompleted = false;
				// Clearing these flags re-enables object updates in onUpdate for the new level.
				LevelFailedAtTime = 0;
				LevelFailedFlag = false;

				// Initialise the objects of each object manager
				for(BaseLevelObjectManager mngr:objectManagerList) mngr.initialiseObjects();

				
				// ObjectiveManager is a special type of 
				// object manager that controls the level rules
				// inform objectivemanager to start its interaction
				// with the game as the level has actually been loaded and started
				objectiveManager.LevelStart();

				// Attach special HUD Controls to the HUD for any HUDControl object managers 
				attachHUDControls();

				// Register the UpdateHandlers
				mScene.registerUpdateHandler(mPhysicsWorld);

				// Register Contact Listener for the physics world
				getPhysicsWorld().setContactListener(contactListener);

				// Register the mainactivity as the scene updatehandler
				mEngine.setScene(mScene);
				// The activity is registered last so onUpdate never runs against a half-built
				// scene.
				mScene.registerUpdateHandler(this);
				mScene.setOnAreaTouchListener(this);

				if(GameConfiguration.isMusicOn())
					if(soundManager.isCurrentMusicTrackFinished())
						soundManager.PlayNextMusicTrack();
					else 
						soundManager.ResumeCurrentMusicTrack();

			}
		}
		System.out.println("Exit MainActivity.SetupNextLevel " + this.getTaskId());
		return mScene;
	}
	
	private void printFreeMemory(String location) {
		final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Integer division by 1048576 (bytes per MiB) happens before the float conversion, so e.g.
		// 157286400 bytes gives 150.0 and fractions are dropped.
		final float availableMegs = mi.availMem / 1048576L;
		System.out.println(location + " - Free Memory = " + availableMegs + " Mb");
	}
	
	@Override
	protected Scene onAssetsLoaded() {
		return SetupNextLevel();
	}
	
	
	/**
	 * A black rectangle covering the camera is added to the HUD and fades from alpha 1 to 0 over 5
	 * seconds to reveal the new level. Alpha blending is needed for the fade to show.
	 */
	public void fadeInShape()
	{

		Rectangle fadeShape = new Rectangle(0,0,
				GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
		
		fadeShape.setColor(0,0,0);

		// Add it at correct position
		hud.attachChild(fadeShape);
		fadeShape.registerEntityModifier(new AlphaModifier(5, 1.0f, 0.0f));
		fadeShape.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	// ===========================================================
	// Getter/Setter Methods
	// =========================================================== 

	@Override
	public TMXTiledMap getTMXTiledMap()
	{
		return mTMXTiledMap;
	}
	
	@Override
	public HUD getHUD()
	{
		return hud;
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{

		return false;
	}



	@Override
	public void reset() 
	{
	}
	
	// Properties used for level end handling
	long LevelCompletedAtTime;
	long LevelFailedAtTime;
	boolean LevelFailedFlag = false;
	/**
	 * Starts true so onUpdate skips object updates until SetupNextLevel has built a level and
	 * cleared it.
	 */
	boolean LevelHasCompleted = true;
	
	@Override
	public void onUpdate(float pSecondsElapsed)
	{

		// Object updates and the completion check only run while the level is neither failed nor
		// already completed, so each completion is detected once.
		if(!LevelFailedFlag)
		{
			if(!LevelHasCompleted)
			{
				// Update each of the object managers
				// if we are not in the process of level completion
				for(BaseLevelObjectManager manager: objectManagerList) manager.Update();

				

				if(GameConfiguration.isMusicOn()) if(soundManager.isCurrentMusicTrackFinished()) soundManager.PlayNextMusicTrack();

				// The objectivemanager controls the end of level completed state
				LevelHasCompleted = objectiveManager.isLevelCompleted();

				
				if(LevelHasCompleted)
				{
					// If then the level has completed remove the HUD controls and 
					// unregister the physicsworld
					removeHUDControls();
					getEngine().disableAccelerometerSensor(this);
					mScene.unregisterUpdateHandler(this.mPhysicsWorld);

					// play the level completed sound effect if the sound option is on
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("LevelCompleteSound");
				}
			}

		}

		// We do a seperate check for a level failed condition
		// and do some processing to close down the level
		// and quit after a short delay
		if(objectiveManager.isLevelFailed()&&(!LevelFailedFlag)&&!updatingLevelObjects)
		{
			// The objectivemanager controls the end of level failed state
			// If then the level has failed remove the HUD controls and 
			// unregister the physicsworld
			removeHUDControls();
			mScene.unregisterUpdateHandler(this.mPhysicsWorld);

			LevelFailedAtTime = System.currentTimeMillis();
			LevelFailedFlag = true;
		}
		
		// Failure is acted on 4000 ms after LevelFailedFlag was set, giving the failed state time
		// to show before the score is saved and the activity finishes. Current level is reset to 0
		// so the next game starts from the first level.
		if((LevelFailedFlag)&&(System.currentTimeMillis()>LevelFailedAtTime+4000))
		{
			HighScoreManager.setFinalScore(currentScoreAccumulator.getCurrentScore());
			HighScoreManager.addHighScore(new HighScore("Unknown",HighScoreManager.getfinalScore()), GameConfiguration.getCurrentLevelPack(), this.getApplicationContext());
			GameConfiguration.SetCurrentLevel(0);
			System.out.println("isGlobalHighScoreActive = " + HighScoreManager.isGlobalHighScoreActive());
			  
			if(HighScoreManager.isGlobalHighScoreActive())
			{
				saveGlobalHighScore(HighScoreManager.getfinalScore(),this);
				Intent socialmenuintent = new Intent(this,DisplaySocialMenuActivity.class);
				startActivity(socialmenuintent);
			}
			
			getEngine().stop();
			this.finish();
			
	
		}
		else
		{
			// Checked only when the failed branch above did not fire, so a failed level takes
			// priority over completion; completion waits 2000 ms after the objective manager's
			// finish time before advancing.
			if((LevelHasCompleted)&&(System.currentTimeMillis()>objectiveManager.getLevelFinishedAtTime()+2000))
			{
				// The level has completed: remove the HUD controls
				// and stop the physics updates
				removeHUDControls();
				mScene.unregisterUpdateHandler(this.mPhysicsWorld);
				// A false result means more levels remain in the pack, so the next level is built
				// in place; a true result means the pack is finished and the completion screen
				// replaces this activity.
				if(!GameConfiguration.SetLevelComplete(this.getApplicationContext())) 
				{
					HighScoreManager.setFinalScore(currentScoreAccumulator.getCurrentScore());
					// Setup the next level
					SetupNextLevel();
					}
				else
				{
					removeHUDControls();
					mScene.unregisterUpdateHandler(this.mPhysicsWorld);
					HighScoreManager.setFinalScore(currentScoreAccumulator.getCurrentScore());
					HighScoreManager.addHighScore(new HighScore("Unknown",HighScoreManager.getfinalScore()), GameConfiguration.getCurrentLevelPack(), this.getApplicationContext());
					if(HighScoreManager.isGlobalHighScoreActive())
					{
						saveGlobalHighScore(HighScoreManager.getfinalScore(),this);
					}
					
					GameConfiguration.SetCurrentLevel(0);
					Intent levelcomplete = new Intent(this, LevelPackCompleteSplashActivity.class);
					startActivity(levelcomplete);
					// Stopped as on a failed level, so no later frame completes the pack again.
					getEngine().stop();
					this.finish();
					
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back press saves the current score as a high score, like a failed level, after the
		// superclass has handled the press.
		HighScoreManager.setFinalScore(currentScoreAccumulator.getCurrentScore());
		HighScoreManager.addHighScore(new HighScore("Unknown",HighScoreManager.getfinalScore()), GameConfiguration.getCurrentLevelPack(), this.getApplicationContext());
	}

	/**
	 * Only managers implementing IHUDControlsManager own HUD controls; the rest are skipped.
	 */
	private void removeHUDControls()
	{
		for(BaseLevelObjectManager mngr:objectManagerList)
		{
			// Try to cast the object managers to an interface
			// that indicates they can manage HUDControls
			// if so then ask them to remove the control from the HUD
			if(mngr instanceof IHUDControlsManager) 
			{
				IHUDControlsManager hudmngr = (IHUDControlsManager) mngr;
				hudmngr.removeControls();
			}
		}
	}


	private void attachHUDControls()
	{
		for(BaseLevelObjectManager mngr:objectManagerList)
		{
			// Try to cast the object managers to an interface
			// that indicates they can manage HUDControls
			// if so then ask them to attach their controls to the HUD
			if(mngr instanceof IHUDControlsManager) 
			{
				IHUDControlsManager hudmngr = (IHUDControlsManager) mngr;
				hudmngr.attachControls();
			}
		}		
	}
	
	@Override
	public org.anddev.andengine.entity.scene.Scene getScene() {
		return mScene;
	}


	@Override
	public PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}


	// =======================================
	// Social Listener methods
	// =======================================
	@Override
	public void onSocialConnectionSuccess() {
	}

	@Override
	public void onSocialConnectionFailed(String Error) {
	}

	@Override
	public void onSocialDisconnectionSuccess() {
	}

	@Override
	public void onSocialDisconnectionFailed(String Error) {
	}

}
