/*
 * Turns the object groups of a level's TMX map into hazard, pickup and wall objects, then applies
 * their effects to the player on each update. Texture atlases must be loaded first, because every
 * sprite built in initialiseObjects draws from their regions. Sprite objects are tested each
 * update for overlap with the player's sprite, most only while their top-left corner lies inside
 * the camera view. Smash walls, plain walls and poo areas instead get static Box2D bodies tagged
 * with String user data, and onCollision routes contacts to them by those tags. Scale and
 * invisibility effects share one timestamp field and expire 4000 ms after they start.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IEffectsTextDisplayManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class WallManager extends BaseLevelObjectManager {

	/**
	 * Shared fixture for every smash wall body: density 1, elasticity 0.5 and friction 0.5, in the
	 * order PhysicsFactory.createFixtureDef takes them.
	 */
	private static final FixtureDef SMASHWALLFIXTUEDEF = PhysicsFactory.createFixtureDef(1 , 0.5f , 0.5f);
	private BitmapTextureAtlas scaleupBitmapTextureAtlas;
	private TiledTextureRegion scaleupBoxFaceTextureRegion;

	private BitmapTextureAtlas wallcrackBitmapTextureAtlas;
	private TiledTextureRegion wallcrackBoxFaceTextureRegion;

	private BitmapTextureAtlas instructionsBitmapTextureAtlas;
	private TiledTextureRegion iconinstructionsBoxFaceTextureRegion;
	private TiledTextureRegion arrowinstructionsBoxFaceTextureRegion;
	private TiledTextureRegion buttoninstructionsBoxFaceTextureRegion;

	private BitmapTextureAtlas trackBitmapTextureAtlas;
	private TiledTextureRegion trackBoxFaceTextureRegion;

	private TiledTextureRegion scaledownBoxFaceTextureRegion;
	private BitmapTextureAtlas smashwallBitmapTextureAtlas;

	private TiledTextureRegion inviswallBoxFaceTextureRegion;
	private TiledTextureRegion stomperwallBoxFaceTextureRegion;
	private TiledTextureRegion smashwallBoxFaceTextureRegion;
	private BitmapTextureAtlas hscaleupBitmapTextureAtlas;
	private TiledTextureRegion hscaleupBoxFaceTextureRegion;
	private TiledTextureRegion hscaledownBoxFaceTextureRegion;
	private BitmapTextureAtlas speederLRBitmapTextureAtlas;
	private BitmapTextureAtlas speederUDBitmapTextureAtlas;
	private TiledTextureRegion speederrightBoxFaceTextureRegion;
	private TiledTextureRegion speederleftBoxFaceTextureRegion;
	private TiledTextureRegion speederupBoxFaceTextureRegion;
	private TiledTextureRegion speederdownBoxFaceTextureRegion;
	private BitmapTextureAtlas walsmashanimBitmapTextureAtlas;
	private TiledTextureRegion wallsmashanimBoxFaceTextureRegion;

	/**
	 * At most one of isScaledUp and isScaledDown is true, since each pickup that sets one clears
	 * the other; each is compared with scaledTime to end its effect.
	 */
	private boolean isScaledUp=false;
	private boolean isScaledDown=false;


	private ArrayList<AnimatedSprite> scaleupList = new ArrayList<AnimatedSprite>();

	
	private ArrayList<AnimatedSprite> scaledownList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> hscaledownList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> hscaleupList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> wallcrack = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> ball2List = new ArrayList<AnimatedSprite>();
	/**
	 * Maps each smash wall's static body to the sprite drawn for it, so a Box2D contact can be
	 * traced back to the sprite whose tile should advance; its key set is also the list of smash
	 * walls searched on each contact.
	 */
	private Hashtable<Body, AnimatedSprite> SmashWallBodySpritesLookup = new Hashtable<Body, AnimatedSprite>();
	/**
	 * Hit count per smash wall body, starting at 0 when the wall is built; a wall breaks when its
	 * count reaches 4.
	 */
	private Hashtable<Body, Integer> SmashWallBodyHits = new Hashtable<Body, Integer>();
	private ArrayList<AnimatedSprite> speederupList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> speederdownList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> speederrightList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> speederleftList = new ArrayList<AnimatedSprite>();
	private ArrayList<Body> regularWallBodies = new ArrayList<Body>();
	private ArrayList<Body> pooBodies = new ArrayList<Body>();
	private ArrayList<AnimatedSprite> invisList = new ArrayList<AnimatedSprite>();
	private boolean isInvis=false;
	private ArrayList<AnimatedSprite> stomperList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> trackList=new ArrayList<AnimatedSprite>();
	/**
	 * Start time in milliseconds of the latest scale or invisibility effect. All three effects
	 * share it, so starting any one of them moves the 4000 ms deadline of any other still running.
	 */
	long scaledTime;
	private Random  rand = new Random();
	
	public WallManager(NBBaseGameActivity base) {
		
		super(base);
		
	}

	/**
	 * Runs the per-frame checks in a fixed order, and later checks can overwrite the player
	 * velocity set by earlier ones. For example, if the player touches a right speeder, a stomper
	 * and a track in one update, the speeder sets (20, 0), the stomper then reads x velocity 20
	 * and sets (-5, 5), and the track finally sets (20, -10). Scale-up runs before scale-down, so
	 * touching both kinds in one update ends at scale 0.5.
	 */
	@Override
	public void Update() {

		processPlayerScaleUpCollisions();
		processPlayerScaleDownCollisions();
		processSpeederCollisions();
		processwallcrackCollisions();
		processInvisCollisions();
		processStomperCollisions();
		processTrackCollisions();
	}

	/**
	 * Loads every image into atlases and registers them; this must run before initialiseObjects,
	 * which builds sprites from these regions. Each region sits at its own offset so strips never
	 * overlap, and the last two arguments give the tile columns and rows of the strip.
	 */
	@Override
	public void InitialiseTextures() {	 
		
		// Two tiles side by side: tile 0 is the intact look, and processwallcrackCollisions moves
		// a crack wall to tile 1 once.
		wallcrackBitmapTextureAtlas = new BitmapTextureAtlas(64,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		wallcrackBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(wallcrackBitmapTextureAtlas, base, "wallcrack.png", 0, 0,2,1);
		
		
		// Three instruction strips stacked in one 512x512 atlas at y offsets 0, 128 and 256.
		instructionsBitmapTextureAtlas = new BitmapTextureAtlas(512,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		buttoninstructionsBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(instructionsBitmapTextureAtlas, base, "buttoninstructions.png", 0, 0,2,1);
		iconinstructionsBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(instructionsBitmapTextureAtlas, base, "ballinstructions.png", 0, 128,2,1);
		arrowinstructionsBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(instructionsBitmapTextureAtlas, base, "arrow.png", 0, 256,2,1);
	
		
		trackBitmapTextureAtlas = new BitmapTextureAtlas(512,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		trackBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(trackBitmapTextureAtlas, base, "track.png", 0, 0,2,1);
		
		
	
		// One 256x1024 atlas holds four strips at y offsets 0, 256, 512 and 768: scale-up,
		// scale-down, invisibility and a single-tile stomper.
		scaleupBitmapTextureAtlas = new BitmapTextureAtlas(256,1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		scaleupBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(scaleupBitmapTextureAtlas, base, "scaleup.png", 0, 0,4,1);
		scaledownBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(scaleupBitmapTextureAtlas, base, "scaledown.png", 0, 256,2,1);
		smashwallBitmapTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		smashwallBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(smashwallBitmapTextureAtlas, base, "wallsmash.png", 0, 0,4,1);
		inviswallBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(scaleupBitmapTextureAtlas, base, "invisibility.png", 0, 512,4,1);
		stomperwallBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(scaleupBitmapTextureAtlas, base, "stomper.png", 0, 768,1,1);
		// The horizontal variants are laid out as one column of two tiles (1 by 2), stacked at y 0
		// and 256.
		hscaleupBitmapTextureAtlas = new BitmapTextureAtlas(256,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		hscaleupBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hscaleupBitmapTextureAtlas, base, "Hscaleup.png", 0, 0,1,2);
		hscaledownBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(hscaleupBitmapTextureAtlas, base, "Hscaledown.png", 0, 256,1,2);
		
		// Left and right speeders share one atlas split vertically at y 128, while up and down
		// speeders share another split horizontally at x 128.
		speederLRBitmapTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		speederUDBitmapTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		speederrightBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(speederLRBitmapTextureAtlas, base, "speeder.png", 0, 0,2,1);
		speederleftBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(speederLRBitmapTextureAtlas, base, "speederleft.png", 0, 128,2,1);
		speederupBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(speederUDBitmapTextureAtlas, base, "speederup.png", 0, 0,2,1);
		speederdownBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(speederUDBitmapTextureAtlas, base, "speederdown.png", 128, 0,2,1);
		walsmashanimBitmapTextureAtlas = new BitmapTextureAtlas(512,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		wallsmashanimBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(walsmashanimBitmapTextureAtlas, base, "wallsmashanim.png", 0, 0,4,1);

		
		// Registers the same nine atlases that ClearTextures unregisters, so an atlas added above
		// needs an entry in both methods.
		registerTexture(walsmashanimBitmapTextureAtlas);
		registerTexture(scaleupBitmapTextureAtlas);
		registerTexture(smashwallBitmapTextureAtlas);
		registerTexture(hscaleupBitmapTextureAtlas);
		registerTexture(speederLRBitmapTextureAtlas);
		registerTexture(speederUDBitmapTextureAtlas);
		registerTexture(wallcrackBitmapTextureAtlas);
		registerTexture(trackBitmapTextureAtlas);
		registerTexture(instructionsBitmapTextureAtlas);
		
		

	}

	/**
	 * Unregisters the nine atlases that InitialiseTextures registered; the order of release does
	 * not need to match the order of loading.
	 */
	@Override
	public void ClearTextures() {
		
		unregisterTexture(instructionsBitmapTextureAtlas);
		unregisterTexture(walsmashanimBitmapTextureAtlas);
		unregisterTexture(scaleupBitmapTextureAtlas);
		unregisterTexture(smashwallBitmapTextureAtlas);
		unregisterTexture(hscaleupBitmapTextureAtlas);		
		unregisterTexture(speederLRBitmapTextureAtlas);
		unregisterTexture(speederUDBitmapTextureAtlas);
		unregisterTexture(wallcrackBitmapTextureAtlas);
		unregisterTexture(trackBitmapTextureAtlas);
	}

	/**
	 * Unloads the vertex buffer of every tracked sprite and empties each list, so a following
	 * initialiseObjects starts from empty collections. Instruction sprites are not kept in any
	 * list, so none of these loops reaches them. The Box2D bodies in regularWallBodies and
	 * pooBodies are only dropped from the lists here, not destroyed by this method.
	 */
	@Override
	public void clearAllObjects() {
		
		for (AnimatedSprite sprite:scaledownList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		scaledownList.clear();

		for (AnimatedSprite sprite:scaleupList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		scaleupList.clear();

		for (AnimatedSprite sprite:hscaledownList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		hscaledownList.clear();

		for (AnimatedSprite sprite:hscaleupList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		hscaleupList.clear();
	
		for (AnimatedSprite sprite:speederupList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		speederupList.clear();
		for (AnimatedSprite sprite:speederdownList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		speederdownList.clear();
		for (AnimatedSprite sprite:speederleftList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		speederleftList.clear();
		for (AnimatedSprite sprite:speederrightList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		speederrightList.clear();
		// Smash wall sprites are reached through the body lookup, and both smash wall tables are
		// cleared together so no hit count is left without its sprite.
		for (AnimatedSprite sprite:SmashWallBodySpritesLookup.values())
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		SmashWallBodySpritesLookup.clear();
		SmashWallBodyHits.clear();
		
		for (AnimatedSprite sprite:stomperList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		
		stomperList.clear();
		
		for (AnimatedSprite sprite:trackList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		
		trackList.clear();
		
		for (AnimatedSprite sprite:wallcrack)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		
		wallcrack.clear();
		
		for (AnimatedSprite sprite:invisList)
		{
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		
		invisList.clear();
		regularWallBodies.clear();
		pooBodies.clear();
		
	}
	
	

	/**
	 * Walks every object group of the map and, for each kind whose property is "true", builds one
	 * object per TMX object at its map position. A group carrying several of these properties gets
	 * every matching kind, since each test is a separate if. Sprites are attached to the scene and
	 * recorded in the list that Update scans, while entries from the wall and poo groups become
	 * hidden rectangles backed by static bodies.
	 */
	@Override
	public void initialiseObjects() {

		TMXTiledMap map = this.getTMXTiledMap();

		for (final TMXObjectGroup group : map.getTMXObjectGroups()) { 
			
			

			if(group.getTMXObjectGroupProperties().containsTMXProperty("speederright", "true")){
				// This is our "speederright" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					// Speeder, track, scale, invisibility and stomper sprites of one kind all
					// share a single texture region, unlike the cloned regions given to crack,
					// smash and instruction sprites.
					AnimatedSprite speederrightsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), speederrightBoxFaceTextureRegion);

					speederrightsprite.setCullingEnabled(true);

					this.getScene().attachChild(speederrightsprite);
					// Tiles change every 200 ms.
					speederrightsprite.animate(200);
					speederrightList.add(speederrightsprite);
					
					

				}
			}
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("wallcrack", "true")){
				// This is our "wallcrack" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					// Each crack wall gets its own clone of the region, because nextTile moves
					// this sprite to tile 1 on touch while the other crack walls must stay at tile
					// 0.
					AnimatedSprite crackWallsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), wallcrackBoxFaceTextureRegion.clone());

					crackWallsprite.setCullingEnabled(true);

					this.getScene().attachChild(crackWallsprite);
					
					wallcrack.add(crackWallsprite);
					
					

				}
			}
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("track", "true")){
				// This is our "track" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite tracksprite = new AnimatedSprite(
							object.getX(),
							object.getY(), trackBoxFaceTextureRegion);

					tracksprite.setCullingEnabled(true);

					this.getScene().attachChild(tracksprite);
					tracksprite.animate(200);
					
					trackList.add(tracksprite);

				}
			}
			
			
			
			// Instruction sprites are only drawn and animated at 100 ms per tile; they are not
			// stored, so no update check ever tests them.
			if(group.getTMXObjectGroupProperties().containsTMXProperty("buttoninstructions", "true")){
				// This is our "buttoninstructions" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite buttoninstructionssprite = new AnimatedSprite(
							object.getX(),
							object.getY(), buttoninstructionsBoxFaceTextureRegion.clone());

					buttoninstructionssprite.setCullingEnabled(true);

					this.getScene().attachChild(buttoninstructionssprite);
					buttoninstructionssprite.animate(100);
					
					

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("iconinstructions", "true")){
				// This is our "iconinstructions" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite iconinstructionssprite = new AnimatedSprite(
							object.getX(),
							object.getY(), iconinstructionsBoxFaceTextureRegion.clone());

					iconinstructionssprite.setCullingEnabled(true);

					this.getScene().attachChild(iconinstructionssprite);
					iconinstructionssprite.animate(100);
					
					

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("arrow", "true")){
				// This is our "arrow" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite arrowsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), arrowinstructionsBoxFaceTextureRegion.clone());

					arrowsprite.setCullingEnabled(true);

					this.getScene().attachChild(arrowsprite);
					arrowsprite.animate(100);
					
					

				}
			} 

			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("speederleft", "true")){
				// This is our "speederleft" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite speedleftsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), speederleftBoxFaceTextureRegion);

					speedleftsprite.setCullingEnabled(true);

					this.getScene().attachChild(speedleftsprite);
					speedleftsprite.animate(200);
				
					speederleftList.add(speedleftsprite);
					

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("speederup", "true")){
				// This is our "speederup" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite speederupsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), speederupBoxFaceTextureRegion);

					speederupsprite.setCullingEnabled(true);

					this.getScene().attachChild(speederupsprite);
					speederupsprite.animate(200);
					speederupList.add(speederupsprite);
					

				}
			} 

			
			
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("speederdown", "true")){
				// This is our "speederdown" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite speederdownsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), speederdownBoxFaceTextureRegion);

					speederdownsprite.setCullingEnabled(true);

					this.getScene().attachChild(speederdownsprite);
					speederdownsprite.animate(200);
					speederdownList.add(speederdownsprite);
					

				}
			} 
			
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("scaleup", "true")){
				// This is our "scaleup" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite scaleupsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), scaleupBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(scaleupsprite);
					 scaleupsprite.setCullingEnabled(true);
					 scaleupsprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(scaleupsprite);
					scaleupsprite.animate(200);
					// processPlayerScaleUpCollisions tests every sprite in this list on each
					// update, with no camera or visibility test.
					scaleupList.add(scaleupsprite);

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("scaledown", "true")){
				// This is our "scaledown" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite scaledownsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), scaledownBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(scaledownsprite);
					 scaledownsprite.setCullingEnabled(true);
					 scaledownsprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(scaledownsprite);
					scaledownsprite.animate(200);
					scaledownList.add(scaledownsprite);

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("hscaledown", "true")){
				// This is our "hscaledown" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite hscaledownsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), hscaledownBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(hscaledownsprite);
					 hscaledownsprite.setCullingEnabled(true);
					 hscaledownsprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(hscaledownsprite);
					hscaledownsprite.animate(200);
					hscaledownList.add(hscaledownsprite);

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("hscaleup", "true")){
				// This is our "hscaleup" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite hscaleupsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), hscaleupBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(hscaleupsprite);
					 hscaleupsprite.setCullingEnabled(true);
					 hscaleupsprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(hscaleupsprite);
					hscaleupsprite.animate(200);
					hscaleupList.add(hscaleupsprite);

				}
			}
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("invis", "true")){
				// This is our "invis" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite invissprite = new AnimatedSprite(
							object.getX(),
							object.getY(), inviswallBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(invissprite);
					 invissprite.setCullingEnabled(true);
					 invissprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(invissprite);
					invissprite.animate(200);
					invisList.add(invissprite);
					

				}
			}
			
			if(group.getTMXObjectGroupProperties().containsTMXProperty("stomper", "true")){
				// This is our "stomper" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					AnimatedSprite stompersprite = new AnimatedSprite(
							object.getX(),
							object.getY(), stomperwallBoxFaceTextureRegion);
					
					 final PhysicsHandler physicsHandler = new PhysicsHandler(stompersprite);
					 stompersprite.setCullingEnabled(true);
					 stompersprite.registerUpdateHandler(physicsHandler);
					this.getScene().attachChild(stompersprite);
					stomperList.add(stompersprite);
					
					
					// Stomp range around the start y: for y 100 and height 64, y1 is 228 (128
					// below the start) and y2 is 36, so the sprite drops 128 and then rises to 64
					// above where it began.
					float  y1 = stompersprite.getY()+128 ;
					float  y2 = stompersprite.getY() - 128 + stompersprite.getHeight();
					
					// Fast stomp down, then a slower random-length return, repeated forever
					LoopEntityModifier  entityModifier = new LoopEntityModifier(

							new SequenceEntityModifier(new MoveModifier(0.5f, stompersprite.getX(), stompersprite.getX(), stompersprite.getY(), y1), 
							new MoveModifier(2 + rand.nextInt(4), stompersprite.getX(), stompersprite.getX(), y1, y2)
							));
					// Both MoveModifiers hold fixed coordinates, so every loop pass restarts from
					// the original y. The return time of 2 to 5 seconds (2 plus nextInt(4)) is
					// drawn once per stomper when it is built, not once per pass.
					stompersprite.registerEntityModifier(entityModifier);

				}
			}
			
			
			

			if(group.getTMXObjectGroupProperties().containsTMXProperty("smashwall", "true")){
				
				// This is our "smashwall" layer. Create the sprites...
				for (final TMXObject object : group.getTMXObjects()) {

					// A cloned region lets each smash wall show its own damage tile as nextTile
					// advances it per hit.
					AnimatedSprite smashwallsprite = new AnimatedSprite(
							object.getX(),
							object.getY(), smashwallBoxFaceTextureRegion.clone());

					smashwallsprite.setCullingEnabled(true);

					// The box body takes the sprite's size and position; the "SmashWallBody" tag
					// is what onCollision matches to route contacts here.
					final Body body = PhysicsFactory.createBoxBody(getPhysicsWorld(), smashwallsprite, BodyDef.BodyType.StaticBody, SMASHWALLFIXTUEDEF);
					body.setUserData("SmashWallBody");	

					SmashWallBodySpritesLookup.put(body, smashwallsprite);
					// processSmashWallCollision reads this entry with an unboxing get, so each
					// body in the sprite lookup must also have an entry here.
					SmashWallBodyHits.put(body, 0);
					// The connector lets the physics world drive the sprite's position and
					// rotation from the body; as the body is static, the sprite stays where the
					// map placed it.
					getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(smashwallsprite, body, true, true));
					final PhysicsHandler physicsHandler = new PhysicsHandler(smashwallsprite);
					smashwallsprite.registerUpdateHandler(physicsHandler);
					
					this.getScene().attachChild(smashwallsprite);

				}	

			}
			
			// Wall and poo entries use the TMX object's own width and height, so they can be
			// rectangles of any size in the map.
			if(group.getTMXObjectGroupProperties().containsTMXProperty("wall", "true")){
				// This is our "wall" layer. Create the sprites...



				for (final TMXObject object : group.getTMXObjects()) {


					final Rectangle rect = new Rectangle(object.getX(), object.getY(), object.getWidth(), object.getHeight());
					// Density and elasticity 0, friction 0.5, for a static body.
					final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
					final Body body = PhysicsFactory.createBoxBody(getPhysicsWorld(), rect , BodyDef.BodyType.StaticBody, wallFixtureDef);
					body.setUserData("RegularWall");	
					
					regularWallBodies.add(body);



					rect.setCullingEnabled(true);
					// The rectangle exists only to size and place the body; it is hidden but still
					// attached to the scene.
					rect.setVisible(false);

					this.getScene().attachChild(rect);

				}
			}
			if(group.getTMXObjectGroupProperties().containsTMXProperty("poo", "true")){
				// This is our "poo" layer. Create the sprites...



				for (final TMXObject object : group.getTMXObjects()) {


					final Rectangle rect = new Rectangle(object.getX(), object.getY(), object.getWidth(), object.getHeight());
					final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
					final Body body = PhysicsFactory.createBoxBody(getPhysicsWorld(), rect , BodyDef.BodyType.StaticBody, wallFixtureDef);
					// Tagged "PooBody" so that any contact with the player goes to
					// processPooCollision.
					body.setUserData("PooBody");	
					
					pooBodies.add(body);



					rect.setCullingEnabled(true);
					rect.setVisible(false);

					this.getScene().attachChild(rect);

				}
			}

		}

	}
	
	/**
	 * Hides the player's sprite for 4000 ms after it overlaps a visible invisibility pickup that
	 * is on screen. isInvis blocks retriggering, so touching pickups again while invisible does
	 * not extend the time. Only the sprite's visibility changes here; the player's body is left as
	 * it is.
	 */
	public void processInvisCollisions(){


		IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
		ICameraInfoProvider camerainfo= getCameraInfoProvider();

		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();

		for(AnimatedSprite invis:invisList){

			// Skips any object whose top-left corner is on or beyond a camera edge; for example,
			// an x equal to the camera's minimum X fails the test. The same check guards the
			// speeder, crack wall, stomper and track loops.
			if (!((invis.getX() <=camerainfo.getCameraMinX(0)) ||
					(invis.getX() >=camerainfo.getCameraMaxX(0)) ||
					(invis.getY() >= camerainfo.getCameraMaxY(0)) ||
					(invis.getY() <= camerainfo.getCameraMinY(0)))){

				if(invis.isVisible()){

					if(playersprite.collidesWith(invis))
					{

						if(!isInvis){

							ISoundManager soundManager = getSoundManager();


							playersprite.setVisible(false);
							soundManager.PlaySound("invis");


							scaledTime = System.currentTimeMillis();
							isInvis=true;

						}
					}
				}

			}
		}
		
		
		// Checked on every call, even with nothing on screen, so the effect ends on the first
		// update after the deadline: started at 10000 ms, the sprite shows again on the first
		// update after 14000 ms.
		if(isInvis)
		{
			if(System.currentTimeMillis() > scaledTime + 4000){
				 playersprite.setVisible(true);
				 isInvis=false;
			}

		}
		
		

	}
	/**
	 * Pushes the player to (20, -10), plays a sound and removes 10 health for each on-screen,
	 * visible track it overlaps. Nothing limits repeats, so each update spent overlapping a track
	 * applies all three again, and overlapping two tracks applies them twice.
	 */
	public void processTrackCollisions(){

		ICameraInfoProvider camerainfo= getCameraInfoProvider();

		for(AnimatedSprite track:trackList){

			if (!((track.getX() <=camerainfo.getCameraMinX(0)) ||
					(track.getX() >=camerainfo.getCameraMaxX(0)) ||
					(track.getY() >= camerainfo.getCameraMaxY(0)) ||
					(track.getY() <= camerainfo.getCameraMinY(0)))){

				if(track.isVisible()){
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(track)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						playerbody.setLinearVelocity(20f, -10f);	
						
						soundManager.PlaySound("laser");
						
						playerinfo.decreaseCurrentHealthLevel(10);

					}
				}
			}
		}
	}
	
	/**
	 * Knocks the player back against its horizontal direction, plays a bang and removes 10 health
	 * when it overlaps an on-screen, visible stomper. At x velocity exactly 0 neither branch runs,
	 * so the velocity is kept but the sound and damage still happen.
	 */
	public void processStomperCollisions(){

		ICameraInfoProvider camerainfo= getCameraInfoProvider();
		
		IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
		// Read once before the loop, so every stomper touched in one update decides by the same
		// value.
		final float velx = playerinfo.getPlayerBody().getLinearVelocity().x;

		for(AnimatedSprite stomper:stomperList){

			if (!((stomper.getX() <=camerainfo.getCameraMinX(0)) ||
					(stomper.getX() >=camerainfo.getCameraMaxX(0)) ||
					(stomper.getY() >= camerainfo.getCameraMaxY(0)) ||
					(stomper.getY() <= camerainfo.getCameraMinY(0)))){

				if(stomper.isVisible()){
					
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(stomper)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						// Moving right (x > 0) sends the player to (-5, 5); moving left sends it
						// to (5, 5). Both add the same positive y push.
						if(velx > 0){
							playerbody.setLinearVelocity(-5f, 5f);	
						}
						if(velx < 0){
							playerbody.setLinearVelocity(5f, 5f);	
						}
								
						soundManager.PlaySound("Bang");
						
						playerinfo.decreaseCurrentHealthLevel(10);
						
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Each of the four speeder lists replaces the player's velocity with 20 along one axis and 0
	 * along the other, plus a boost sound, when the player overlaps an on-screen, visible speeder.
	 * Negative y is up here, so up speeders set (0, -20) and down speeders set (0, 20). The
	 * velocity is set, not added, so earlier speed is discarded, and if two speeders are touched
	 * in one update the list scanned later wins.
	 */
	public void processSpeederCollisions(){

		ICameraInfoProvider camerainfo= getCameraInfoProvider();

		for(AnimatedSprite speeder:speederrightList){

			if (!((speeder.getX() <=camerainfo.getCameraMinX(0)) ||
					(speeder.getX() >=camerainfo.getCameraMaxX(0)) ||
					(speeder.getY() >= camerainfo.getCameraMaxY(0)) ||
					(speeder.getY() <= camerainfo.getCameraMinY(0)))){

				if(speeder.isVisible()){
					
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(speeder)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						playerbody.setLinearVelocity(20f, 0f);	
						soundManager.PlaySound("boost");

					}
				}
			}
		}
		
		for(AnimatedSprite speeder:speederleftList){

			if (!((speeder.getX() <=camerainfo.getCameraMinX(0)) ||
					(speeder.getX() >=camerainfo.getCameraMaxX(0)) ||
					(speeder.getY() >= camerainfo.getCameraMaxY(0)) ||
					(speeder.getY() <= camerainfo.getCameraMinY(0)))){

				if(speeder.isVisible()){
					
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(speeder)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						playerbody.setLinearVelocity(-20f, 0f);
						
						soundManager.PlaySound("boost");	
						
					}
				}
			}
		}
		for(AnimatedSprite speeder:speederupList){

			if (!((speeder.getX() <=camerainfo.getCameraMinX(0)) ||
					(speeder.getX() >=camerainfo.getCameraMaxX(0)) ||
					(speeder.getY() >= camerainfo.getCameraMaxY(0)) ||
					(speeder.getY() <= camerainfo.getCameraMinY(0)))){

				if(speeder.isVisible()){
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(speeder)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						playerbody.setLinearVelocity(0f, -20f);	
						soundManager.PlaySound("boost");

					}
				}
			}
		}
		for(AnimatedSprite speeder:speederdownList){

			if (!((speeder.getX() <=camerainfo.getCameraMinX(0)) ||
					(speeder.getX() >=camerainfo.getCameraMaxX(0)) ||
					(speeder.getY() >= camerainfo.getCameraMaxY(0)) ||
					(speeder.getY() <= camerainfo.getCameraMinY(0)))){

				if(speeder.isVisible()){
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(speeder)){

						Body playerbody= playerinfo.getPlayerBody();
						ISoundManager soundManager = getSoundManager();
						playerbody.setLinearVelocity(0f, 20f);	
						soundManager.PlaySound("boost");

					}
				}
			}
		}
	}
	
/**
 * Gives a one-time reaction per crack wall: the first overlap advances it to tile 1, shows "+2"
 * text and plays the crack sound. Since the region has two tiles, later overlaps see index 1 and
 * do nothing. No score value changes in this method; only the effects text is shown.
 */
public void processwallcrackCollisions(){
		
		ICameraInfoProvider camerainfo= getCameraInfoProvider();
		
		
		for(AnimatedSprite crackwall:wallcrack){
			
			if (!((crackwall.getX() <=camerainfo.getCameraMinX(0)) ||
					(crackwall.getX() >=camerainfo.getCameraMaxX(0)) ||
					(crackwall.getY() >= camerainfo.getCameraMaxY(0)) ||
					(crackwall.getY() <= camerainfo.getCameraMinY(0)))){
				
				if(crackwall.isVisible()){
					IPlayerInfoProvider playerinfo = getPlayerInfoProvider();
					AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();
					if(playersprite.collidesWith(crackwall)){
						if(crackwall.getCurrentTileIndex()==0){
							
							IEffectsTextDisplayManager bonusManager = this.getBonusScoreManager();
				
							
							ISoundManager soundManager =  this.getSoundManager();
							
							crackwall.nextTile();
							// The text is placed at half the camera's width and height, lives 2000
							// ms and drifts by (-0.2, -0.2).
							EffectsText textScore = bonusManager.addText("+2", camerainfo.getBoundCamera().getWidth()/2 , camerainfo.getBoundCamera().getHeight()/2 );
							
							textScore.setColour(100.0f, 100.0f, 100.0f, 0.2f);
							textScore.setTimeToLive(2000);
							textScore.setVelocity(-0.2f,-0.2f);
							textScore.startCountdownToLive();
							textScore.setScale(0.7f);
						
							soundManager.PlaySound("crack");
							
						}
						
						
						
					}
				}
			}
		}
		
		
	}


	/**
	 * Shrinks the player's sprite to 0.5 on overlap with any scale-down or horizontal scale-down
	 * pickup, wherever it is, with no camera or visibility test. isScaledDown blocks retriggering,
	 * so scale-down cannot be extended until it expires. Entering it clears isScaledUp, so a
	 * running scale-up's own expiry will not fire.
	 */
	public void processPlayerScaleDownCollisions(){

		IPlayerInfoProvider playerinfo = getPlayerInfoProvider();

		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();

		for(AnimatedSprite scaledown:scaledownList){

			if(playersprite.collidesWith(scaledown))
			{

				if(!isScaledDown){

					scaledTime = System.currentTimeMillis();
					playersprite.setScale(0.5f);
					ISoundManager soundManager= getSoundManager();		
					soundManager.PlaySound("fart");
					
					isScaledDown=true;
					isScaledUp = false;
					// recreateBody follows every setScale in this class, so the player's body is
					// rebuilt after each size change.
					playerinfo.recreateBody();
					
				}
			}
		}
		
		for(AnimatedSprite hscaledown:hscaledownList){

			if(playersprite.collidesWith(hscaledown))
			{

				if(!isScaledDown){

					scaledTime = System.currentTimeMillis();
					playersprite.setScale(0.5f);
					ISoundManager soundManager= getSoundManager();		
					soundManager.PlaySound("fart");
					
					isScaledDown=true;
					isScaledUp = false;
					playerinfo.recreateBody();
					
				}
			}
		}

		// After 4000 ms the sprite returns to 1.5, the scale both expiry paths restore. The
		// deadline reads the shared scaledTime, which a later invisibility or scale-up pickup can
		// move.
		if(isScaledDown)
		{
			if(System.currentTimeMillis() > scaledTime + 4000){
				playersprite.setScale(1.5f);
				isScaledDown=false;
				playerinfo.recreateBody();
			}

		}
		
		

	}

	/**
	 * Grows the player's sprite to 2 on overlap with any scale-up or horizontal scale-up pickup,
	 * with the same 4000 ms timer and retrigger guard as scale-down.
	 */
	public void processPlayerScaleUpCollisions(){

		IPlayerInfoProvider playerinfo = getPlayerInfoProvider();

		AnimatedSprite playersprite = playerinfo.getPlayerAnimatedSprite();

		for(AnimatedSprite scaleup:scaleupList){

			if(playersprite.collidesWith(scaleup))
			{

				if(!isScaledUp){

					scaledTime = System.currentTimeMillis();
					playersprite.setScale(2f);
					ISoundManager soundManager= getSoundManager();		
					soundManager.PlaySound("scaleup");
					
					isScaledUp=true;
					isScaledDown = false;
					playerinfo.recreateBody();
					
				}
			}
		}

		// Expiry runs between the two pickup loops. If the effect ends in an update where the
		// player still overlaps a horizontal scale-up, the loop below restarts it at once with a
		// fresh scaledTime, while an ordinary scale-up overlap restarts it only on the next
		// update.
		if(isScaledUp)
		{
			if(System.currentTimeMillis() > scaledTime + 4000){
				playersprite.setScale(1.5f);
				isScaledUp=false;
				playerinfo.recreateBody();
			}

		}
		
		for(AnimatedSprite hscaleup:hscaleupList){

			if(playersprite.collidesWith(hscaleup))
			{

				if(!isScaledUp){

					scaledTime = System.currentTimeMillis();
					playersprite.setScale(2f);
					ISoundManager soundManager= getSoundManager();		
					soundManager.PlaySound("scaleup");
					
					isScaledUp=true;
					isScaledDown = false;
					playerinfo.recreateBody();
					
				}
			}
		}

		

	}

	/**
	 * Routes a Box2D contact by the String tags on its two bodies. Each pair is tested in both
	 * orders because a contact can list the player as fixture A or as fixture B.
	 */
	@Override
	public void onCollision(Contact pContact) {

		// User data is cast to String, so every body reaching this listener must carry a String or
		// null, or a ClassCastException follows.
		final String bodyAname = (String) pContact.getFixtureA().getBody().getUserData();
		final String bodyBname = (String) pContact.getFixtureB().getBody().getUserData();


		// Null checks come first so untagged bodies are skipped. A contact matches at most one of
		// the three tests, since each needs the player tag on one side and a different wall tag on
		// the other.
		if(bodyAname != null && bodyAname.equals("SmashWallBody") && bodyBname != null && bodyBname.equals("playerBallBody") 
				||
				(bodyAname != null && bodyAname.equals("playerBallBody") && bodyBname != null && bodyBname.equals("SmashWallBody"))){

			processSmashWallCollision(pContact);
		}

		if(bodyAname != null && bodyAname.equals("RegularWall") && bodyBname != null && bodyBname.equals("playerBallBody") 
				||
				(bodyAname != null && bodyAname.equals("playerBallBody") && bodyBname != null && bodyBname.equals("RegularWall"))){

			processRegularWallCollision(pContact);
		}
		if(bodyAname != null && bodyAname.equals("PooBody") && bodyBname != null && bodyBname.equals("playerBallBody") 
				||
				(bodyAname != null && bodyAname.equals("playerBallBody") && bodyBname != null && bodyBname.equals("PooBody"))){

			processPooCollision(pContact);
		}



	}
	
	/**
	 * Any contact with a plain wall sets the player's "CanJump" value to 1; nothing in this class
	 * sets it back.
	 */
	public void processRegularWallCollision(Contact pContact) {
		 
		
	 getPlayerInfoProvider().setPlayerIntValue("CanJump",1);

		
	}
	
	/**
	 * Lowers health by the player's full maximum, so a single contact takes away a full health bar
	 * however much is left, then plays the splat sound.
	 */
	public void processPooCollision(Contact pContact) {
		
		ISoundManager soundManager = getSoundManager();
			
		
		
		
				getPlayerInfoProvider().decreaseCurrentHealthLevel(getPlayerInfoProvider().getMaxHealthLevel());
				soundManager.PlaySound("splat");
		
	}

	/**
	 * Finds which smash wall is in the contact by scanning every body in the lookup and comparing
	 * it and the player's body against both fixtures. A matching wall advances one tile and gains
	 * a hit. Its fourth hit hides it, schedules its body for deactivation, shows "WALL SMASH" text
	 * and plays a second sound.
	 */
	public void processSmashWallCollision(Contact pContact) {

		ICameraInfoProvider camerainfo= getCameraInfoProvider();
		
		IPlayerInfoProvider playerballManager = this.getPlayerInfoProvider();
		
		final Body bodycollided1 = pContact.getFixtureA().getBody();
		final Body bodycollided2 = pContact.getFixtureB().getBody();



		Enumeration<Body> smashwallBodies = SmashWallBodySpritesLookup.keys();
		while(smashwallBodies.hasMoreElements()){

			Body mBody = smashwallBodies.nextElement();

			// Walls already broken have inactive bodies, so they are skipped.
			if(mBody.isActive()){
				
				// Matches on the player's actual body, not just its tag, so the wall and the
				// player must be the two sides of this same contact.
				if((mBody.equals(bodycollided1) && playerballManager.getPlayerBody().equals(bodycollided2)) ||
						(mBody.equals(bodycollided2) && playerballManager.getPlayerBody().equals(bodycollided1))){

					IEffectsTextDisplayManager bonusManager = this.getBonusScoreManager();


				


					

					AnimatedSprite smashwallsprite = SmashWallBodySpritesLookup.get(mBody);
					// Hits 1, 2 and 3 show tiles 1, 2 and 3 of the four-tile strip; at hit 4 the
					// sprite is hidden.
					smashwallsprite.nextTile();
					int hits = SmashWallBodyHits.get(mBody);
					hits++;

					

					ISoundManager soundManager = getSoundManager();
					
					// The "smashwall" sound plays on every hit, including the breaking one, which
					// also plays "smash".
					getSoundManager().PlaySound("smashwall");
					
					// The wall breaks on the fourth hit
					if(hits==4){
						
					

						smashwallsprite.setVisible(false);
						// Deactivating the body removes it from the simulation, so this wall gets
						// no further contacts and hits never pass 4. Box2D forbids it inside the
						// step that reports this contact, so it runs at the start of the next update.
						base.runOnUpdateThread(new Runnable() {
							public void run() {
								mBody.setActive(false);
							}
						});

						EffectsText textScore = bonusManager.addText("WALL SMASH", camerainfo.getBoundCamera().getWidth()/2 , camerainfo.getBoundCamera().getHeight()/2 );
						textScore.setColour(0.0f, 0.0f, 100.0f, 0.2f);
						textScore.setTimeToLive(2000);
						textScore.setVelocity(-0.5f,0f);
						textScore.startCountdownToLive();
						textScore.setScale(1.0f);
						
						soundManager.PlaySound("smash");
						


					}

					// The new count is written back after the break test, so a broken wall keeps a
					// count of 4.
					SmashWallBodyHits.put(mBody, hits);

				}
			}




		}

	}

}
