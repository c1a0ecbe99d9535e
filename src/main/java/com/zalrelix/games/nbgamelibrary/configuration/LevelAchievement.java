/*
 * Holds one level achievement: its ids, a type that defaults to "TIME", a target, an icon file
 * name, and flags for whether it was achieved and submitted to the social network.
 * initialiseObjects loads the icon into a new 256 by 256 atlas, registers it with the activity and
 * wraps it in an AnimatedSprite. clearObjects detaches and drops the sprite, and clearTextures
 * unregisters the atlas. getAchievementSprite returns null until initialiseObjects has run.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;

import java.io.Serializable;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Only the ids, type, target, icon file name and achieved flags are serialised. The texture and
 * sprite are transient, so after deserialisation they are null and initialiseObjects rebuilds the
 * graphics from the icon file name.
 */
public class LevelAchievement implements Serializable   {
	// Kept as it was before the icon file name was serialised, so files saved before still read.
	private static final long serialVersionUID = 4816714043196872820L;
	private int LevelId													= 0;	
	private String SocialAchievementId									= "";
	private String AchievementLocaleId									= "";
	private String AchievementType										= "TIME";
	private int Target													= 0;
	private transient BitmapTextureAtlas achievementBitmapTextureAtlas	= null;
	private transient TiledTextureRegion achievementBoxFaceTextureRegion	= null;
	private String AchievementImageIconFileName							= "exitballicon.png";
	
	private transient AnimatedSprite achievementSprite					= null;
	
	private boolean achieved											= false;
	private boolean submittedToSocialNetwork							= false;
	
	public int getLevelId() {
		return LevelId;
	}

	public void setLevelId(int levelId) {
		LevelId = levelId;
	}
	
	/**
	 * Each call creates and registers a new atlas and overwrites both fields. The icon is placed
	 * at 0,0 as a 1 by 1 tiled region, so the sprite has a single frame.
	 */
	public void initialiseTextures(NBBaseGameActivity base) {
		achievementBitmapTextureAtlas 							= new BitmapTextureAtlas(256, 256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		achievementBoxFaceTextureRegion 						= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(achievementBitmapTextureAtlas, base, this.getAchievementImageIconFileName(), 0, 0,1,1);
		
		base.registerTexture(achievementBitmapTextureAtlas);
	}
	
	/**
	 * Textures are built first because the sprite needs the region. Each part is built only when
	 * its field is null, so repeated calls reuse what already exists.
	 */
	public void initialiseObjects(NBBaseGameActivity base) {
		if (achievementBoxFaceTextureRegion == null)	{
			this.initialiseTextures(base);
		}

		if (achievementSprite  == null) {
			achievementSprite = new AnimatedSprite(0,0, achievementBoxFaceTextureRegion);
		}
	}
	
	/**
	 * Clears only the atlas and region. A sprite still held keeps its old region, so call
	 * clearObjects as well to get a fresh sprite next time.
	 */
	public void clearTextures(NBBaseGameActivity base) {
		if (achievementBitmapTextureAtlas != null) {
			base.unregisterTexture(achievementBitmapTextureAtlas);
			achievementBitmapTextureAtlas = null;
			achievementBoxFaceTextureRegion = null;
		}
	}
	
	/**
	 * Detaches the sprite from the HUD and from any other parent, and clears its handlers and
	 * modifiers. It then drops the reference so the next initialiseObjects builds a new sprite.
	 */
	public void clearObjects(NBBaseGameActivity base) {		
		HUD mHud = base.getHUD();
		
		if (achievementSprite!=null) {
			if (mHud!=null) {	
				mHud.detachChild(achievementSprite);					
			}					
			achievementSprite.detachSelf();
			achievementSprite.clearUpdateHandlers();
			achievementSprite.clearEntityModifiers();
			achievementSprite = null;
		}
	}

	public boolean isAchieved() {
		return achieved;
	}

	/**
	 * Only ever sets the flag; nothing here clears it.
	 */
	public void setAchieved() {
		achieved = true;
	}
	
	/**
	 * Returns null until initialiseObjects has run, and again after clearObjects.
	 */
	public AnimatedSprite getAchievementSprite(NBBaseGameActivity base) {
		return achievementSprite;
	}

	public String getSocialAchievementId() {
		return SocialAchievementId;
	}

	public void setSocialAchivementId(String socialChallengeId) {
		SocialAchievementId = socialChallengeId;
	}

	public String getAchievementLocaleId() {
		return AchievementLocaleId;
	}

	public void setAchievementLocaleId(String challengeLocaleId) {
		AchievementLocaleId = challengeLocaleId;
	}

	public String getAchievementType() {
		return AchievementType;
	}

	public void setAchievementType(String achievementType) {
		AchievementType = achievementType;
	}

	public int getTarget() {
		return Target;
	}

	public void setTarget(int target) {
		Target = target;
	}

	public String getAchievementImageIconFileName() {
		return AchievementImageIconFileName;
	}

	public void setAchievementImageIconFileName(String achievementImageIconFileName) {
		AchievementImageIconFileName = achievementImageIconFileName;
	}

	public boolean isSubmittedToSocialNetwork() {
		return submittedToSocialNetwork;
	}

	public void setSubmittedToSocialNetwork(boolean submitted)
	{
		this.submittedToSocialNetwork = submitted;
	}
}
