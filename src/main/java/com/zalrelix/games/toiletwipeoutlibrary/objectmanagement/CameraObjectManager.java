/*
 * Owns the one bounded camera that follows the player and answers camera queries for other
 * managers. The camera exists from construction, so getBoundCamera works early, but
 * initialiseObjects needs the map and the player's sprite and body to be ready. It sizes the
 * bounds to the map, centres on the player and links camera updates to the player's physics
 * updates.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public class CameraObjectManager extends BaseLevelObjectManager implements
    ICameraInfoProvider {

  BoundCamera mBoundChaseCamera = null;

  public CameraObjectManager(NBBaseGameActivity base) {
    super(base);
    mBoundChaseCamera = new BoundCamera(0, 0, GameConfiguration.CAMERA_WIDTH,
        GameConfiguration.CAMERA_HEIGHT);
  }

  @Override
  public void Update() {
    
  }

  @Override
  public void InitialiseTextures() {

  }

  @Override
  public void ClearTextures() {

  }

  @Override
  public void clearAllObjects() {
    if (mBoundChaseCamera != null) {
      // The chase entity is cleared so the camera stops following the sprite of the level being
      // cleared.
      mBoundChaseCamera.reset();
      mBoundChaseCamera.setChaseEntity(null);
    }
  }

  @Override
  public void initialiseObjects() {
    AnimatedSprite playerBallAnimatedSprite = getPlayerInfoProvider().getPlayerAnimatedSprite();
    Body playerBallBody = getPlayerInfoProvider().getPlayerBody();

    float width = 0;
    float height = 0;

    // Find the largest layer size to use as the camera bounds
    for (int i = 0; i < base.getTMXTiledMap().getTMXLayers().size(); i++) {
      if (base.getTMXTiledMap().getTMXLayers().get(i).getWidth() > width) {
        width = base.getTMXTiledMap().getTMXLayers().get(i).getWidth();
      }
      if (base.getTMXTiledMap().getTMXLayers().get(i).getHeight() > height) {
        height = base.getTMXTiledMap().getTMXLayers().get(i).getHeight();
      }
    }

    // Setup the camera so that we are centered around the player
    mBoundChaseCamera.setBounds(0, width, 0, height);
    mBoundChaseCamera.setBoundsEnabled(true);
    mBoundChaseCamera.setCenter(playerBallAnimatedSprite.getX(),
        playerBallAnimatedSprite.getY());
    mBoundChaseCamera.setChaseEntity(playerBallAnimatedSprite);

    // Updating the chase inside the connector's onUpdate, after super has moved the sprite to its
    // body, keeps the camera on the sprite's new position each step.
    getPhysicsWorld().registerPhysicsConnector(
        new PhysicsConnector(playerBallAnimatedSprite, playerBallBody, true,
            true) {

          @Override
          public void onUpdate(final float pSecondsElapsed) {
            super.onUpdate(pSecondsElapsed);
            mBoundChaseCamera.updateChaseEntity();
          }
        });

    mBoundChaseCamera.setHUD(getHUD());
  }

  @Override
  public BoundCamera getBoundCamera() {
    return mBoundChaseCamera;
  }

  @Override
  public int getNumberOfCameras() {
    return 0;
  }

  /**
   * The camera index is ignored; each of these getters reads the single bound camera.
   */
  @Override
  public float getCameraMinX(int camera) {
    return mBoundChaseCamera.getMinX();
  }

  @Override
  public float getCameraMinY(int camera) {
    return mBoundChaseCamera.getMinY();
  }

  @Override
  public float getCameraMaxX(int camera) {
    return mBoundChaseCamera.getMaxX();
  }

  @Override
  public float getCameraMaxY(int camera) {
    return mBoundChaseCamera.getMaxY();
  }

  /**
   * Always null; callers must use getBoundCamera instead.
   */
  @Override
  public SmoothCamera getSmoothCamera() {
    return null;
  }


}
