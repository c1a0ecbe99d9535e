/*
 * Places static bouncing objects from the level map and turns the player's contact with them into
 * an upward bounce. initialiseObjects walks the map's object groups, and each object in a group
 * marked ball or ball2 becomes an animated sprite with a static box body tagged WhiteBogRoll or
 * PinkBogRoll. onCollision, fed Box2D contacts, asks getcollision whether the player touched a
 * tagged body, which also sets the player's velocity, then adds vibration and the boing sound. The
 * player body comes from the player info provider, which must be set up before contacts arrive.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BlackBallManager extends BaseLevelObjectManager {

  /**
   * This score is set here but never read.
   */
  int mScore = -100;

  /**
   * Shared by every body this class creates: density 1, elasticity 0.01, friction 0, so the bounce
   * comes from the velocity set in getcollision rather than from the fixture.
   */
  private static final FixtureDef BLACKBALLFIXTUEDEF = PhysicsFactory
      .createFixtureDef(1, 0.01f, 0.0f);

  private BitmapTextureAtlas ball3BitmapTextureAtlas;
  private TiledTextureRegion ball3BoxFaceTextureRegion;

  public BlackBallManager(NBBaseGameActivity base) {
    super(base);
  }

  @Override
  public void InitialiseTextures() {
    ball3BitmapTextureAtlas = CreateBitmapTextureAtlas("BlackHole");
    ball3BoxFaceTextureRegion = CreateTiledTextureRegion("BlackHole",
        ball3BitmapTextureAtlas);
    registerTexture(ball3BitmapTextureAtlas);
  }

  @Override
  public void ClearTextures() {
    // Unload the textures
    if (ball3BoxFaceTextureRegion != null) {
      // The atlas is unregistered through the region's texture, so nothing is unregistered when
      // InitialiseTextures never ran.
      unregisterTexture(ball3BoxFaceTextureRegion.getTexture());
    }
    ball3BoxFaceTextureRegion = null;
    ball3BitmapTextureAtlas = null;
  }

  @Override
  public void clearAllObjects() {

  }

  @Override
  public void initialiseObjects() {

    final TMXTiledMap map = getTMXTiledMap();
    // Process the ball data

    for (final TMXObjectGroup tmxObjectGroup : map.getTMXObjectGroups()) {
      // A group carrying both properties gets both sets of bodies, one of each tag per object, at
      // the same positions.
      if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
          "ball", "true")) {
        // This is a white bog roll object group - so create the white bog rolls
        for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {

          final AnimatedSprite ball3 = new AnimatedSprite(tmxObject.getX(),
              tmxObject.getY(), ball3BoxFaceTextureRegion);

          // A static body does not move under physics, so the connector keeps the sprite at the
          // body's place.
          final Body mBody = PhysicsFactory.createBoxBody(getPhysicsWorld(),
              ball3, BodyDef.BodyType.StaticBody, BLACKBALLFIXTUEDEF);

          getPhysicsWorld().registerPhysicsConnector(
              new PhysicsConnector(ball3, mBody, true, true));
          getScene().attachChild(ball3);
          mBody.setAngularVelocity(20.0f);
          mBody.setUserData("WhiteBogRoll");

        }
      }
      if (tmxObjectGroup.getTMXObjectGroupProperties().containsTMXProperty(
          "ball2", "true")) {
        // This is a pink bog roll object group - so create the pink bog rolls
        for (final TMXObject tmxObject : tmxObjectGroup.getTMXObjects()) {

          final AnimatedSprite ball3 = new AnimatedSprite(tmxObject.getX(),
              tmxObject.getY(), ball3BoxFaceTextureRegion);

          final Body mBody = PhysicsFactory.createBoxBody(getPhysicsWorld(),
              ball3, BodyDef.BodyType.StaticBody, BLACKBALLFIXTUEDEF);

          getPhysicsWorld().registerPhysicsConnector(
              new PhysicsConnector(ball3, mBody, true, true));
          getScene().attachChild(ball3);
          mBody.setUserData("PinkBogRoll");

        }
      }
    }
  }

  @Override
  public void Update() {

  }

  /** We have collided with something **/
  @Override
  public void onCollision(Contact pContact) {
    if (getcollision(pContact) == true) {
      // Something has been hit so give some output
      VibratePhone(60);
      // Sound is played only when the sound switch is on; the vibration call runs regardless.
      if (GameConfiguration.isSoundOn()) {
        getSoundManager().PlaySound("boing");
      }
    }
  }

  public boolean getcollision(Contact pContact) {

    boolean collided = false;
    Body bodycollided1 = pContact.getFixtureA().getBody();
    Body bodycollided2 = pContact.getFixtureB().getBody();
    IPlayerInfoProvider playerballManager = getPlayerInfoProvider();
    // Both fixture orders are checked because a contact may list the player as either A or B.
    if ((bodycollided1.getUserData() != null)
        && ("WhiteBogRoll".equals(bodycollided1.getUserData()))
        && (playerballManager.getPlayerBody().equals(bodycollided2))) {
      // Player has hit a white bog roll so bounce the player
      collided = true;
      // The velocity is replaced, not added to, so the bounce is the same however fast the player
      // fell; negative y sends the player up the screen.
      playerballManager.getPlayerBody().setLinearVelocity(0, -11);
    } else if ((bodycollided2.getUserData() != null)
        && ("WhiteBogRoll".equals(bodycollided2.getUserData()))
        && (playerballManager.getPlayerBody().equals(bodycollided1))) {
      // Player has hit a white bog roll so bounce the player
      collided = true;
      playerballManager.getPlayerBody().setLinearVelocity(0, -11);
    }

    if ((bodycollided1.getUserData() != null)
        && ("PinkBogRoll".equals(bodycollided1.getUserData()))
        && (playerballManager.getPlayerBody().equals(bodycollided2))) {
      // Player has hit a pink bog roll so bounce the player harder
      collided = true;
      // Pink tags give -20 against -11 for white, so these bodies throw the player higher; a body
      // carries one tag, so only one of the two blocks can match a contact.
      playerballManager.getPlayerBody().setLinearVelocity(0, -20);
    } else if ((bodycollided2.getUserData() != null)
        && ("PinkBogRoll".equals(bodycollided2.getUserData()))
        && (playerballManager.getPlayerBody().equals(bodycollided1))) {
      // Player has hit a pink bog roll so bounce the player harder
      collided = true;
      playerballManager.getPlayerBody().setLinearVelocity(0, -20);
    }

    // False means neither body was a tagged object paired with the player, and the player's
    // velocity was left alone.
    return collided;
  }
}
