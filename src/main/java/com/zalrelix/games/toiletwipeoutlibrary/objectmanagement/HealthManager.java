/*
 * Shows the player's health as a coloured bar inside a border sprite on the HUD. initialiseObjects
 * sizes the bar from the current health and remembers that level. Update resizes and recolours the
 * bar through setHealthStatusBar, but only when the health has changed. The healthAttached flag
 * keeps the bar and border from being attached twice: setHealthStatusBar may attach them hidden,
 * and attachControls makes them visible. removeControls and clearAllObjects reset the flag so the
 * next attach adds them again.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IHUDControlsManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class HealthManager extends BaseLevelObjectManager implements IHUDControlsManager{

	private TiledTextureRegion energybarBoxFaceTextureRegion;
	private BitmapTextureAtlas energybarBitmapTextureAtlas;
	private Rectangle HealthStatusBar = null;
	private float HealthStatusBarXPosition = 560;
	private float HealthStatusBarYPosition = 157;
	AnimatedSprite HealthBarBorderSprite = null;
	/**
	 * Health level the bar was last drawn for, and Update does nothing while the player's level
	 * still equals it.
	 */
	int LastEnergyLevel = 0;
	boolean healthAttached = false;
	
	public HealthManager(NBBaseGameActivity base) {
		super(base);
	}

	public void Update() {
		IPlayerInfoProvider player = getPlayerInfoProvider();
	    if(LastEnergyLevel != player.getCurrentHealthLevel()){
	    	// Above 75 the bar is green with a little red, from 26 to 75 it is plain green, and at
	    	// 25 or less it is red, so a level of 80 gives the colour (0.1, 1, 0).
	    	if(player.getCurrentHealthLevel() > 75)
	    		setHealthStatusBar(player.getCurrentHealthLevel(),player.getMaxHealthLevel(),10,100,0);
	    	else if(player.getCurrentHealthLevel() <= 25)
	    		setHealthStatusBar(player.getCurrentHealthLevel(),player.getMaxHealthLevel(),100,0,0);
	    	else if(player.getCurrentHealthLevel() <= 75)
	    		setHealthStatusBar(player.getCurrentHealthLevel(),player.getMaxHealthLevel(),0,100,0);
	    }

		    
	}

	@Override
	public void InitialiseTextures() {
		energybarBitmapTextureAtlas = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		energybarBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(energybarBitmapTextureAtlas, this.base, "energybar.png", 0, 0, 1, 1);
        registerTexture(energybarBitmapTextureAtlas);		
	}

	@Override
	public void ClearTextures() {
		unregisterTexture(energybarBitmapTextureAtlas);
	}

	@Override
	public void clearAllObjects() {
        if(HealthBarBorderSprite != null)
        	BufferObjectManager.getActiveInstance().unloadBufferObject(HealthBarBorderSprite.getVertexBuffer());
        HealthBarBorderSprite = null;
        if(HealthStatusBar != null)
        	BufferObjectManager.getActiveInstance().unloadBufferObject(HealthStatusBar.getVertexBuffer());
        HealthStatusBar = null;
        healthAttached = false;
	}

	@Override
	public void initialiseObjects() {
		final int MaxWidth = 150;
        IPlayerInfoProvider player = getPlayerInfoProvider();
        
        LastEnergyLevel = player.getCurrentHealthLevel();

        HealthBarBorderSprite = new AnimatedSprite(HealthStatusBarXPosition,HealthStatusBarYPosition, energybarBoxFaceTextureRegion);
        
        // The float cast keeps the ratio fractional, so health 60 of 100 gives 150 times 0.6, a
        // width of 90 pixels, where integer division would give 0.
        final int CurrentWidth = (int) (MaxWidth*(((float)player.getCurrentHealthLevel()/player.getMaxHealthLevel())));
        
        // The bar is set 1 pixel in and 7 pixels down so that it sits inside the border, and it is
        // 23 pixels high.
        HealthStatusBar = new Rectangle(HealthStatusBarXPosition+1, HealthStatusBarYPosition+7, CurrentWidth, 23);
        HealthStatusBar.setAlpha(0.6f);    
	}

	private void setHealthStatusBar(int energyLevel,int maxEnergyLevel,int R,int G,int B)
	{
		IPlayerInfoProvider player = getPlayerInfoProvider();
		HUD hud = getHUD();
		final int MaxWidth = 150;
		
        LastEnergyLevel = player.getCurrentHealthLevel();
        // Width scales with the level, so 20 of 100 gives 30 of the 150 pixels.
        int CurrentWidth = (int) (MaxWidth*((float)energyLevel/maxEnergyLevel));
        HealthStatusBar.setSize(CurrentWidth, 23);
        // The colour values are given from 0 to 100 and scaled to the 0 to 1 range.
        HealthStatusBar.setColor(R/100f,G/100f,B/100f);
		
		// A bar not yet attached is attached hidden, so a health change before attachControls does
		// not show it early.
		if(!healthAttached){
			HealthStatusBar.setVisible(false);
			HealthBarBorderSprite.setVisible(false);
			hud.attachChild(HealthStatusBar);
			hud.attachChild(HealthBarBorderSprite);
			healthAttached = true;
		}
	}
    public Shape getHealthStatusBar()
    {	
    	return HealthStatusBar;
    }
	
	public void attachControls() {
		HUD hud = getHUD();
		
		HealthStatusBar.setVisible(true);
		HealthBarBorderSprite.setVisible(true);
		if(!healthAttached){
			hud.attachChild(HealthStatusBar);
			hud.attachChild(HealthBarBorderSprite);		
			healthAttached = true;
		}
		
		// Update redraws the bar only if health differs from the last drawn level.
		Update();
	}

	public void removeControls() {
		HUD hud = getHUD();
		if(HealthStatusBar != null)
			hud.detachChild(HealthStatusBar);
		if(HealthBarBorderSprite != null)
			hud.detachChild(HealthBarBorderSprite);
		healthAttached = false;
	}

}
