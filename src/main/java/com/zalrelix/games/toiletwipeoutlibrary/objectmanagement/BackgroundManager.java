/*
 * Shows one scrolling background layer behind the scene and moves it with the camera. Textures are
 * created in InitialiseTextures, the parallax background is built and attached to the scene in
 * initialiseObjects, and Update feeds the camera's left edge into it each frame, so the calls must
 * come in that order. clearAllObjects and ClearTextures undo each part.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICameraInfoProvider;

import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BackgroundManager extends BaseLevelObjectManager {

  private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
  private TextureRegion mParallaxLayerFront;
  ParallaxBackground autoParallaxBackground = null;

  private ParallaxBackground.ParallaxEntity mParallaxEntity = null;

  public BackgroundManager(NBBaseGameActivity base) {
    super(base);
  }
  
  @Override
  public void InitialiseTextures() {
    mAutoParallaxBackgroundTexture = CreateBitmapTextureAtlas("Background");
    mParallaxLayerFront = CreateTextureRegion("Background",
        mAutoParallaxBackgroundTexture);
    registerTexture(mAutoParallaxBackgroundTexture);
  }

  @Override
  public void ClearTextures() {
    if (mAutoParallaxBackgroundTexture != null) {
      unregisterTexture(mAutoParallaxBackgroundTexture);
    }
    mAutoParallaxBackgroundTexture = null;
    mParallaxLayerFront = null;
  }
  
  @Override
  public void Update() {
    // Scroll the background with the camera
    ICameraInfoProvider camerainfo = getCameraInfoProvider();
    // Needs initialiseObjects to have run, since autoParallaxBackground is null before it and
    // after clearAllObjects.
    autoParallaxBackground.setParallaxValue(camerainfo.getBoundCamera()
        .getMinX());

  }

  @Override
  public void clearAllObjects() {
    // The scene is detached from the background before the background is reset and dropped.
    if (getScene() != null) {
      getScene().setBackground(null);
    }
    if (autoParallaxBackground != null) {
      autoParallaxBackground.reset();
    }
    mParallaxEntity = null;
    autoParallaxBackground = null;
  }

  /**
   * Uses mParallaxLayerFront, so InitialiseTextures must have run first; the -0.4 factor scales
   * how far the layer shifts for each unit of parallax value.
   */
  @Override
  public void initialiseObjects() {
    // Create a background
    mParallaxEntity = new ParallaxBackground.ParallaxEntity(-0.4f, new Sprite(
        0, 0, mParallaxLayerFront));

    // Create the background to show
    autoParallaxBackground = new ParallaxBackground(0, 0, 0);
    autoParallaxBackground.attachParallaxEntity(mParallaxEntity);
    getScene().setBackground(autoParallaxBackground);
    
  }

}
