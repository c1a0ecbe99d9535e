package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICurrentScoreAccumulator;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IEffectsTextDisplayManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;
import com.zalrelix.games.toiletwipeoutlibrary.R;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroupProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Owns every collectible ball in a level: it builds them from TMX object groups, checks each kind
 * against the player once per Update, and unloads their vertex buffers on clear. A collected ball
 * is only hidden. It stays in its list and in the scene until clearAllObjects runs.
 */
public class StarsManager extends
		BaseLevelObjectManager {

	// Declare Type of BitmapTextureAtlas, where Stars textures will reside on the atlas:
	private BitmapTextureAtlas starBitmapTextureAtlas;

	// Declare TextureRegions for Stars:
	private TiledTextureRegion starBoxFaceTextureRegion;
	private TiledTextureRegion bstarBoxFaceTextureRegion;
	private TiledTextureRegion splitstarBoxFaceTextureRegion;
	private TiledTextureRegion smallsplitstarBoxFaceTextureRegion;
	private TiledTextureRegion splitstar2BoxFaceTextureRegion;
	private TiledTextureRegion smallsplitstar2BoxFaceTextureRegion;

	// A List to hold all the RedBalls that have been added to the Scene:
	private ArrayList<AnimatedSprite> RedBallList = new ArrayList<AnimatedSprite>();

	// Lists to hold all the splitstars and bstars that have been added to the Scene:
	private ArrayList<AnimatedSprite> SplittingLargeBlueBallInto3GreenList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> bstarList = new ArrayList<AnimatedSprite>();

	// A List to hold all the splitstar2's that have been added to the Scene:
	private ArrayList<AnimatedSprite> SplittingLargeOrangeBallList = new ArrayList<AnimatedSprite>();

	// Lists to hold all the small balls created when a splitting ball is hit:
	private ArrayList<AnimatedSprite> SmallBlueBallList = new ArrayList<AnimatedSprite>();
	private ArrayList<AnimatedSprite> SmallGreenBallList = new ArrayList<AnimatedSprite>();
	
	// Declare a Random instance:
	private Random random = new Random();

	// Declare Variable used to hold Number of Stars Collected:
	int RedStarsCollected = 0;
	int Greenbonusballamountcollected = 0;
	int LargeSplittingBlueBallsCollected = 0;
	private int Bluebonusballamountcollected;
	
	public StarsManager(NBBaseGameActivity pGame) {
		super(pGame);
	}

	
	@Override
	public void InitialiseTextures()
	{
		// Setup the BitmapTextureAtlas instance:
		this.starBitmapTextureAtlas = CreateBitmapTextureAtlas("BigStar");

		// Setup the TextureRegion for the RedBalls:
		this.starBoxFaceTextureRegion = CreateTiledTextureRegion("SmallStar", starBitmapTextureAtlas);
		this.bstarBoxFaceTextureRegion = CreateTiledTextureRegion("BigStar", starBitmapTextureAtlas);

		this.splitstarBoxFaceTextureRegion = CreateTiledTextureRegion("SplitStar", starBitmapTextureAtlas);
		this.smallsplitstarBoxFaceTextureRegion = CreateTiledTextureRegion("SmallSplitStar", starBitmapTextureAtlas);	
		
		this.splitstar2BoxFaceTextureRegion = CreateTiledTextureRegion("SplitStar2", starBitmapTextureAtlas);
		this.smallsplitstar2BoxFaceTextureRegion = CreateTiledTextureRegion("SmallSplitStar2", starBitmapTextureAtlas);	
		
		// Add the BitmapTextureAtlas to the Engine for Resources management:
		registerTexture(starBitmapTextureAtlas);
	}

	@Override
	public void ClearTextures()
	{
		unregisterTexture(starBitmapTextureAtlas);
	}
	

	@Override
	public void initialiseObjects()
	{
		Scene mScene = getScene();
		TMXTiledMap map = getTMXTiledMap();
		
		// Working with Stars read in from a TiledMapEditor:
		for(final TMXObjectGroup group : map.getTMXObjectGroups()) {

			// Get data regarding a groups properties:
			final TMXProperties<TMXObjectGroupProperty> groupProperties = group.getTMXObjectGroupProperties();

			// Handle Stars in groups that have the property (star,true):
			if(groupProperties.containsTMXProperty("star", "true")) {

				// Each property loop scans every group again. A group marked with more than one of
				// star, bstar, splitstar or splitstar2 produces one sprite per matching property
				// at each object position.
				for(final TMXObject object : group.getTMXObjects()) {

					// Create an instance of an Star, using the TiledTextureRegion:
					final AnimatedSprite star = new AnimatedSprite(object.getX(), 
							object.getY(), 
							this.starBoxFaceTextureRegion);

					// Create a PhysicsHandler to move the star:
					final PhysicsHandler physicsHandler = new PhysicsHandler(star);

					// Turn on culling for this object, to improve performance:
					star.setCullingEnabled(true);

					// Register the PhysicsHandler as an UpdateHandler for the star
					// Now the PhysicsHandler will update the star's position:
					star.registerUpdateHandler(physicsHandler);

					// Attach the Star to the Scene:
					mScene.attachChild(star);
					// The sprite is kept in a list as well as attached to the scene. The detect
					// methods and clearAllObjects work only from these lists.
					RedBallList.add(star);

				}
			}
		}

		
		
		// Working with Stars read in from a TiledMapEditor:
		for(final TMXObjectGroup group : map.getTMXObjectGroups()) {

			// Get data regarding a groups properties:
			final TMXProperties<TMXObjectGroupProperty> groupProperties = group.getTMXObjectGroupProperties();

			// Handle Stars in groups that have the property (bstar,true):
			if(groupProperties.containsTMXProperty("bstar", "true")) {

				for(final TMXObject object : group.getTMXObjects()) {

					// Create an instance of an Star, using the TiledTextureRegion:
					final AnimatedSprite star = new AnimatedSprite(object.getX(), 
							object.getY(), 
							this.bstarBoxFaceTextureRegion);

					// Create a PhysicsHandler to move the star:
					final PhysicsHandler physicsHandler = new PhysicsHandler(star);

					// Turn on culling for this object, to improve performance:
					star.setCullingEnabled(true);

					// Register the PhysicsHandler as an UpdateHandler for the star
					// Now the PhysicsHandler will update the star's position:
					star.registerUpdateHandler(physicsHandler);

					// Attach the Star to the Scene:
					mScene.attachChild(star);
					bstarList.add(star);

				}
			}
		}
		
		
		// Working with SplittingLargeBlueBallInto3Greens read in from a TiledMapEditor:
		for(final TMXObjectGroup group : map.getTMXObjectGroups()) {

			// Get data regarding a groups properties:
			final TMXProperties<TMXObjectGroupProperty> groupProperties = group.getTMXObjectGroupProperties();

			// Handle Stars in groups that have the property (splitstar,true):
			if(groupProperties.containsTMXProperty("splitstar", "true")) {

				for(final TMXObject object : group.getTMXObjects()) {

					// Create an instance of an Star, using the TiledTextureRegion:
					final AnimatedSprite star = new AnimatedSprite(object.getX(), 
							object.getY(), 
							this.splitstarBoxFaceTextureRegion);

					// Create a PhysicsHandler to move the star:
					final PhysicsHandler physicsHandler = new PhysicsHandler(star);

					// Turn on culling for this object, to improve performance:
					star.setCullingEnabled(true);

					// Register the PhysicsHandler as an UpdateHandler for the star
					// Now the PhysicsHandler will update the star's position:
					star.registerUpdateHandler(physicsHandler);

					// Attach the Star to the Scene:
					mScene.attachChild(star);
					SplittingLargeBlueBallInto3GreenList.add(star);

				}
			}
		}
		
		// Working with Splitstar2's read in from a TiledMapEditor:
		for(final TMXObjectGroup group : map.getTMXObjectGroups()) {

			// Get data regarding a groups properties:
			final TMXProperties<TMXObjectGroupProperty> groupProperties = group.getTMXObjectGroupProperties();

			// Handle splitstar2's in groups that have the property (splitstar2,true):
			if(groupProperties.containsTMXProperty("splitstar2", "true")) {

				for(final TMXObject object : group.getTMXObjects()) {

					// Create an instance of an splitstar2's, using the TiledTextureRegion:
					final AnimatedSprite star = new AnimatedSprite(object.getX(), 
							object.getY(), 
							this.splitstar2BoxFaceTextureRegion);

					// Create a PhysicsHandler to move the star:
					final PhysicsHandler physicsHandler = new PhysicsHandler(star);

					// Turn on culling for this object, to improve performance:
					star.setCullingEnabled(true);

					// Register the PhysicsHandler as an UpdateHandler for the splitstar2's
					// Now the PhysicsHandler will update the star's position:
					star.registerUpdateHandler(physicsHandler);

					// Attach the Star to the Scene:
					mScene.attachChild(star);
					SplittingLargeOrangeBallList.add(star);

				}
			}
		}

		// The bonus counters start from 0 each time a level's objects are built, so a partial run
		// from an earlier level does not carry over.
		RedStarsCollected = 0;
		Greenbonusballamountcollected = 0;
		LargeSplittingBlueBallsCollected = 0;
		Bluebonusballamountcollected = 0;
		
	}
	
	@Override
	public void clearAllObjects() {

		// Only vertex buffers are unloaded and the lists emptied. The sprites are not detached
		// from the scene here.
		for(final AnimatedSprite s : RedBallList) {
			// Unload a RedBalls sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		RedBallList.clear();

		for(final AnimatedSprite s : bstarList) {
			// Unload a bstars sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		bstarList.clear();
		
		for(final AnimatedSprite s : SplittingLargeBlueBallInto3GreenList) {
			// Unload a splitstars sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		SplittingLargeBlueBallInto3GreenList.clear();
		
		for(final AnimatedSprite s : SplittingLargeOrangeBallList) {
			// Unload a Orangeballs sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		SplittingLargeOrangeBallList.clear();
		
		for(final AnimatedSprite s : bstarList) {
			// Unload a bstars sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		bstarList.clear();

		// Balls spawned by splitting also live in these lists, so they are unloaded together with
		// the level's balls.
		for(final AnimatedSprite s : SmallBlueBallList) {
			// Unload a SmallBlueBalls sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		SmallBlueBallList.clear();
		
		for(final AnimatedSprite s : SmallGreenBallList) {
			// Unload a green split balls sprite vertex buffer:
			BufferObjectManager.getActiveInstance().unloadBufferObject(s.getVertexBuffer());
		}
		SmallGreenBallList.clear();
		
		
	}
	
	/**
	 * A star counts only if its top-left corner lies strictly inside the camera bounds, it is
	 * still visible, and it collides with the player. Hiding it on a hit is what stops it scoring
	 * again on later frames, since it is never removed from RedBallList.
	 */
	public void detectRedBallCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {
		// The sound index is drawn once per call, from 0 to 4. Every star collected in the same
		// frame plays the same "Pop0" to "Pop4" sound.
		final int rand = random.nextInt(5);
		for(final AnimatedSprite s : RedBallList) {

			// if star is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {

					// This text sits 20 px left of centre so it does not overlap the bonus texts
					// below, which are placed at the exact centre.
					EffectsText text4 = bonusDisplayManager.addText("+10", (camerainfo.getBoundCamera().getWidth() / 2) - 20, camerainfo.getBoundCamera().getHeight() / 2);
					text4.setColour(200F,100F,100F,0.2F);
					text4.setTimeToLive(1000);
					text4.setVelocity(-0.2F,-0.1F);
					text4.startCountdownToLive();

					// Hide the Star:
					s.setVisible(false);
					scoreManager.addScore(10);

					// The bonus fires when the count is an exact multiple of 10. IEEEremainder
					// gives 0 only then, so the 10th and 20th stars each add 100 on top of their
					// own 10.
					RedStarsCollected++;
					
					// Every tenth red star gives a bonus:
					if(Math.IEEEremainder(RedStarsCollected, 10) == 0)
					{
						EffectsText text2 = bonusDisplayManager.addText(RedStarsCollected + "", (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text2.setColour(200F,0F,100F,0.2F);
						text2.setTimeToLive(2000);
						text2.setVelocity(-0.5F,0);
						text2.startCountdownToLive();
						text2.setScale(3F);

						EffectsText text3 = bonusDisplayManager.addText(base.getLocalisedString(R.string.BonusCaps), (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text3.setColour(0F,200F,100F,0.2F);
						text3.setTimeToLive(2000);
						text3.setVelocity(0.5F,0);
						text3.startCountdownToLive();
						text3.setScale(0.9F);

						
						
						scoreManager.addScore(100);
						if(GameConfiguration.isSoundOn())
							soundManager.PlaySound("Bonus");
					}
					
					VibratePhone(60);
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Pop" + rand);

				}

			}

		}
	}
	
	
	
	public void detectBStarCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {

		final int rand = random.nextInt(5);
		for(final AnimatedSprite s : bstarList) {

			// if star is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {
				
					EffectsText text = bonusDisplayManager.addText("+5", (camerainfo.getBoundCamera().getWidth() / 2),camerainfo.getBoundCamera().getHeight() / 2);
					text.setColour(0.8F,0.6F,0.6F,0.2F);
					text.setTimeToLive(1000);
					text.setVelocity(-0.1F,-0.1F);
					text.startCountdownToLive();

					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Pop" + rand);

					// Hide the Star and extend the remaining time:
					s.setVisible(false);
					// A bstar gives no score. It adds 5 to the remaining time through the
					// objective manager.
					getObjectiveManager().extendTimeRemaining(5);
					VibratePhone(60);
				

				}

			}

		}
	}

	public void detectSplittingLargeBlueBallInto3GreenCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {

		for(final AnimatedSprite s : SplittingLargeBlueBallInto3GreenList) {

			// if ball is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {
			
					// The split balls are spawned at the hit ball's position before it is hidden.
					// A hidden ball fails the isVisible check, so it can only split once.
					splitLargeBlueInto3SmallGreenBalls(getPhysicsWorld(), getScene(), s.getX(), s.getY());
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Snap");
					
					// Hide the Star:
					s.setVisible(false);
			
					// This counter wraps. On the 6th large blue ball it awards 100 and goes back
					// to 0, so the bonus repeats every six balls.
					LargeSplittingBlueBallsCollected++;
					if(LargeSplittingBlueBallsCollected == 6){
						EffectsText text = bonusDisplayManager.addText("(6)", (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text.setColour(200F,200F,100F,0.2F);
						text.setTimeToLive(2000);
						text.setVelocity(-0.2F,0);
						text.startCountdownToLive();
						text.setScale(0.9F);

						EffectsText text2 = bonusDisplayManager.addText(base.getLocalisedString(R.string.BonusCaps), (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text2.setColour(200F,200F,100F,0.2F);
						text2.setTimeToLive(2000);
						text2.setVelocity(0.2F,0);
						text2.startCountdownToLive();
						text2.setScale(0.9F);

						
						scoreManager.addScore(100);
						if(GameConfiguration.isSoundOn())
							soundManager.PlaySound("Bonus");
						
						LargeSplittingBlueBallsCollected = 0;
					}
					VibratePhone(60);

				}

			}

		}
	}

	public void splitLargeBlueInto3SmallGreenBalls(PhysicsWorld mPhysicsWorld,
			Scene mScene, float x, float y) {

		final Random rand = new Random();
		// Spawns three small balls. Each starts 80 px right of the hit ball and the next is 100 px
		// further on. For example, x=500 gives spawn x values of 580, 680 and 780, all at the same
		// y.
		for(int i = 0; i < 3; i++) 
		{
			float randvel = rand.nextInt(400);
			final AnimatedSprite SmallGreenBall = new AnimatedSprite(x+80, y, this.smallsplitstarBoxFaceTextureRegion);
			final PhysicsHandler physicsHandler = new PhysicsHandler(SmallGreenBall);

			SmallGreenBall.registerUpdateHandler(physicsHandler);

			mScene.attachChild(SmallGreenBall);

			SmallGreenBallList.add(SmallGreenBall);

			// randvel is 0 to 399, so the velocity is -200 to 199. The same value is used on both
			// axes, so each ball moves along a diagonal at one of 400 speeds.
			physicsHandler.setVelocity(randvel-200,randvel-200);
			x+=100;

		}

	}

	public void detectSmallGreenBallCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {

		final int rand =  random.nextInt(5);
		for(final AnimatedSprite s : SmallGreenBallList) {

			// if ball is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {
					// Add 20 points to the score and increase the player's health level:
					scoreManager.addScore(20);
					// Besides the 20 points, each green ball raises the player's health by 14.
					playerinfo.increaseCurrentHealthLevel(14);
				
					// The floating text shows the 20 points added just above.
					EffectsText text = bonusDisplayManager.addText("+20", (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
					text.setColour(0,255F,0,100F);
					text.setTimeToLive(1000);
					text.setVelocity(-0.0F,-0.1F);
					text.setScale(0.7F);
					text.startCountdownToLive();
					
					Greenbonusballamountcollected++;

					// Every third green ball awards a bonus of 100 and resets the counter, so the
					// bonus repeats every three balls.
					if(Greenbonusballamountcollected == 3){
						EffectsText text2 = bonusDisplayManager.addText("<3>", (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text2.setColour(100F,200F,0F,0.1F);
						text2.setTimeToLive(2000);
						text2.setVelocity(-0.0F,-0.2F);
						text2.startCountdownToLive();
						text2.setScale(1F);
						
					
					
						Greenbonusballamountcollected = 0;
						scoreManager.addScore(100);
						if(GameConfiguration.isSoundOn())
							soundManager.PlaySound("Bonus");
					}
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Note"+rand);

					// Hide the Star:
					s.setVisible(false);
					// The green ball vibrates for 120 ms, twice as long as the 60 ms used for the
					// other kinds.
					VibratePhone(120);

				}

			}

		}
	}

	public void detectSplittingLargeOrangeBallCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {

		for(final AnimatedSprite s : SplittingLargeOrangeBallList) {

			// if ball is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {
					
					// Each orange ball releases its ten small blue balls once, because it is
					// hidden straight afterwards and later frames skip it on the isVisible check.
					createSmallBlueBalls(getPhysicsWorld(), getScene(), s.getX(), s.getY());
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Snap");
							
					// Hide the Star:
					s.setVisible(false);
					VibratePhone(60);

				}

			}

		}
	}

	public void createSmallBlueBalls(PhysicsWorld mPhysicsWorld,
			Scene mScene, float x, float y) {

		final Random rand = new Random();
		// Spawns ten small blue balls in a row 100 px apart, starting 80 px right of the hit ball.
		// For example, x=500 gives 580 up to 1480.
		for(int i = 0; i < 10; i++) 
		{
			float randvel = rand.nextInt(200);
			final AnimatedSprite SmallBlueBall = new AnimatedSprite(x+80, y, this.smallsplitstar2BoxFaceTextureRegion);
			final PhysicsHandler physicsHandler = new PhysicsHandler(SmallBlueBall);

			SmallBlueBall.registerUpdateHandler(physicsHandler);

			mScene.attachChild(SmallBlueBall);

			SmallBlueBallList.add(SmallBlueBall);

			// randvel is 0 to 199, giving -100 to 99 on both axes. That is half the spread of the
			// green split balls.
			physicsHandler.setVelocity(randvel-100,randvel-100);
			x+=100;

		}

	}

	public void detectSmallBlueBallCollision(final ICameraInfoProvider camerainfo,
			final IPlayerInfoProvider playerinfo,
			final ISoundManager soundManager,
			final IEffectsTextDisplayManager bonusDisplayManager,
			final ICurrentScoreAccumulator scoreManager
			) {

		final int rand =  random.nextInt(5);
		for(final AnimatedSprite s : SmallBlueBallList) {
			// if ball is within the minimum and maximum coordinates of the camera,
			// then it is suitable to test for collisions:
			if(s.getX() > camerainfo.getCameraMinX(0) 
					&& s.getX() < camerainfo.getCameraMaxX(0)
					&& s.getY() > camerainfo.getCameraMinY(0)
					&& s.getY() < camerainfo.getCameraMaxY(0)
					) {
				// If the star is visible and it collides with the player then:
				if(s.isVisible() && s.collidesWith(playerinfo.getPlayerAnimatedSprite())) {
				
					// The text is centred on the camera, offset 10 px to the right, and not placed
					// at the ball. The same holds for all the score texts here, which use only the
					// camera's width and height.
					EffectsText text3 = bonusDisplayManager.addText("+1", (camerainfo.getBoundCamera().getWidth() / 2) + 10, camerainfo.getBoundCamera().getHeight() / 2);
					text3.setColour(0,100F,200F,0F);
					text3.setTimeToLive(1000);
					text3.setVelocity(0.2F,-0.1F);
					text3.setVisible(true);
					text3.startCountdownToLive();
					
					// Like the other bonus counters, initialiseObjects sets this back to 0.
					Bluebonusballamountcollected++;
					scoreManager.addScore(1);
					if(GameConfiguration.isSoundOn())
						soundManager.PlaySound("Note"+rand);

					// Every fifth small blue ball adds 100 on top of its 1 point and resets the
					// counter.
					if(Bluebonusballamountcollected == 5){
						EffectsText text2 = bonusDisplayManager.addText("<(F)>", (camerainfo.getBoundCamera().getWidth() / 2) , camerainfo.getBoundCamera().getHeight() / 2);
						text2.setColour(0,100F,200F,0.1F);
						text2.setTimeToLive(2000);
						text2.setVelocity(0,-0.3F);
						text2.startCountdownToLive();
						text2.setScale(0.9F);
						
						
						Bluebonusballamountcollected = 0;
						scoreManager.addScore(100);
						if(GameConfiguration.isSoundOn())
							soundManager.PlaySound("Bonus1");
					}
					// Hide the Star:
					s.setVisible(false);

				}

			}

		}
	}
	
	
	@Override
	public void Update()
	{
		
		// Get a connection to the CameraInfoProvider:
		final ICameraInfoProvider camerainfo = getCameraInfoProvider();	

		// Get a connection to the PlayerInfoProvider:
		final IPlayerInfoProvider playerballManager = getPlayerInfoProvider();
		
		final ISoundManager soundManager = getSoundManager();
		
		final IEffectsTextDisplayManager bonusManager = getBonusScoreManager();
		
		final ICurrentScoreAccumulator scorer = getCurrentScoreAccumulator();
		
		// Now detect if any of the Stars collide with the player:
		detectSplittingLargeOrangeBallCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
		
		detectRedBallCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
		detectSplittingLargeBlueBallInto3GreenCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
		
		detectBStarCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
		
		detectSmallGreenBallCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
		detectSmallBlueBallCollision(camerainfo, playerballManager, soundManager, bonusManager, scorer);
	}

	
}
