/*
 * Shows one splash image on a black screen, then hands over to the next splash activity.
 * onLoadEngine loads the game configuration first, and onLoadResources and onLoadScene then rely
 * on it for the camera size and the image file name. The scene runs one timed animation on the
 * sprite. When that sequence ends, its listener starts the following activity and finishes this
 * one. onDestroy unloads the texture and stops the engine after the activity is torn down.
 */
package com.zalrelix.games.nbgamelibrary;

import android.content.Intent;

import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The start splash page: fades in an image, then moves on to the following splash activity.
 * This uses the LayoutGameActivity (which hooks into an XML layout).
 */

public class SpaceballStartSplashActivity extends LayoutGameActivity {
    /**
     * Start scale for the scale modifier. At 1 the image stays at full size while only its alpha
     * changes.
     */
    private static final float SPLASH_SCALE_FROM = 1;
    /**
     * Length of the fade-in in seconds. With the two half-second delays, the splash shows for 4
     * seconds in total before moving on.
     */
    private static final int SPLASH_DURATION = 3;
    private static final Class FOLLOWING_ACTIVITY = SpaceballStartSplash2Activity.class;

    private TextureRegion mFaceTextureRegion;
    private BitmapTextureAtlas mBitmapTextureAtlas;
    /**
     * Default image name, which onLoadResources replaces with the SplashScreen1Image configuration
     * property.
     */
    private String SplashImageFileName = "splash_screen1.png";


    @Override
    public Engine onLoadEngine() {

        // The configuration must be loaded before anything reads GameProperties or the camera
        // size, so this runs first in the engine lifecycle.
        GameConfiguration.initialise(this.getResources(), this.getApplicationContext());
        EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
        // Only the exact strings LANDSCAPE and PORTRAIT are recognised, and any other value keeps
        // the landscape default.
        String screenOrientation = GameConfiguration.GameProperties.getProperty("ORIENTATION", "LANDSCAPE");
        if (screenOrientation.equals("LANDSCAPE")) {
            orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
        } else  if (screenOrientation.equals("PORTRAIT")) {
            orientation = EngineOptions.ScreenOrientation.PORTRAIT;
        }
        final Camera camera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
        EngineOptions engineop = new EngineOptions(true, orientation, new RatioResolutionPolicy(GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT), camera);
        engineop.getTouchOptions().setRunOnUpdateThread(true);
        // The engine caps the frame rate at 60 and has sound enabled. The camera covers the
        // configured width and height, and the ratio policy keeps that aspect when scaling to the
        // screen.
        return new LimitedFPSEngine(new EngineOptions(true, orientation,
                new RatioResolutionPolicy(GameConfiguration.CAMERA_WIDTH,
                        GameConfiguration.CAMERA_HEIGHT), camera).setNeedsSound(true), 60);

    }

    @Override
    public void onLoadResources() {
        // Asset names are resolved under gfx/, so the configured file name is relative to that
        // folder.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        SplashImageFileName = GameConfiguration.GameProperties.getProperty("SplashScreen1Image");
        // The splash image is placed at the atlas origin, so it has to fit within the 1024 by 1024
        // atlas.
        this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
                SplashImageFileName, 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.mFaceTextureRegion.getTexture());
    }

    @Override
    public Scene onLoadScene() {
        this.mEngine.registerUpdateHandler(new FPSLogger());
        final Scene scene = new Scene();
        scene.setBackground(new ColorBackground(0f, 0f, 0f));

        // Integer division centres the sprite. For example, an 800 wide camera and a 512 wide
        // image give (800 - 512) / 2 = 144.
        final int centerX = (GameConfiguration.CAMERA_WIDTH - this.mFaceTextureRegion.getWidth()) / 2;
        final int centerY = (GameConfiguration.CAMERA_HEIGHT - this.mFaceTextureRegion.getHeight()) / 2;
        final Sprite splashimage = new Sprite(centerX, centerY, this.mFaceTextureRegion);

        // Waits half a second, fades from transparent to opaque over SPLASH_DURATION, then holds
        // for half a second before the listener fires.
        final SequenceEntityModifier animation = new SequenceEntityModifier(
                new DelayModifier(0.5f),
                new ParallelEntityModifier(
                        new ScaleModifier(SPLASH_DURATION,SPLASH_SCALE_FROM,1),
                        new AlphaModifier(SPLASH_DURATION, 0.0f, 1.0f)
                ),
                new DelayModifier(0.5f)
        );
        animation.addModifierListener(new IModifier.IModifierListener<IEntity>() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {

                SpaceballStartSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
                // Modifier callbacks arrive on the engine's update thread, so starting the next
                // activity and finishing this one are posted to the UI thread.
                SpaceballStartSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SpaceballStartSplashActivity.this, FOLLOWING_ACTIVITY);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        // These starting values match the start of the fade, so the image does not show fully
        // opaque during the first half-second delay, which leaves alpha untouched.
        splashimage.setAlpha(0);
        splashimage.setScale(SPLASH_SCALE_FROM);
        splashimage.registerEntityModifier(animation);

        scene.attachChild(splashimage);

        return scene;
    }

    @Override
    protected int getLayoutID() {
        // The XML layout must hold a render surface view with the id returned by
        // getRenderSurfaceViewID.
        return R.layout.noadlayout;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xml_rendersurfaceview;
    }

    @Override
    public void onLoadComplete() {
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The texture is unloaded only when both the region and the engine exist, since either may
        // be null at this point.
        if (this.mFaceTextureRegion != null && mEngine != null) {
            this.mEngine.getTextureManager().unloadTexture(this.mFaceTextureRegion.getTexture());
        }
        mBitmapTextureAtlas = null;
        mFaceTextureRegion = null;

        // The scene is cleared and the engine stopped and released, so nothing keeps drawing or
        // holding the scene once the activity is gone.
        if (mEngine != null) {
            mEngine.setScene(null);
            mEngine.stop();
            mEngine = null;
        }

        System.gc();
    }

}
