/*
 * Controls one physics-driven player ball. It loads the "PlayerBall" texture, builds an animated
 * sprite with a dynamic Box2D box body, adds the sprite to the scene and registers itself for
 * accelerometer input. Tilt readings set the body's horizontal velocity and the sprite's facing,
 * while moveRight, moveLeft and stop overwrite the whole velocity. Health is an int kept between 0
 * and the maximum, and it resets to full in initialiseObjects. InitialiseTextures must run before
 * initialiseObjects, because the sprite is built from the tiled region it creates.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import java.util.ArrayList;
import java.util.Hashtable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public class PlayerBallManager extends BaseLevelObjectManager implements IPlayerInfoProvider, IAccelerometerListener
{
	private AnimatedSprite playerBallAnimatedSprite;
    private Body playerBallBody;

	private TiledTextureRegion mBoxFaceTextureRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;

	private int MaxHealthLevel = 100;
	private int CurrentHealthLevel = 0;

	private Hashtable <String, Integer>intValues = new Hashtable <String, Integer>();
	private Hashtable <String, Float>floatValues = new Hashtable <String, Float>();

	/**
	 * Density 0, elasticity 0 and friction 0.5. The same static definition is shared by the body
	 * from initialiseObjects and every body from recreateBody.
	 */
	private static final FixtureDef PLAYERFIXTUEDEF = PhysicsFactory.createFixtureDef(0, 0f, 0.5f);


	public PlayerBallManager(NBBaseGameActivity pbase)
	{
		super(pbase);
	}

	public void Update()
	{

	}

	public void clearAllObjects()
	{
		// The null check lets this run before initialiseObjects or a second time. Only the
		// sprite's vertex buffer is freed, and both references are dropped.
		if (playerBallAnimatedSprite != null) BufferObjectManager.getActiveInstance().unloadBufferObject(playerBallAnimatedSprite.getVertexBuffer());

		playerBallBody = null;
		playerBallAnimatedSprite = null;
	}

	@Override
	public void InitialiseTextures()
	{
		mBitmapTextureAtlas = CreateBitmapTextureAtlas("PlayerBall");

		mBoxFaceTextureRegion = CreateTiledTextureRegion("PlayerBall", mBitmapTextureAtlas);

		registerTexture(mBitmapTextureAtlas);
	}

	public void ClearTextures()
	{
		unregisterTexture(mBitmapTextureAtlas);
	}

	public void initialiseObjects()
	{

		playerBallAnimatedSprite = new AnimatedSprite(250,3000,mBoxFaceTextureRegion);
		// The box body takes its size and position from the sprite, so the sprite has to be
		// created first.
		playerBallBody = PhysicsFactory.createBoxBody(getPhysicsWorld(),
				playerBallAnimatedSprite, 
				BodyDef.BodyType.DynamicBody, 
				PLAYERFIXTUEDEF);

		getScene().attachChild(playerBallAnimatedSprite);

        // Registers this object, so onAccelerometerChanged starts receiving tilt readings from
        // this point.
        getEngine().enableAccelerometerSensor( base,this);

		playerBallAnimatedSprite.animate(200L);  
		playerBallAnimatedSprite.setScale(1.5f);
		playerBallAnimatedSprite.setFlippedHorizontal(true);
		// Fixed rotation stops collisions from spinning the body, which keeps the sprite upright.
		playerBallBody.setFixedRotation(true);
		// Other code can recognise this body by this user-data string, and recreateBody sets it
		// again on each new body.
		playerBallBody.setUserData("playerBallBody");

		//RestartMeasurements
		CurrentHealthLevel = MaxHealthLevel;
		// Seeds CanJump so that getPlayerIntValue("CanJump") has a value to unbox.
		setPlayerIntValue("CanJump", 0);
	}

	public void recreateBody()
	{
		// The velocity is read before the old body is destroyed, then applied to the new body so
		// the ball keeps moving.
		Vector2 velocity = playerBallBody.getLinearVelocity();
		playerBallBody.setActive(false);
		playerBallBody.setAwake(true);
		getPhysicsWorld().destroyBody(playerBallBody);
		// The new body is placed from the sprite's current position.
		playerBallBody = PhysicsFactory.createBoxBody(getPhysicsWorld(), 
				playerBallAnimatedSprite, 
				BodyDef.BodyType.DynamicBody, 
				PLAYERFIXTUEDEF);

		playerBallBody.setFixedRotation(true);
		playerBallBody.setLinearVelocity(velocity);
		playerBallBody.setUserData("playerBallBody");	
	}

	public Body getPlayerBody()
	{
		return playerBallBody;
	}

	public void moveRight()
	{
		float xVelocity =  playerBallBody.getLinearVelocity().x;
		if (xVelocity<0) xVelocity =-xVelocity;
		// Horizontal motion stops, and the upward push grows with the current horizontal speed.
		// For example, an x velocity of -48 becomes 48, so y is -9 - 2 = -11.
		playerBallBody.setLinearVelocity(0, -9f - (xVelocity/24));
	}

	public void moveLeft()
	{
	    playerBallBody.setLinearVelocity(-6.5f, -7f);
	}

	public void stop()
	{
		playerBallBody.setLinearVelocity(0, 0);
	}

	public int getMaxHealthLevel()
	{
		return MaxHealthLevel;
	}

	public int getCurrentHealthLevel()
	{
		return CurrentHealthLevel;
	}

	public void decreaseCurrentHealthLevel(int energy)
	{
		CurrentHealthLevel -=energy;
		// Example: health 30 minus 50 would give -20, so it is clamped to 0.
		if (CurrentHealthLevel<0) CurrentHealthLevel = 0;
	}

	public void increaseCurrentHealthLevel(int energy)
	{
		CurrentHealthLevel +=energy;
		// Example: health 90 plus 20 with a maximum of 100 is clamped to 100.
		if (CurrentHealthLevel>MaxHealthLevel) CurrentHealthLevel = MaxHealthLevel;
	}



	public AnimatedSprite getPlayerAnimatedSprite()
	{
		return playerBallAnimatedSprite;
	}

	public ArrayList<AnimatedSprite>getPlayerAnimatedSprites()
	{
		return null;
	}

	public ArrayList<Body>getPlayerBodies()
	{
		return null;
	}

	public Hashtable <AnimatedSprite,Body>getPlayerAnimatedSpritesKeys()
	{
		return null;
	}

	public void addBall(float x, float y, boolean galaxy, float velx, float vely, float scale)
	{

	}

	//Tools
	public int getPlayerIntValue(String measurementName)
	{
		// A name that was never set returns null, and unboxing null to int throws
		// NullPointerException. Only CanJump is seeded.
		return intValues.get(measurementName);
	}

	public void setPlayerIntValue(String measurementName, int value)
	{
		intValues.put(measurementName,value);
	}

	public float getPlayerFloatValue(String measurementName)
	{
		// No float value is seeded, so any name must be set before it is read, or unboxing throws.
		return floatValues.get(measurementName);
	}

	public void setPlayerFloatValue(String measurementName, float value)
	{
		floatValues.put(measurementName,value);
	}

    @Override
    public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
        // Horizontal tilt drives the ball's x velocity and the sprite's facing direction
        final Vector2 gravity = Vector2Pool.obtain(pAccelerometerData.getX(), 0);
        // The x velocity is twice the tilt reading and the y velocity is kept. For example, a tilt
        // of 3 gives an x velocity of 6.
        if (playerBallBody != null && pAccelerometerData != null)  playerBallBody.setLinearVelocity(pAccelerometerData.getX() * 2, playerBallBody.getLinearVelocity().y);
        // A negative tilt faces the sprite one way and a positive tilt the other. A reading of
        // exactly 0 leaves the facing unchanged, and so does one with no sprite.
        if (playerBallAnimatedSprite != null) {
            if (gravity.x < 0) playerBallAnimatedSprite.setFlippedHorizontal(false);
            else if (gravity.x > 0) playerBallAnimatedSprite.setFlippedHorizontal(true);
        }
        // Recycled only once read, so no other reading can reuse it first.
        Vector2Pool.recycle(gravity);
    }

}
