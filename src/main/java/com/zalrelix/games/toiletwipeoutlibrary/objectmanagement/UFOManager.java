/*
 * Spawns UFOs from the level's TMX map, moves each one up and down within a band around its
 * starting height, and penalises the player on contact. initialiseObjects builds a kinematic body
 * for each UFO and records it in two tables keyed by sprite: one holding the body and one holding
 * the starting y. Update calls moveUFO each frame, which reverses a UFO once it leaves its band.
 * onCollision asks getcollision whether a contact pairs a UFO body with the player body, and if it
 * does, processUFOPlayerHit applies health, time, text, vibration and sound effects.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class UFOManager extends BaseLevelObjectManager {
	/**
	 * Density 1, near-zero elasticity (0.01) and no friction.
	 */
	private static final FixtureDef UFOPHYSICSFIXTUEDEF = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.0f);

	BitmapTextureAtlas UFOtextureAtlas;
	TiledTextureRegion UFOtextureRegion;
	/**
	 * Each live UFO sprite maps to its body, and the key set is the list that moveUFO,
	 * getcollision and clearAllObjects walk.
	 */
	private Hashtable<AnimatedSprite, Body> UFOBodies = new Hashtable<AnimatedSprite, Body>();
	private Hashtable<AnimatedSprite, Integer> initUFOpos = new Hashtable<AnimatedSprite, Integer>();

	Random ufoMove = new Random();

	public UFOManager(NBBaseGameActivity base) {
		super(base);

	}

	@Override
	public void InitialiseTextures() {

		UFOtextureAtlas = CreateBitmapTextureAtlas("UFO");
		UFOtextureRegion = CreateTiledTextureRegion("UFO", UFOtextureAtlas);
		registerTexture(UFOtextureAtlas);

	}

	@Override
	public void ClearTextures() {

		unregisterTexture(UFOtextureAtlas);

	}

	@Override
	public void initialiseObjects() {

		TMXTiledMap map = super.getTMXTiledMap();

		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {

			if (group.getTMXObjectGroupProperties().containsTMXProperty("UFO", "true")) {
				for (final TMXObject object : group.getTMXObjects()) {

					final AnimatedSprite UFO = new AnimatedSprite(object.getX(), object.getY(), UFOtextureRegion);

					// A kinematic body moves only at the velocity set on it and is not pushed by
					// gravity or collisions, yet it still produces contacts with the player's
					// body.
					Body UFObody = PhysicsFactory.createBoxBody(super.getPhysicsWorld(), UFO, BodyDef.BodyType.KinematicBody,
							UFOPHYSICSFIXTUEDEF);

					super.getPhysicsWorld().registerPhysicsConnector(
							new PhysicsConnector(UFO, UFObody, true, true));
					this.getScene().attachChild(UFO);
					UFO.animate(200L);
					UFO.setCullingEnabled(true);
					// nextInt(4)+1 yields 1 to 4, so each UFO starts with a random y speed in that
					// range.
					UFObody.setLinearVelocity(0, ufoMove.nextInt(4)+1);

					// Starting height, used as the centre of the UFO's vertical patrol
					int initposINT = object.getY();
				
					UFOBodies.put(UFO, UFObody);
					initUFOpos.put(UFO, initposINT);
				}

			}

		}

	}

	@Override
	public void clearAllObjects() {

		// Frees each UFO sprite's vertex buffer, then clears both tables together so they keep the
		// same keys.
		for (final AnimatedSprite sprite : UFOBodies.keySet()) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());

		}
		UFOBodies.clear();
		initUFOpos.clear();
	}

	public BitmapTextureAtlas getTexture() {
		return UFOtextureAtlas;
	}

	/**
	 * Checks sprite overlap rather than physics contacts, and each overlapping UFO counts as a
	 * separate hit, so two overlapping UFOs cost 40 health in one call.
	 */
	private void processUFOCollions() {
		IPlayerInfoProvider player = getPlayerInfoProvider();

		for (Enumeration<AnimatedSprite> ufos = UFOBodies.keys(); ufos.hasMoreElements();) {
			AnimatedSprite ufosprite = ufos.nextElement();
			if (ufosprite.collidesWith(player.getPlayerAnimatedSprite())) {
				processUFOPlayerHit(player);
			}
		}

	}

	/**
	 * Each hit removes 20 health and 5 from the objective's remaining time.
	 */
	private void processUFOPlayerHit(IPlayerInfoProvider player) {
		player.decreaseCurrentHealthLevel(20);
		super.getObjectiveManager().reduceTimeRemaining(5);

		EffectsText text = getBonusScoreManager().addText(getLocalisedString("OuchText"), 

				getPlayerInfoProvider().getPlayerAnimatedSprite().getX() - getCameraInfoProvider().getCameraMinX(0),

				getPlayerInfoProvider().getPlayerAnimatedSprite().getY() - getCameraInfoProvider().getCameraMinY(0));
		// The text goes on the HUD, so the player's position is taken relative to the camera. It
		// lives for 1000 and drifts by -0.1 on both axes from there.
		text.setColour(0, 100, 200, 0);
		text.setTimeToLive(1000);
		text.setVelocity(-0.1f, -0.1f);
		text.setVisible(true);
		text.startCountdownToLive();

	
		// Vibrates for 60, and the sound plays only when sound is switched on in the
		// configuration.
		VibratePhone(60);
		
		if(GameConfiguration.isSoundOn()){
		super.getSoundManager().PlaySound("Bang");
		}
	}

	@Override
	public void onCollision(Contact pContact) {

		if (getcollision(pContact)) {
			processUFOPlayerHit(getPlayerInfoProvider());
		}
	}

	/**
	 * Returns true if either fixture order matches a UFO body paired with the player body, and for
	 * each match it pushes the player with an impulse of (-2, 2) applied at world point (0, 0).
	 */
	public boolean getcollision(Contact pContact) {
		boolean collided = false;
		Body bodycollided1 = pContact.getFixtureA().getBody();
		Body bodycollided2 = pContact.getFixtureB().getBody();
		IPlayerInfoProvider playerballManager = getPlayerInfoProvider();

		for (int i = 0; i < UFOBodies.size(); i++) {
			// The values array is rebuilt on every pass, and index i stays consistent only while
			// the table is not changed during the loop.
			Body UFObody = (Body) UFOBodies.values().toArray()[i];
			if (UFObody.equals(bodycollided1)
					&& playerballManager.getPlayerBody().equals(bodycollided2)) {
				collided = true;

				playerballManager.getPlayerBody().applyLinearImpulse(-2f, 2f,
						0, 0, true);
			} else if (UFObody.equals(bodycollided2)
					&& playerballManager.getPlayerBody().equals(bodycollided1)) {
				collided = true;

				playerballManager.getPlayerBody().applyLinearImpulse(-2f, 2f,
						0, 0, true);
			}
		}

		return collided;
	}

	public void moveUFO() {

		for (int i = 0; i < UFOBodies.size(); i++) {

			// The sprite is fetched by index from a fresh key array, and its body comes from the
			// same table.
			AnimatedSprite curUFO = (AnimatedSprite) UFOBodies.keySet()
					.toArray()[i];

			Body mBody = UFOBodies.get(curUFO);

			float UFOpos = curUFO.getY();

			// With a starting y of 300, a UFO at y 451 gets velocity (0, -4), and one at y 149
			// gets a random y speed from 1 to 4. Between 150 and 450 its velocity is left as it
			// is.
			if (UFOpos > initUFOpos.get(curUFO) + 150)
				mBody.setLinearVelocity(0, -4);

			else if (UFOpos < initUFOpos.get(curUFO) - 150) {
				mBody.setLinearVelocity(0, ufoMove.nextInt(4)+1);
			}
		}
	}
	
	@Override
	public void Update() {
		
		moveUFO();
		
	}

}
