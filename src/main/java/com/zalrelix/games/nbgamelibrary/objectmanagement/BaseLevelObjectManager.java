/*
 * Base class for the per-level object managers: it keeps the game activity, forwards scene,
 * physics world, engine, HUD and tiled map lookups to it, and holds optional collaborators
 * (camera, player, sound, effects text, score, objectives) that callers inject through setters.
 * Helper methods build atlases, texture regions and fonts from the current level pack's
 * configuration tables, each looked up by a string key, and load them through the engine's texture
 * and font managers. Subclasses supply the texture and object lifecycle plus a per-frame Update.
 * Achievement support finds a level achievement by type, shows a three-second animated HUD
 * notification for one not yet held, and records it on the device.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;

import com.badlogic.gdx.physics.box2d.Contact;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelAchievement;
import com.zalrelix.games.nbgamelibrary.configuration.LevelCustomFontConfig;
import com.zalrelix.games.nbgamelibrary.configuration.LevelFontConfig;
import com.zalrelix.games.nbgamelibrary.configuration.LevelTextureConfig;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseLevelObjectManager
{
    /**
     * Activity that every engine accessor and resource helper below goes through; of these, only
     * getLocalisedString(int) checks it for null.
     */
    protected NBBaseGameActivity base = null;
    
    /**
     * Collaborators stay null until their setters are called; this class only stores and returns
     * them, so a subclass that reads one before it is set gets null.
     */
    ICameraInfoProvider        CameraInfoProvider        = null;
    IPlayerInfoProvider        PlayerInfoProvider        = null;
    ISoundManager              SoundManager              = null;
    IEffectsTextDisplayManager BonusScoreManager         = null;
    ICurrentScoreAccumulator   CurrentScoreAccumulator   = null;
    IObjectiveManager          ObjectiveManager          = null;
        
    /**
     * Lifecycle hooks for subclasses; the order matters, as SimpleEffectsTextDisplayManager's
     * initialiseObjects uses the font that its InitialiseTextures creates.
     */
    public abstract void InitialiseTextures();
    public abstract void ClearTextures();
    public abstract void initialiseObjects();
    public abstract void clearAllObjects();
    public abstract void Update();
    
    /**
     * Physics contact hook, empty here so that only managers that react to collisions need to
     * override it.
     */
    public void onCollision(Contact pContact){}

    public BaseLevelObjectManager(NBBaseGameActivity base)
    {
        this.base = base;
    }
    
    public NBBaseGameActivity getGalaxyBallBaseGameActivity()
    {
        return base;
    }

    public ICameraInfoProvider getCameraInfoProvider()
    {
        return CameraInfoProvider;
    }

    public void setCameraInfoProvider(ICameraInfoProvider cameraInfoProvider)
    {
        CameraInfoProvider = cameraInfoProvider;
    }

    public IPlayerInfoProvider getPlayerInfoProvider()
    {
        return PlayerInfoProvider;
    }

    public void setPlayerInfoProvider(IPlayerInfoProvider playerInfoProvider)
    {
        PlayerInfoProvider = playerInfoProvider;
    }
    
    public ISoundManager getSoundManager()
    {
        return SoundManager;
    }
    
    public void setSoundManager(ISoundManager soundManager)
    {
        SoundManager = soundManager;
    }
    
    public IEffectsTextDisplayManager getBonusScoreManager()
    {
        return BonusScoreManager;
    }

    public void setBonusScoreManager(IEffectsTextDisplayManager bonusScoreManager)
    {
        BonusScoreManager = bonusScoreManager;
    }

    public ICurrentScoreAccumulator getCurrentScoreAccumulator()
    {
        return CurrentScoreAccumulator;
    }

    public void setCurrentScoreAccumulator(ICurrentScoreAccumulator currentScoreAccumulator)
    {
        CurrentScoreAccumulator = currentScoreAccumulator;
    }

    public IObjectiveManager getObjectiveManager()
    {
        return ObjectiveManager;
    }

    public void setObjectiveManager(IObjectiveManager objectiveManager)
    {
        ObjectiveManager = objectiveManager;
    }

    /**
     * These accessors fetch from the activity on every call rather than caching, so they follow
     * whatever scene, world, engine, HUD or map the activity currently holds.
     */
    public Scene getScene()
    {
        return base.getScene();
    }

    public PhysicsWorld getPhysicsWorld()
    {
        return base.getPhysicsWorld();
    }
    
    public Engine getEngine()
    {
        return base.getEngine();
    }
    
    public HUD getHUD()
    {
        return base.getHUD();
    }

    public TMXTiledMap getTMXTiledMap()
    {
        return base.getTMXTiledMap();
    }
    
    
    /**
     * Sizes a new atlas from the level pack's texture config for key, with atlas X as width and
     * atlas Y as height, using bilinear, premultiplied-alpha filtering; the key must exist in the
     * table, since the lookup result is dereferenced directly.
     */
    protected BitmapTextureAtlas CreateBitmapTextureAtlas(String key)
    {
        Hashtable<String, LevelTextureConfig> currentLevelGraphicInfo = GameConfiguration.getCurrentLevelPackTextures();
        return new BitmapTextureAtlas(currentLevelGraphicInfo.get(key).getAtlasX(), currentLevelGraphicInfo.get(key).getAtlasY(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    }

    /**
     * Loads the texture through the engine's texture manager; CustomFont registers its atlases
     * here before it registers the fonts built on them.
     */
    public void registerTexture(ITexture pTexture)
    {
        base.getEngine().getTextureManager().loadTexture(pTexture);
    }
    
    /**
     * Counterpart to registerTexture, used by ClearTextures implementations to unload an atlas.
     */
    public void unregisterTexture(ITexture pTexture)
    {
        base.getEngine().getTextureManager().unloadTexture(pTexture);
    }

    public void registerFont(Font pFont)
    {
        base.getEngine().getFontManager().loadFont(pFont);
    }

    /**
     * Delegates to the activity by numeric resource id, and returns an empty string instead when
     * no activity is set.
     */
    public String getLocalisedString(int stringid, Object... formatArgs)
    {
        String text = "";
        if (base != null)
        {
            text = base.getLocalisedString(stringid, formatArgs);
        }
        return text;
    }
    
    /**
     * Looks a string resource up by its name rather than by its id, then formats it with
     * formatArgs.
     */
    public String getLocalisedString(String stringid, Object... formatArgs)
    {
        String text = "";
        try
        {
            // getIdentifier yields 0 for an unknown name, and getString then throws
            // Resources.NotFoundException, which the catch turns into the name prefixed with a
            // question mark, e.g. "bonus_title" becomes "?bonus_title".
            int lstringid = getGalaxyBallBaseGameActivity().getResources().getIdentifier(stringid, "string", getGalaxyBallBaseGameActivity().getPackageName());
            text = this.getGalaxyBallBaseGameActivity().getString(lstringid, formatArgs);
        }
        catch (Resources.NotFoundException e)
        {
            // string not found
            text = "?" + stringid; // add a question mark
        }
        return text;
    }
    
    
    /**
     * Cuts a region of cols by rows frames from the configured file, placed at the configured
     * position in the given atlas; the file resolves against whatever asset base path
     * BitmapTextureAtlasTextureRegionFactory already has, since this method does not set one.
     */
    protected TiledTextureRegion CreateTiledTextureRegion(String key, BitmapTextureAtlas gTexture)
    {
        Hashtable<String, LevelTextureConfig> currentLevelGraphicInfo = GameConfiguration.getCurrentLevelPackTextures();
        String fileName = currentLevelGraphicInfo.get(key).FileName;
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gTexture, base, fileName,
                currentLevelGraphicInfo.get(key).getPositionX(), currentLevelGraphicInfo.get(key).getPositionY(), currentLevelGraphicInfo.get(key).getCols(), currentLevelGraphicInfo.get(key).getRows());
    }

    /**
     * Sets PixelPerfectTextureRegionFactory's asset base path to the level pack media folder plus
     * a trailing slash before loading; the path is set on the factory class, so it stays in force
     * for later calls from any manager.
     */
    protected PixelPerfectTiledTextureRegion CreatePixelPerfectTiledTextureRegion(String key, BitmapTextureAtlas gTexture)
    {
        Hashtable<String, LevelTextureConfig> currentLevelGraphicInfo = GameConfiguration.getCurrentLevelPackTextures();
        String filePath = GameConfiguration.getCurrentLevelPackMediaFilePath() + "/";
        String fileName = currentLevelGraphicInfo.get(key).FileName;
        PixelPerfectTextureRegionFactory.setAssetBasePath(filePath);
        return PixelPerfectTextureRegionFactory.createTiledFromAsset(gTexture, base, fileName,
                currentLevelGraphicInfo.get(key).getPositionX(), currentLevelGraphicInfo.get(key).getPositionY(), currentLevelGraphicInfo.get(key).getCols(), currentLevelGraphicInfo.get(key).getRows());
    }
    
    /**
     * Single-frame counterpart of CreateTiledTextureRegion, with the same config lookup and
     * position but no column or row split.
     */
    protected TextureRegion CreateTextureRegion(String key, BitmapTextureAtlas gTexture)
    {
        Hashtable<String, LevelTextureConfig> currentLevelGraphicInfo = GameConfiguration.getCurrentLevelPackTextures();
        String fileName = currentLevelGraphicInfo.get(key).FileName;
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(gTexture, base, fileName,
                currentLevelGraphicInfo.get(key).getPositionX(), currentLevelGraphicInfo.get(key).getPositionY());
    }

    /**
     * Single-frame pixel-perfect region, with the same base-path setting as
     * CreatePixelPerfectTiledTextureRegion.
     */
    protected PixelPerfectTextureRegion CreatePixelPerfectTextureRegion(String key, BitmapTextureAtlas gTexture)
    {
        Hashtable<String, LevelTextureConfig> currentLevelGraphicInfo = GameConfiguration.getCurrentLevelPackTextures();
        String filePath = GameConfiguration.getCurrentLevelPackMediaFilePath() + "/";
        String fileName = currentLevelGraphicInfo.get(key).FileName;
        PixelPerfectTextureRegionFactory.setAssetBasePath(filePath);
        return PixelPerfectTextureRegionFactory.createFromAsset(gTexture, base, fileName,
                currentLevelGraphicInfo.get(key).getPositionX(), currentLevelGraphicInfo.get(key).getPositionY());
    }
    
    /**
     * Builds an anti-aliased white font on the default typeface in bold, taking only the size from
     * the level pack's font config for key; the atlas must still be loaded with registerTexture
     * and the font with registerFont.
     */
    protected Font CreateFont(String key, BitmapTextureAtlas gFontTexture)
    {
        Hashtable<String, LevelFontConfig> currentFontTextures = GameConfiguration.getCurrentLevelPackFontTextures();
        return new Font(gFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), currentFontTextures.get(key).getSize(), true, Color.WHITE);
    }
    
    /**
     * Loads the font file named in the custom-font config at its size, anti-aliased, coloured by
     * passing its alpha, red, green and blue values to Color.argb, e.g. 255, 255, 0, 0 gives
     * opaque red.
     */
    protected Font CreateCustomFont(String key, BitmapTextureAtlas gFontTexture)
    {
        Hashtable<String, LevelCustomFontConfig> currentCustomFontTextures = GameConfiguration.getCurrentLevelPackCustomFontTextures();
        return FontFactory.createFromAsset(gFontTexture, base, currentCustomFontTextures.get(key).FileName, currentCustomFontTextures.get(key).getSize(), true,  Color.argb(currentCustomFontTextures.get(key).getAlpha(), currentCustomFontTextures.get(key).getRed(), currentCustomFontTextures.get(key).getGreen(),currentCustomFontTextures.get(key).getBlue()));
    }
     
    /**
     * Same config lookup and colour as CreateCustomFont; CustomFont uses this one for the font
     * that its getFont returns.
     */
    protected Font CreateCustomFontRandColour(String key, BitmapTextureAtlas gFontTexture)
    {
        Hashtable<String, LevelCustomFontConfig> currentCustomFontTextures = GameConfiguration.getCurrentLevelPackCustomFontTextures();
        return FontFactory.createFromAsset(gFontTexture, base, currentCustomFontTextures.get(key).FileName, currentCustomFontTextures.get(key).getSize(), true,  Color.argb(currentCustomFontTextures.get(key).getAlpha(), currentCustomFontTextures.get(key).getRed(), currentCustomFontTextures.get(key).getGreen(),currentCustomFontTextures.get(key).getBlue()));
    }

    
    public void VibratePhone(int vibration)
    {
        Vibrator v = (Vibrator) base.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(60);
    }
    
    /**
     * Shows the on-screen notification only when hasAchievement reports false for ctx, then
     * unlocks locally.
     */
    public void reportAchievement(Context ctx, LevelAchievement achievement, String achievementNameResID, String notificationStringResID, Object... formatArgs)
    {
        // The check has to come before the unlock call below, which runs on every report whether
        // or not the achievement was already held; reversing them would test the state after this
        // report's own unlock.
        if (!getGalaxyBallBaseGameActivity().hasAchievement(achievement,ctx))
        {
            displayInGameLevelAchievementNotification(achievement);
        }
        
        // Record the achievement locally on the device
        NBBaseGameActivity.unlockAchievement(achievement, getGalaxyBallBaseGameActivity().getApplicationContext());
    }
    
    /**
     * Returns the first achievement in the current level configuration whose level id equals that
     * configuration's Id and whose type equals achievementName, or null when there is none.
     */
    public LevelAchievement obtainLevelAchievement(String achievementName)
    {
        // Obtain the level Acheivement
        LevelAchievement levelAchievement = null;
        // levelAchievement is non-null only at the break, because a same-level entry with another
        // type resets it to null and entries for other levels never assign it; e.g. searching
        // level 3 for "speed" over (level 2, "combo"), (level 3, "speed") stops on the second
        // entry.
        for (int i = 0; i < GameConfiguration.getCurrentLevelConfiguration().LevelAchievements.size(); i++)
        {
            if (GameConfiguration.getCurrentLevelConfiguration().LevelAchievements.get(i).getLevelId() == GameConfiguration.getCurrentLevelConfiguration().Id)
            {
                levelAchievement = GameConfiguration.getCurrentLevelConfiguration().LevelAchievements.get(i);
                if (levelAchievement != null)
                {
                    // The stored type must be non-null, because equals is called on it.
                    if (levelAchievement.getAchievementType().equals(achievementName))
                    {
                        break;
                    }
                    else
                    {
                        levelAchievement = null;
                    }
                }
            }
        }
        return levelAchievement;
    }

    public void displayInGameLevelAchievementNotification(final LevelAchievement thisachievement)
    {
        // The sequence runs a 0.1 s fade-in, then for 3 s fades out while scaling from 1 to 3,
        // moving from (CAMERA_WIDTH/2, CAMERA_HEIGHT/2) to (CAMERA_WIDTH, CAMERA_HEIGHT) and
        // turning 720 degrees, which is two full turns; when it ends, the listener hides the
        // sprite.
        HUD mHUD = this.getHUD();
        // here we are enabling the status sprite by making alpha=1.
        SequenceEntityModifier em = new SequenceEntityModifier(
                new IEntityModifier.IEntityModifierListener()
                {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                    }
                    
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        // hide the notification once the animation is over
                        BaseLevelObjectManager.this.clearInGameLevelAchievementNotification(thisachievement);
                    }
                }, new AlphaModifier(0.1f, 0, 1),
                // scale in size 3 times, rotate and move in a duration of 3 seconds
                // while fading out alpha to be disabled after 3 seconds
                new ParallelEntityModifier(new AlphaModifier(3f, 1, 0), new ScaleModifier(3f, 1, 3f),
                        new MoveModifier(3f, GameConfiguration.CAMERA_WIDTH / 2, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT / 2, GameConfiguration.CAMERA_HEIGHT), new RotationModifier(3f, 0, 720))
        );
        
        // Drops the modifier from the sprite once the sequence finishes, so a spent modifier does
        // not stay registered on it.
        em.setRemoveWhenFinished(true);
        // The sprite is fetched from the achievement through the activity; a null result means
        // nothing is shown and the listener never fires.
        AnimatedSprite achievementSprite = thisachievement.getAchievementSprite(this.getGalaxyBallBaseGameActivity());
        
        if (achievementSprite != null)
        {
            // The sprite is shown again here because clearInGameLevelAchievementNotification hides
            // it at the end of each display; the position below centres it, e.g. with a camera
            // width of 800 and a 100-pixel-wide sprite, x = 800 - 400 - 50 = 350.
            achievementSprite.setVisible(true);
            // set the status sprite's position and register the above
            // declared modifier
            achievementSprite.setPosition(GameConfiguration.CAMERA_WIDTH - (GameConfiguration.CAMERA_WIDTH / 2) - (achievementSprite.getWidth() / 2), GameConfiguration.CAMERA_HEIGHT - (GameConfiguration.CAMERA_HEIGHT / 2) - (achievementSprite.getHeight() / 2));
            achievementSprite.registerEntityModifier(em);
            // Standard alpha blending lets the AlphaModifier fades show through; the sprite then
            // goes on the HUD, so it stays fixed to the screen rather than moving with the scene.
            achievementSprite.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // attach the status sprite to the HUD
            mHUD.attachChild(achievementSprite);
        }
    }

    /**
     * Only hides the sprite and leaves it attached to the HUD; getAchievementSprite must return a
     * non-null sprite here.
     */
    public void clearInGameLevelAchievementNotification(LevelAchievement thisachievement)
    {
        AnimatedSprite notification = thisachievement.getAchievementSprite(this.getGalaxyBallBaseGameActivity());
        notification.setVisible(false);
    }

}
