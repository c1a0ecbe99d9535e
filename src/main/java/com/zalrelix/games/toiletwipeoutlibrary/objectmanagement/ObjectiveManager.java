/*
 * Tracks a tile-map level's objectives, countdown and outcome. initialiseObjects reads exits,
 * buttons, lasers and exit balls from the map's object groups and records the needed objectives as
 * bits in ObjectivesToMeet; clearAllObjects releases those sprites and resets the counters.
 * LevelStart stamps the start time and begins an intro that Update steps through: a level banner
 * for three seconds, then the go text and objective icons. Each Update recomputes the remaining
 * seconds from the clock, refreshes the HUD timer, checks button presses, ball pickups and health,
 * and opens the exit by removing the laser bodies once the achieved bits equal the needed ones.
 * isLevelCompleted and isLevelFailed are queried separately, and InitialiseTextures must run
 * before initialiseObjects builds sprites from its regions.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import android.graphics.Color;
import android.graphics.Typeface;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelAchievement;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICurrentScoreAccumulator;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IEffectsTextDisplayManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IObjectiveManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;
import com.zalrelix.games.toiletwipeoutlibrary.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * ObjectiveManager 
 * 
 * Works out if the level objectives have been met (time, buttons pressed,
 * exit balls collected, exit reached) and whether the level has been
 * failed, i.e. time expired or health gone. Also manages the level time.
 */
public class ObjectiveManager extends BaseLevelObjectManager implements
		IObjectiveManager {

	/**
	 * Level-number banner that LevelStart attaches to the HUD and Update removes after the
	 * three-second intro.
	 */
	public TickerText levelStart;

	/**
	 * HUD countdown text; createTime sizes it and updateTime rewrites it on every Update.
	 */
	private ChangeableText LevelTime;

	TickerText levelStartGo;

	TickerText levelCompleteTickerText;

	AnimatedSprite timeIcon;

	AnimatedSprite ballIcon;

	AnimatedSprite buttonIcon;

	TickerText level2Start;

	/**
	 * Go text built by goText during the second intro stage and detached by detachLevelGoText.
	 */
	TickerText go;

	private static final int TIME_OBJECTIVE = 0; // time is a default because
	// we always have a time
	// objective

	private static final int BUTTON_OBJECTIVE = 1;

	/**
	 * Objective bits are summed into ObjectivesToMeet and ObjectivesCurrentlyAchieved, so buttons
	 * (1) and balls (2) can both be present and give 3; time adds 0 and never changes either mask.
	 */
	private static final int BALL_OBJECTIVE = 2;

	private TiledTextureRegion exitBoxFaceTextureRegion;

	private TiledTextureRegion buttonBoxFaceTextureRegion;

	private TiledTextureRegion speederBoxFaceTextureRegion;

	private TiledTextureRegion lasersBoxFaceTextureRegion;

	private TiledTextureRegion ballsBoxFaceTextureRegion;

	private TiledTextureRegion iconButtonBoxFaceTextureRegion;

	private TiledTextureRegion iconBallsBoxFaceTextureRegion;

	private TiledTextureRegion iconTimeBoxFaceTextureRegion;

	private BitmapTextureAtlas exitBitmapTextureAtlas;

	private BitmapTextureAtlas buttonBitmapTextureAtlas;

	private BitmapTextureAtlas lasersBitmapTextureAtlas;

	private BitmapTextureAtlas ballsBitmapTextureAtlas;

	private BitmapTextureAtlas iconButtonBitmapTextureAtlas;

	private BitmapTextureAtlas iconTimeBitmapTextureAtlas;

	private BitmapTextureAtlas iconBallsBitmapTextureAtlas;

	// font used to display important information
	Font pFont;
	BitmapTextureAtlas pFontTexture;
	private BitmapTextureAtlas tFontTexture;
	private Font tFont;
	private BitmapTextureAtlas gFontTexture;
	private Font goTextFont;

	private BitmapTextureAtlas levelTimeUpFontFontTexture;
	private Font levelTimeUpFont;

	/**
	 * Maps each button sprite to whether it has been pressed; a button is checked for collisions
	 * only while its value is false.
	 */
	private Hashtable<AnimatedSprite, Boolean> buttonPressedLookup = new Hashtable<AnimatedSprite, Boolean>();

	/**
	 * Shared fixture for the static laser bodies: density 1, elasticity 0.5, friction 0.5.
	 */
	private static final FixtureDef LASERFIXTUEDEF = PhysicsFactory
			.createFixtureDef(1.0f, 0.5f, 0.5f);

	private ArrayList<AnimatedSprite> exitList = new ArrayList<AnimatedSprite>();

	/**
	 * Box2D bodies of the lasers, kept so openExit can destroy them and let the player through.
	 */
	private ArrayList<Body> laserList = new ArrayList<Body>();

	private ArrayList<AnimatedSprite> laserSpriteList = new ArrayList<AnimatedSprite>();

	/**
	 * Exit balls still count while visible; a collected ball is hidden rather than removed from
	 * this list.
	 */
	private ArrayList<AnimatedSprite> exitBallsList = new ArrayList<AnimatedSprite>();

	// time based
	private TickerText timeUp;

	/**
	 * Ticker shown when health reaches zero.
	 */
	private TickerText healthGone;

	/**
	 * Seconds left in the level; Update overwrites it each call from the start timestamp.
	 */
	int TimeRemaining = 0;

	/**
	 * Top-left HUD position of the countdown text.
	 */
	float LevelTimeXPosition = 560f;
	float LevelTimeYPosition = 100f;

	private TickerText exitOpenTickerText;

	/**
	 * Bonus text created on the first exit touch; while it is null the exit bonus has not been
	 * awarded, and once it has died a later exit touch completes the level.
	 */
	private EffectsText exitBonusTextScore = null;

	/**
	 * Balls still to pick up; starts at the number of exit balls in the map and falls by one per
	 * pickup.
	 */
	private int ballstocollect = 0;

	/**
	 * Buttons still unpressed; counts up during map loading and down on each new press.
	 */
	private int buttonsToPress = 0;

	/**
	 * Wall-clock millisecond when LevelStart ran; the time-change methods shift it so Update's
	 * recomputation keeps their seconds.
	 */
	private long LevelStartedAtTimestamp = 0;

	private long LevelFinishedAt = 0;

	/**
	 * Set by openExit; stops Update from opening the exit again and enables the timed removal of
	 * the exit-open text.
	 */
	private boolean isExitOpen = false;

	/**
	 * Bitmask of the non-time objectives the level contains, built while the map is read.
	 */
	private int ObjectivesToMeet = 0;

	/**
	 * True only if the map had at least one button or exit ball; without it a level with no such
	 * objectives would open its exit at once, since both masks would be 0.
	 */
	private boolean NoneTimeObjectivesInLevel = false;

	/**
	 * Bitmask of objectives met so far; the exit opens when it equals ObjectivesToMeet.
	 */
	private int ObjectivesCurrentlyAchieved = 0;

	/**
	 * When the exit-open text was attached; Update detaches it three seconds later.
	 */
	private long exitTextattachedatTime;

	/**
	 * Intro state machine: the introduction flag runs the banner stage and the go flag runs the go
	 * stage; a start time of 0 means the stage has not yet been stamped by Update.
	 */
	private boolean StartLevelTextIntroduction=false;
	private long StartLevelTextIntroductionStartTime=0;
	private boolean StartLevelGoText=false;
	private long StartLevelGoTextStartTime=0;
	
	/**
	 * Large pulsing countdown for the last seconds; it starts with empty text, which updateTime
	 * uses to register its pulse modifier only once.
	 */
	private ChangeableText LevelTimeFinished;
	
	/**
	 * The level-up achievement fetched in initialiseObjects and reported on the first exit touch.
	 */
	private LevelAchievement LevelUpAchievement = null;

	public ObjectiveManager(NBBaseGameActivity base) {
		super(base);
	}

	

	/**
	 * Detaches the timer and icons, unloads the vertex buffers of every level sprite and text,
	 * empties the lists and lookup, and resets the counters and timestamps so initialiseObjects
	 * can rebuild the next level from zero.
	 */
	@Override
	public void clearAllObjects() {
		// The timer is detached here before its buffer is unloaded and the field nulled further
		// down.
		HUD mHUD = getHUD();
		// clear everything

		mHUD.detachChild(LevelTime);

		// remove all icons
		detachLevelObjectiveIcons(mHUD);

		// clear exits
		for (AnimatedSprite cExit : this.exitList) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(cExit.getVertexBuffer());
		}
		exitList.clear();

		// clear balls
		for (AnimatedSprite exitBall : this.exitBallsList) {

			BufferObjectManager.getActiveInstance().unloadBufferObject(exitBall.getVertexBuffer());
		}
		exitBallsList.clear();


		for (AnimatedSprite las : this.laserSpriteList) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(las.getVertexBuffer());
		}

		this.laserSpriteList.clear();
		this.laserList.clear();

		// Each button has its own cloned texture region, so its texture buffer is unloaded along
		// with its vertex buffer.
		for (AnimatedSprite bu : this.buttonPressedLookup.keySet()) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(bu.getVertexBuffer());
			BufferObjectManager.getActiveInstance().unloadBufferObject(bu.getTextureRegion().getTextureBuffer());
		}
		buttonPressedLookup.clear();
		// Zeroed counters and masks stop progress from the finished level leaking into the next.
		LevelStartedAtTimestamp = 0;
		LevelFinishedAt = 0;
		ballstocollect = 0;
		buttonsToPress = 0;
		ObjectivesToMeet = 0;
		NoneTimeObjectivesInLevel = false;
		ObjectivesCurrentlyAchieved = 0;

		if (levelCompleteTickerText != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(levelCompleteTickerText.getVertexBuffer());
		}
		levelCompleteTickerText = null;
		if (levelStart != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(levelStart.getVertexBuffer());
		}
		levelStart = null;
		if (levelStartGo != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(levelStartGo.getVertexBuffer());
		}
		levelStartGo = null;
		if (level2Start != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(level2Start.getVertexBuffer());
		}
		level2Start = null;
		if (go != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(go.getVertexBuffer());
		}
		go = null;
		if (LevelTime != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(LevelTime.getVertexBuffer());
		}
		LevelTime = null;
		if (LevelTimeFinished != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(LevelTimeFinished.getVertexBuffer());
		}
		LevelTimeFinished = null;
		if (timeUp != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(timeUp.getVertexBuffer());
		}
		timeUp = null;
		if (exitOpenTickerText != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(exitOpenTickerText.getVertexBuffer());
		}
		exitOpenTickerText = null;
		healthGone = null;
		if (timeIcon != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject( timeIcon.getVertexBuffer());
		}
		if (buttonIcon != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(buttonIcon.getVertexBuffer());
		}
		if (ballIcon != null){
			BufferObjectManager.getActiveInstance().unloadBufferObject(ballIcon.getVertexBuffer());
		}
		timeIcon = null;
		buttonIcon = null;
		ballIcon = null;
		//clear exit bonus text
		if (this.exitBonusTextScore!=null){
			// Clearing the bonus text lets the next level's first exit touch award its bonus
			// again.
			exitBonusTextScore = null;
		}
		
		// Null until initialiseObjects has run at least once.
		if(LevelUpAchievement!=null){
			LevelUpAchievement.clearObjects(getGalaxyBallBaseGameActivity());
		}
	}

	/**
	 * Creates one atlas per image or font, cuts the tiled regions from asset images, builds the
	 * fonts, then registers every atlas before the fonts that draw into them; all regions must
	 * exist before initialiseObjects or displayLevelObjectives build sprites.
	 */
	@Override
	public void InitialiseTextures() {
		//exit
		this.exitBitmapTextureAtlas = new BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.exitBoxFaceTextureRegion = CreateTiledTextureRegion("exit",
				exitBitmapTextureAtlas);

		buttonBitmapTextureAtlas = new BitmapTextureAtlas(256, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Button image is split into 2 columns: tile 0 is the unpressed face and tile 1 the
		// pressed face used in processExitButtonCollisions.
		this.buttonBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.buttonBitmapTextureAtlas, base,
						"button.png", 0, 0, 2, 1);

		//icons 
		iconButtonBitmapTextureAtlas = new BitmapTextureAtlas(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each icon gets its own atlas; the time and ball icons are placed at x 128 and 256 within
		// theirs.
		this.iconButtonBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.iconButtonBitmapTextureAtlas, base,
						"buttonicon.png", 0, 0, 1, 1);

		iconTimeBitmapTextureAtlas = new BitmapTextureAtlas(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.iconTimeBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.iconTimeBitmapTextureAtlas, base,
						"timeicon.png", 128, 0, 1, 1);

		iconBallsBitmapTextureAtlas = new BitmapTextureAtlas(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.iconBallsBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.iconBallsBitmapTextureAtlas, base,
						"exitballicon.png", 256, 0, 1, 1);

		lasersBitmapTextureAtlas = new BitmapTextureAtlas(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Lasers and exit balls have four frames each, which their sprites cycle through with
		// animate(200).
		lasersBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.lasersBitmapTextureAtlas, base,
						"lasers.png", 0, 0, 4, 1);

		ballsBitmapTextureAtlas = new BitmapTextureAtlas(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ballsBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.ballsBitmapTextureAtlas, base,
						"exitballs.png", 0, 0, 4, 1);

		// this creates a texture
		pFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Bold white 50-point font used for the level banner, health and level-complete texts.
		this.pFont = new Font(pFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 50, true, Color.WHITE);

		tFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.tFont = CreateFont("LevelTime", tFontTexture);

		levelTimeUpFontFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.levelTimeUpFont = CreateFont("LevelTimeUp", levelTimeUpFontFontTexture);

		gFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.goTextFont = CreateFont("Go", gFontTexture);

		// Atlases are registered before fonts because each font renders its glyphs into its atlas.
		registerTexture(exitBitmapTextureAtlas);
		registerTexture(buttonBitmapTextureAtlas);
		registerTexture(lasersBitmapTextureAtlas);
		registerTexture(ballsBitmapTextureAtlas);
		registerTexture(pFontTexture);
		registerTexture(tFontTexture);
		registerTexture(levelTimeUpFontFontTexture);
		registerTexture(gFontTexture);
		registerTexture(iconButtonBitmapTextureAtlas);
		registerTexture(iconTimeBitmapTextureAtlas);
		registerTexture(iconBallsBitmapTextureAtlas);
		registerFont(levelTimeUpFont);
		registerFont(pFont);
		registerFont(tFont);
		registerFont(goTextFont);
	}

	/**
	 * Unregisters the atlases created by InitialiseTextures.
	 */
	@Override
	public void ClearTextures() {
		unregisterTexture(exitBitmapTextureAtlas);
		unregisterTexture(buttonBitmapTextureAtlas);
		unregisterTexture(lasersBitmapTextureAtlas);
		unregisterTexture(ballsBitmapTextureAtlas);
		unregisterTexture(pFontTexture);
		unregisterTexture(pFontTexture);
		unregisterTexture(tFontTexture);
		unregisterTexture(levelTimeUpFontFontTexture);
		unregisterTexture(gFontTexture);
		unregisterTexture(iconButtonBitmapTextureAtlas);
		unregisterTexture(iconTimeBitmapTextureAtlas);
		unregisterTexture(iconBallsBitmapTextureAtlas);
	}

	/**
	 * Resets counters, sets the countdown to the level allowance, creates the timer texts, then
	 * scans the map's object groups four times, once per kind of object, attaching a sprite for
	 * each and counting buttons and balls; finally it loads the level-up achievement and zeroes
	 * the timestamps until LevelStart.
	 */
	@Override
	public void initialiseObjects() {
		HUD mHUD = getHUD();
		ObjectivesToMeet = 0;
		NoneTimeObjectivesInLevel = false;
		ObjectivesCurrentlyAchieved = 0;
		ballstocollect = 0;
		buttonsToPress = 0;
		isExitOpen = false;
		// Seeds the countdown with the configured allowance so the HUD shows a full time before
		// LevelStart stamps the clock.
		setTimeRemaining(this.getTotalLevelTimeAllowed());
		createTime(mHUD);

		TMXTiledMap map = getTMXTiledMap();
		// special actions
		// Exits
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
			// A group counts as an exit layer only if its properties hold exit with the value
			// true; other groups are skipped.
			if (group.getTMXObjectGroupProperties().containsTMXProperty(
					"exit", "true")) {
				// This is our "exit" layer. create exits!

				for (final TMXObject object : group.getTMXObjects()) {
					AnimatedSprite exitprite = new AnimatedSprite(
							object.getX(), object.getY(),
							exitBoxFaceTextureRegion);
					// Each exit gets a physics handler driving its position from its velocity.
					PhysicsHandler physicsHandler = new PhysicsHandler(
							exitprite);
					exitprite.registerUpdateHandler(physicsHandler);

					getScene().attachChild(exitprite);
					exitList.add(exitprite);

				}
			}
		}

		// buttons 
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
			if (group.getTMXObjectGroupProperties().containsTMXProperty(
					"button", "true")) {
				// This is our "button" layer. create buttons!

				for (final TMXObject object : group.getTMXObjects()) {
					// The button region is cloned per sprite so that advancing one button to its
					// pressed tile leaves the others unchanged, the tile index being held in the
					// region.
					AnimatedSprite buttonsprite = new AnimatedSprite(
							object.getX(), object.getY(),
							buttonBoxFaceTextureRegion.clone());
					getScene().attachChild(buttonsprite);
					// store in our buttons pressed look-up
					buttonsToPress++;

					buttonPressedLookup.put(buttonsprite, false);
					// The bit is added only if not yet set, so any number of buttons still adds 1
					// once; for example two buttons and three balls give a mask of 1 + 2 = 3.
					if( (ObjectivesToMeet & BUTTON_OBJECTIVE) != BUTTON_OBJECTIVE ) 
						ObjectivesToMeet +=BUTTON_OBJECTIVE;
					NoneTimeObjectivesInLevel=true;
				}
			}
		}

		// laser
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
			if (group.getTMXObjectGroupProperties().containsTMXProperty(
					"lasers", "true")) {

				for (final TMXObject object : group.getTMXObjects()) {
					// Laser sprites share one region, so their four frames animate together.
					AnimatedSprite laserSprite = new AnimatedSprite(
							object.getX(), object.getY(),
							lasersBoxFaceTextureRegion);

					// create static box for the laser
					Body mBody = PhysicsFactory.createBoxBody(
							getPhysicsWorld(), laserSprite,
							BodyDef.BodyType.StaticBody, LASERFIXTUEDEF);
					// The connector copies the static body's position and rotation onto the sprite
					// each physics step.
					getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(laserSprite, mBody, true, true));
					getScene().attachChild(laserSprite);
					laserList.add(mBody);
					laserSpriteList.add(laserSprite);
					laserSprite.animate(200);
				}
			}
		}


		// exit balls
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
			if (group.getTMXObjectGroupProperties().containsTMXProperty(
					"exitballs", "true")) {
				// This is our "exitballs" layer. create exit balls!

				for (final TMXObject object : group.getTMXObjects()) {
					AnimatedSprite exitBallsprite = new AnimatedSprite(
							object.getX(), object.getY(),
							ballsBoxFaceTextureRegion);
					getScene().attachChild(exitBallsprite);
					exitBallsList.add(exitBallsprite);
					// Set from the list size each time, so after the loop it equals the total
					// number of exit balls.
					ballstocollect = exitBallsList.size();

					exitBallsprite.animate(200);
					// Same once-only bit test as for buttons, here for the ball objective.
					if( (ObjectivesToMeet & BALL_OBJECTIVE) != BALL_OBJECTIVE ) 
						ObjectivesToMeet +=BALL_OBJECTIVE;
					NoneTimeObjectivesInLevel=true;
				}
			}
		}
		
		// Must return an achievement, as initialiseObjects and isLevelCompleted call it without a
		// null check.
		LevelUpAchievement = obtainLevelAchievement("LEVEL_UP");
		LevelUpAchievement.initialiseObjects(getGalaxyBallBaseGameActivity());
		
		//reset timings
		LevelStartedAtTimestamp=0;
		// Zero start stamps mark the level as not started until LevelStart records the real time.
		LevelFinishedAt=0;

	}

	/**
	 * Level allowance in seconds, read from the game configuration each call.
	 */
	private int getTotalLevelTimeAllowed() {
		return GameConfiguration.getCurrentLevelTime();

	}

	/**
	 * process player collisions with the exit buttons
	 */
	public void processExitButtonCollisions() {
		// Checks every unpressed button that lies inside the camera bounds against the player
		// sprite; a hit flips it to its pressed tile, plays a sound, marks it pressed and counts
		// it down, and the last press sets the button bit and removes the button icon.
		ISoundManager soundManager = getSoundManager();
		ICameraInfoProvider camera = this.getCameraInfoProvider();
		IPlayerInfoProvider playerinfo = this.getPlayerInfoProvider();
		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
		HUD mHUD = getHUD();

		Enumeration<AnimatedSprite> buttonEnumeration = buttonPressedLookup
				.keys();
		while (buttonEnumeration.hasMoreElements()) {
			AnimatedSprite button = buttonEnumeration.nextElement();
			// Pressed buttons are skipped, so each button is counted once.
			if (!buttonPressedLookup.get(button).booleanValue()) {
				// Only the button's top-left corner is tested, with strict bounds, so a button
				// touching a camera edge is not checked.
				if (button.getX() > camera.getBoundCamera().getMinX()
						&& button.getX() < camera.getBoundCamera().getMaxX()
						&& button.getY() > camera.getBoundCamera().getMinY()
						&& button.getY() < camera.getBoundCamera().getMaxY()) {
					if (playersprite.collidesWith(button)) {
						// Advances only from tile 0, so a button never moves past its pressed
						// frame.
						if (button.getCurrentTileIndex() == 0) {
							button.nextTile();
						}
						soundManager.PlaySound("button1");
						// add to pressed lookup and check to see
						// if all
						// have been pressed
						buttonPressedLookup.put(button, true);
						// Replacing the value of an existing key does not add entries, so the
						// enumeration continues over the same buttons.
						buttonsToPress--;

						if (buttonsToPress <=0){
							// The bit test keeps the button objective from being added twice, e.g.
							// if the count drops below zero.
							if( (ObjectivesCurrentlyAchieved & BUTTON_OBJECTIVE) != BUTTON_OBJECTIVE ){							
								ObjectivesCurrentlyAchieved +=BUTTON_OBJECTIVE;
								mHUD.detachChild(buttonIcon);
							}
						}
					}
				}
			}
		}


	}

	/**
	 * Tests each still-visible exit ball against the player; a pickup counts the ball down, shows
	 * how many remain, or on the last one sets the ball bit and removes the ball icon, then
	 * vibrates, plays a sound and hides the ball.
	 */
	public void processExitBallsCollisions() {
		IPlayerInfoProvider playerinfo = this.getPlayerInfoProvider();
		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
		ICameraInfoProvider camerainfo = this.getCameraInfoProvider();
		HUD mHUD = getHUD();

		for (AnimatedSprite exitBall : exitBallsList) {
			if (exitBall.isVisible()) {
				if (playersprite.collidesWith(exitBall)) {
					// Example with three balls: pickups leave 2 and 1, each showing a to-collect
					// message, and the third reaches 0 and takes the else branch.
					ballstocollect--;
					// The floating message drifts up and left from the camera centre for two
					// seconds.
					if (ballstocollect > 0) {
						String collectext = getLocalisedString(
								R.string.X_to_collect,
								new Object[] { ballstocollect });
						EffectsText text = this
						.getBonusScoreManager().addText(
								collectext,
								camerainfo.getBoundCamera().getWidth() / 2,
								camerainfo.getBoundCamera().getHeight() / 2);
						text.setColour(200, 100, 200, 0);

						text.setTimeToLive(2000);
						text.setVelocity(-0.1f, -0.1f);
						text.setVisible(true);
						text.startCountdownToLive();
					}
					else{
						// The ball bit is added only once, so a count that falls past zero cannot
						// add it again.
						if( (ObjectivesCurrentlyAchieved & BALL_OBJECTIVE) != BALL_OBJECTIVE ){							
							ObjectivesCurrentlyAchieved +=BALL_OBJECTIVE;
							mHUD.detachChild(ballIcon);
						}
					}

					this.VibratePhone(60);
					if (GameConfiguration.isSoundOn())
						this.getSoundManager().PlaySound("Bonus1");

					// Hiding the ball takes it out of the visible test, so the same ball is not
					// collected twice.
					exitBall.setVisible(false);
				}
			}
		}


	}

	/**
	 * When the player's health is at or below zero, attaches the out-of-energy ticker and
	 * registers a shrink effect on the player sprite.
	 */
	private void processPlayerHealthStatus() {
		IPlayerInfoProvider player = this.getPlayerInfoProvider();
		if (player.getCurrentHealthLevel() <= 0) {
			HUD mHUD = getHUD();
			String outofenergy = getLocalisedString(R.string.OutOfEnergy, null);
			healthGone = new TickerText(200, 200, pFont, outofenergy,
					HorizontalAlign.CENTER, 4);
			mHUD.attachChild(healthGone);

			// The player grows from scale 1 to 3 over one second, then shrinks from 3 to 0 over
			// two seconds; the empty listener reacts to neither stage.
			SequenceEntityModifier entityModifier = new SequenceEntityModifier(
					new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
						@Override
						public void onSubSequenceStarted(
								IModifier<IEntity> pSubSequenceShapeModifier,
								IEntity pRectangle, int pIndex) {
						}

						@Override
						public void onSubSequenceFinished(
								IModifier<IEntity> pSubSequenceShapeModifier,
								IEntity pRectangle, int pSubSequenceIndex) {

						}
					}, new ScaleModifier(1, 1, 3), new ScaleModifier(2, 3, 0f));
			entityModifier.setRemoveWhenFinished(true);
			player.getPlayerAnimatedSprite().registerEntityModifier(
					entityModifier);

		}
	}

	/**
	 * fades the scene to black around the designated shape
	 */
	@Override
	public void fadeOutShape(Scene mScene, AnimatedSprite pBall) {
		// large black rectangle centred on the shape, faded in over 2 seconds

		final Rectangle shape = new Rectangle(pBall.getX() - 2000,
				pBall.getY() - 2000, 4000, 4000);
		// The rectangle is 4000 pixels square with its top-left 2000 pixels up and left of the
		// sprite's top-left, so it covers the scene around the player.
		shape.setColor(0.0f, 0.0f, 0.0f);
		mScene.attachChild(shape);

		// Fades the black layer from clear to opaque over two seconds.
		final IEntityModifier modifier = new AlphaModifier(2,
				0.0f, 1f);
		shape.registerEntityModifier(modifier);
		// Alpha blending is needed for the rectangle's changing alpha to show as a fade.
		shape.setBlendFunction(
					GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void displayEndLevelObjectives() {

	}

	/**
	 * Removes the level banner at the end of the first intro stage.
	 */
	public void detachLevelStart(HUD mHUD) {
		mHUD.detachChild(levelStart);
	}

	/**
	 * Destroys every laser body in its physics world and hides the laser sprites, then shows the
	 * exit-open ticker and marks the exit open; Update calls it only while the exit is closed.
	 */
	public void openExit(HUD mHUD) {
		// remove laser balls from game
		for (Body lasers : laserList) {
			// The bodies stay in laserList after being destroyed; the list is emptied in
			// clearAllObjects.
			lasers.getWorld().destroyBody(lasers);
		}

		// Sprites are hidden rather than detached.
		for (AnimatedSprite las : laserSpriteList) {
			las.setVisible(false);
		}

		String exitopentext = getLocalisedString(R.string.ExitOpen, null);
		exitOpenTickerText = new TickerText(280, 200, levelTimeUpFont,
				exitopentext, HorizontalAlign.CENTER, 8);
		mHUD.attachChild(exitOpenTickerText);
		this.isExitOpen=true;
	}

	
	/**
	 * Stacks the three icons on the left, centred vertically. The stack starts half of three icon
	 * heights above the middle. The icons are attached to the HUD here.
	 */
	public void displayLevelObjectives() {
		//set up icons for each level objective - 3 icons stacked vertically: time, button, ball
		float iconXPosition = 20;
		// Example: with a camera height of 480 and 100-pixel icons the stack starts at 240 - 150 =
		// 90.
		float iconYPosition = (GameConfiguration.CAMERA_HEIGHT/2)-(iconTimeBoxFaceTextureRegion.getHeight() * 3 / 2);

		// Continuing the example, the time icon sits 10 pixels higher, at 80.
		timeIcon = new AnimatedSprite(iconXPosition, iconYPosition-10f, iconTimeBoxFaceTextureRegion);
		iconYPosition = timeIcon.getY()+timeIcon.getHeight();

		// Each following icon sits 10 pixels below the one above: the button icon at 80 + 100 + 10
		// = 190 and the ball icon at 300.
		buttonIcon = new AnimatedSprite(iconXPosition, iconYPosition+10f, iconButtonBoxFaceTextureRegion);
		iconYPosition = buttonIcon.getY()+ buttonIcon.getHeight();

		ballIcon = new AnimatedSprite(iconXPosition, iconYPosition+10f, iconBallsBoxFaceTextureRegion);
		getHUD().attachChild(timeIcon);
		getHUD().attachChild(buttonIcon);
		getHUD().attachChild(ballIcon);


	}
	
	/**
	 * Shows the localised go text centred on the given scene with a fade effect and then puts up
	 * the objective icons; Update calls it at the start of the second intro stage.
	 */
	public void goText(Scene mHUD) {
		String gotext = getLocalisedString(R.string.Go, null);
		// Three one-second fades from clear to opaque run one after another, so the text flashes
		// in three times; the listener does nothing.
		SequenceEntityModifier entityModifier = new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}
				},
				new AlphaModifier(1, 0, 1),
				new AlphaModifier(1, 0, 1),
				new AlphaModifier(1, 0, 1)
				);
		entityModifier.setRemoveWhenFinished(true);
		// The first position is replaced just below, once the text size is known.
		go = new TickerText(GameConfiguration.CAMERA_WIDTH/2 - 50,GameConfiguration.CAMERA_HEIGHT/2 - 50,goTextFont,
				gotext, HorizontalAlign.CENTER, 10);
		// Centres the text using its scaled size, e.g. a 200-wide text on an 800-wide camera
		// starts at x 300.
		go.setPosition(GameConfiguration.CAMERA_WIDTH/2 - go.getWidthScaled()/2,GameConfiguration.CAMERA_HEIGHT/2 - go.getHeightScaled()/2);
		go.registerEntityModifier(entityModifier);
		go.setBlendFunction(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mHUD.attachChild(go);
		
		// The objective icons appear together with the go text.
		displayLevelObjectives();
	}

	public void detachLevelGoText(HUD mHUD) {
		mHUD.detachChild(go);
	}

	
	
	/**
	 * Null checks let this run before displayLevelObjectives has created the icons.
	 */
	public void detachLevelObjectiveIcons(HUD mHUD) {
		if (timeIcon !=null)
			mHUD.detachChild(timeIcon);
		if (buttonIcon !=null)
			mHUD.detachChild(buttonIcon);
		if (ballIcon !=null)
			mHUD.detachChild(ballIcon);
	}
	
	public void detachExitOpenTextFromHud(HUD mHUD) {
		mHUD.detachChild(exitOpenTickerText);
	}

	/**
	 * Returns the same font as getFont.
	 */
	public Font getfont() {
		return pFont;
	}

	/**
	 * Recomputes the countdown, advances the intro, refreshes the timer, checks buttons, balls and
	 * health, opens the exit once every needed objective is met and removes the exit-open text
	 * three seconds later.
	 */
	@Override
	public void Update() {
		//call every loop - use to check for both time actions and possible button actions.
		HUD mHUD = getHUD();
		
		// Recomputed from the wall clock every frame; extendTimeRemaining and reduceTimeRemaining
		// move the start time, so their seconds are kept. Example: allowance 120, started 45.7 s
		// ago, so 45 whole seconds have passed and 75 remain.
		int secondPassedSinceLevelStarted = (int) Math.floor((System.currentTimeMillis() - LevelStartedAtTimestamp)/1000);
		setTimeRemaining( getTotalLevelTimeAllowed() - secondPassedSinceLevelStarted );
		
		// The first Update after LevelStart stamps the stage time; the banner is removed on the
		// first call at least 3000 ms after that stamp.
		if (this.StartLevelTextIntroduction){
			if (StartLevelTextIntroductionStartTime ==0){
				StartLevelTextIntroductionStartTime = System.currentTimeMillis();
			}
			else{
				if(StartLevelTextIntroductionStartTime+3000 <= System.currentTimeMillis()){
					//set to end 
					this.StartLevelTextIntroduction=false;
					this.StartLevelGoText = true;
					//destroy the graphic and move to the next step!
					detachLevelStart(mHUD);

				}
			}
		}
		else if  (this.StartLevelGoText){
			// Stamping and showing the go text happen on the same call, and it is removed on the
			// first call 2000 ms or more later.
			if (StartLevelGoTextStartTime ==0){
				StartLevelGoTextStartTime = System.currentTimeMillis();
				goText(mHUD);
			}
			else{
				if((StartLevelGoTextStartTime+2000) <= System.currentTimeMillis()){
					//set to end 
					this.StartLevelTextIntroduction=false;
					this.StartLevelGoText = false;
					//destroy the graphic and move to the next step!
					detachLevelGoText(mHUD);

				}
			}
		}

		// Runs on every call, also during the intro, so the HUD timer keeps counting while the
		// banner shows.
		updateTime(TimeRemaining, getScene(), getHUD());

		processExitButtonCollisions();
		processExitBallsCollisions();

		processPlayerHealthStatus();
		
		//if exit is not open, and all non time objectives are in the level have been met, then open exit
		if (!this.isExitOpen && this.NoneTimeObjectivesInLevel && (ObjectivesCurrentlyAchieved ==ObjectivesToMeet) ){
			// Stamped before openExit so the three-second removal below is timed from this call.
			exitTextattachedatTime = System.currentTimeMillis();
			openExit(getHUD());
		}
		
		// Runs on every call after the three seconds have passed while the exit is open.
		if (this.isExitOpen && System.currentTimeMillis()> exitTextattachedatTime+3000){
			detachExitOpenTextFromHud(getHUD());
		}
	}

	/**
	 * Builds the HUD countdown text, sized to hold the formatted string with a five-digit number,
	 * and the hidden large countdown that updateTime fills in near the end.
	 */
	private void createTime(HUD mHUD) {
		String timetextmin = getLocalisedString(R.string.HUDTimeLeft,
				new Object[] { "0" });
		// ChangeableText capacity is fixed when it is made, so the longest expected text sets the
		// length.
		String timetextmax = getLocalisedString(R.string.HUDTimeLeft,
				new Object[] { "00000" });
		LevelTime = new ChangeableText(LevelTimeXPosition,
				LevelTimeYPosition, tFont, timetextmin,
				timetextmax.length());
		mHUD.attachChild(LevelTime);
		
		// an extra timer at end of level - for effect in visibilty
		LevelTimeFinished = new ChangeableText(300,
				200, levelTimeUpFont, "",
				HorizontalAlign.CENTER, 10);
		// Attached with empty text so it shows nothing until the last seconds.
		mHUD.attachChild(LevelTimeFinished);
		
	}

	/**
	 * Writes the remaining seconds to the HUD timer; at zero or below it shows 0, removes the
	 * large countdown and attaches the time-up ticker, and at five seconds or fewer it also
	 * updates the large pulsing countdown.
	 */
	public void updateTime(int timeRemaining, Scene mScene, HUD mHUD) {

		// Negative values are shown as 0 rather than as a negative count.
		if (timeRemaining <= 0) {
			
			String timetext = this.getLocalisedString(R.string.HUDTimeLeft,
					new Object[] { "0"});
			LevelTime.setText(timetext);

			mHUD.detachChild(LevelTimeFinished);
			timeUp = new TickerText(280, 200, levelTimeUpFont,
					getLocalisedString(R.string.TIME_UP, new Object[] {}),
					HorizontalAlign.CENTER, 4);
			mHUD.attachChild(timeUp);
		}
		else if (timeRemaining >= 0) {
			String timetext = this.getLocalisedString(R.string.HUDTimeLeft,
					new Object[] { "" + timeRemaining});
			LevelTime.setText(timetext);
		}

		// For the last five seconds and below, a second, larger countdown pulses. Its looping
		// modifier is registered once, on the first call, while the text is still empty.
		if (timeRemaining <= 5){
			
			String timetext = this.getLocalisedString(R.string.HUDTimeLeft,
					new Object[] { "" +timeRemaining});
			// Read before setText so the empty starting text can mark the first call in this
			// range.
			final boolean pulseStarted = LevelTimeFinished.getText().length() > 0;
			LevelTimeFinished.setText(timetext);
			LevelTimeFinished.setBlendFunction(
					GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// Example: the first call with 5 seconds finds empty text and registers the pulse;
			// calls at 4, 3 and below find text and skip it.
			if (!pulseStarted){
				// Each loop fades the text in over one second while scaling it from 1 to 3 over
				// 1.5 seconds, repeating.
				LoopEntityModifier entityModifier = new LoopEntityModifier(new
						ParallelEntityModifier(
								new AlphaModifier(1, 0, 1),
								new ScaleModifier(1.5f,1,3)
								)
						);
				entityModifier.setRemoveWhenFinished(true);
				LevelTimeFinished.registerEntityModifier(entityModifier);
			}

		}

	}

	public Font getFont() {
		return pFont;
	}

	public Font getgFont() {
		return goTextFont;
	}

	/**
	 * Adds seconds and moves the start stamp the same amount later; for example adding 10 moves
	 * the stamp 10,000 ms later, so Update's next recomputation also gives 10 more seconds.
	 */
	@Override
	public void extendTimeRemaining(int seconds) {
		this.TimeRemaining += seconds;
		// Multiplying by 1000L keeps the product in long arithmetic.
		LevelStartedAtTimestamp += seconds * 1000L;

	}

	/**
	 * Removes seconds and moves the start stamp earlier by the same amount, so Update's
	 * recomputation keeps the loss.
	 */
	@Override
	public void reduceTimeRemaining(int seconds) {
		this.TimeRemaining -= seconds;
		LevelStartedAtTimestamp -= seconds * 1000L;
	}

	/**
	 * Sets only the field; the next Update recomputes it from the start stamp, so a direct set
	 * holds until then.
	 */
	@Override
	public void setTimeRemaining(int seconds) {
		this.TimeRemaining = seconds;
	}
	
	@Override
	public int getTimeRemaining() {
		return this.TimeRemaining;
	}

	/**
	 * The time objective is fixed on.
	 */
	@Override
	public boolean isTimeObjective() {
		return true; // this is always a selected objective
	}

	/**
	 * Has no effect; the time objective stays on.
	 */
	@Override
	public void setTimeObjective(boolean timeObjective) {
		//cannot be set to false, default selected for all games
	}

	/**
	 * Zero until isLevelCompleted finishes the level.
	 */
	@Override
	public long getLevelFinishedAtTime() {
		return LevelFinishedAt;
	}

	
	/**
	 * On the first call that finds the player on an exit, awards ten points per remaining second
	 * as a bonus, shows it, plays a sound and reports the level-up achievement once; on a later
	 * call, still on an exit and after the bonus text has died, shows the level-complete text,
	 * fades the scene, removes the timers and time icon, stamps the finish time and returns true.
	 */
	@Override
	public boolean isLevelCompleted() {
		ICameraInfoProvider camerainfo = this.getCameraInfoProvider();
		ISoundManager soundManager = getSoundManager();
		IEffectsTextDisplayManager bonusDisplayManager = getBonusScoreManager();
		ICurrentScoreAccumulator scoreManager = getCurrentScoreAccumulator();
		boolean LevelHasCompleted=false;

		// exit reached - points converted to bonus
		IPlayerInfoProvider playerinfo = this.getPlayerInfoProvider();
		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
		final Scene mScene = this.getScene();
		HUD mHUD = getHUD();

		for (AnimatedSprite exit : exitList) {
			if (playersprite.collidesWith(exit)) {
				if (this.exitBonusTextScore == null) {

					// Example: 42 seconds left gives a bonus of 420, shown as **420**.
					int score = getTimeRemaining() * 10;
					this.exitBonusTextScore = bonusDisplayManager.addText(
							"**" + score + "**",
							camerainfo.getBoundCamera().getWidth() / 2,
							camerainfo.getBoundCamera().getHeight() / 2);
					exitBonusTextScore.setColour(200, 200, 100, 0.2f);
					// The bonus text lives 750 ms, so completion comes no sooner than a later call
					// after that time.
					exitBonusTextScore.setTimeToLive(750);
					exitBonusTextScore.setVelocity(-0.2f, 0);
					exitBonusTextScore.startCountdownToLive();
					exitBonusTextScore.setScale(1.2f);

					// add to score for level
					scoreManager.addScore(score);

					if (GameConfiguration.isSoundOn())
						soundManager.PlaySound("Bonus");

					// The achieved flag ensures the achievement is reported once even across
					// repeated exit touches.
					if (!this.LevelUpAchievement.isAchieved()){
						System.out.println("Reporting Level Up Achievement...");
						this.reportAchievement(getGalaxyBallBaseGameActivity(), LevelUpAchievement, LevelUpAchievement.getSocialAchievementId(), 
								getLocalisedString("AchievementTimeBeaten", 
										new Object[]{GameConfiguration.getCurrentLevelConfiguration().Id, LevelUpAchievement.getTarget()}));
						LevelUpAchievement.setAchieved();
					}
				} else {
					// Until the bonus text dies this branch does nothing and the method returns
					// false.
					if (exitBonusTextScore.isDead()) {

						detachExitOpenTextFromHud(getHUD());
						levelCompleteTickerText = new TickerText(
								220,
								200,
								pFont,
								getLocalisedString(R.string.LevelComplete,
										new Object[] {}),
										HorizontalAlign.CENTER, 10);
						mHUD.attachChild(levelCompleteTickerText);

						// Darkens the scene around the player as the level ends.
						fadeOutShape(mScene, playersprite);
						mHUD.detachChild(LevelTime);
						mHUD.detachChild(LevelTimeFinished);
						mHUD.detachChild(timeIcon);
						
						// Recorded so callers can read when the level ended through
						// getLevelFinishedAtTime.
						this.LevelFinishedAt = System.currentTimeMillis();  
						
						LevelHasCompleted=true;
					}
				}
			}
		}
		
		
		return LevelHasCompleted;
	}
	
	/**
	 * Shows the achievement's sprite on the HUD, fades it in briefly, then spins, grows, fades and
	 * moves it off towards the bottom-right corner, clearing the in-game notification when done;
	 * nothing happens if the achievement has no sprite.
	 */
	public void DisplayEndOfLevelAchievement(LevelAchievement achievement, float x, float y)
	{
		// this will show the achievement when it is attained and then
		// spin, scale and fade it out
		HUD mHUD = getHUD();
		
		// 0.1 s fade-in, then 1.5 s of fading to clear, scaling 1 to 3, moving from the camera
		// centre to the far corner and turning 720 degrees together.
		SequenceEntityModifier entityModifier = new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Clearing runs when the whole sequence ends, after about 1.6 seconds.
						clearInGameLevelAchievementNotification(achievement);
					}
				},
				new AlphaModifier(0.1f, 0, 1),
				new ParallelEntityModifier(
						new AlphaModifier(1.5f, 1, 0),
						new ScaleModifier(1.5f,1,3),
						new MoveModifier(1.5f,
								(GameConfiguration.CAMERA_WIDTH/2),
								GameConfiguration.CAMERA_WIDTH,
								(GameConfiguration.CAMERA_HEIGHT/2),
								GameConfiguration.CAMERA_HEIGHT),
						new RotationModifier(1.5f, 0, 720))
				);
		// The modifier is removed from the sprite once it has run.
		entityModifier.setRemoveWhenFinished(true);
		AnimatedSprite sprite = achievement.getAchievementSprite(getGalaxyBallBaseGameActivity());

		if(sprite!=null){
			// The given position is replaced by the centred one just below, so x and y do not
			// decide where the sprite shows.
			sprite.setPosition(x,y);
			sprite.setVisible(true);
			// centre the sprite on screen
			sprite.setPosition(GameConfiguration.CAMERA_WIDTH - (GameConfiguration.CAMERA_WIDTH/2) - (sprite.getWidth() /2), 
					GameConfiguration.CAMERA_HEIGHT - (GameConfiguration.CAMERA_HEIGHT/2) - (sprite.getHeight() /2) );

			// The move stage starts from the camera centre, so the centred spot applies only
			// during the short fade-in.
			sprite.registerEntityModifier(entityModifier);

			sprite.setBlendFunction(
					GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mHUD.attachChild(sprite);

		}
		
	}

	/**
	 * Reports failure when no time is left or the player's health is at or below zero; either one
	 * is enough.
	 */
	@Override
	public boolean isLevelFailed() {
		IPlayerInfoProvider player = this.getPlayerInfoProvider();
		boolean failed=false;
		// check if time is up
		if (this.getTimeRemaining()<=0)
			failed=true;

		// check if all out of health
		if (player.getCurrentHealthLevel()<=0)
			failed=true;
		
		return failed;
	}
	
	@Override
	public void LevelStart() {

		HUD mHUD = getHUD();
			// Banner text is the word LEVEL followed by the current level number, with alpha
			// blending set before attaching.
			levelStart = new TickerText(260,
					180,
					pFont,
					"LEVEL " + GameConfiguration.getCurrentLevelNumber(),
					HorizontalAlign.CENTER, 6);
			levelStart.setBlendFunction(
					GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mHUD.attachChild(levelStart);
		
		// The countdown in Update is measured from this stamp, so the level clock starts here.
		LevelStartedAtTimestamp=System.currentTimeMillis();//record when level started
		// Resetting both stage stamps to 0 makes the next Update start the intro afresh, even
		// after an earlier run.
		StartLevelTextIntroduction = true;
		StartLevelTextIntroductionStartTime=0;
		StartLevelGoText = false;
		StartLevelGoTextStartTime=0;
		
	}

	
}
