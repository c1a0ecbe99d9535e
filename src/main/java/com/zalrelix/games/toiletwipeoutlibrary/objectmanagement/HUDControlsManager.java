/*
 * Builds three on-screen touch buttons, left, right and middle, and links each one to the player
 * so that a touch moves or stops it. InitialiseTextures loads the button images, and
 * initialiseObjects creates the sprites from those regions and hands each one the current player,
 * so the regions must be loaded first. attachControls puts the buttons on the HUD and registers
 * them for touch, and removeControls undoes both steps. clearAllObjects detaches the buttons, cuts
 * their link to the player and frees their vertex buffers.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IHUDControlsManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class HUDControlsManager extends BaseLevelObjectManager implements IHUDControlsManager{

	private TiledTextureRegion rBoxFaceTextureRegion;
	private TiledTextureRegion lBoxFaceTextureRegion;
	private TiledTextureRegion middelBoxFaceTextureRegion;
	/**
	 * One atlas holds both the left and the right button faces.
	 */
	private BitmapTextureAtlas buttonLRBitmapTextureAtlas;
	private BitmapTextureAtlas middleBitmapTextureAtlas;
	private HUDPlayerMovementButtonSprite left;
	private HUDPlayerMovementButtonSprite middle;
	private HUDPlayerMovementButtonSprite right;

	
	public HUDControlsManager(NBBaseGameActivity base) {
		super(base);
	}

	@Override
	public void InitialiseTextures() {
		 middleBitmapTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
         // The middle face is a single 1 by 1 tile read from center.png at the atlas origin.
         middelBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(middleBitmapTextureAtlas, this.base, "center.png", 0, 0, 1, 1);
         registerTexture(middleBitmapTextureAtlas);
         

         buttonLRBitmapTextureAtlas = CreateBitmapTextureAtlas("HUDButtonRight");
         rBoxFaceTextureRegion = CreateTiledTextureRegion("HUDButtonRight", buttonLRBitmapTextureAtlas);
         // Both side regions are placed in the shared atlas, which is then registered once.
         lBoxFaceTextureRegion = CreateTiledTextureRegion("HUDButtonLeft", buttonLRBitmapTextureAtlas);
         
         registerTexture(buttonLRBitmapTextureAtlas);
	}

	@Override
	public void ClearTextures() {
		if(middelBoxFaceTextureRegion != null)
			unregisterTexture(middelBoxFaceTextureRegion.getTexture());
		if(rBoxFaceTextureRegion != null)
			unregisterTexture(rBoxFaceTextureRegion.getTexture());
		if(lBoxFaceTextureRegion != null)
			unregisterTexture(lBoxFaceTextureRegion.getTexture());
		middelBoxFaceTextureRegion = null;
		rBoxFaceTextureRegion = null;
		lBoxFaceTextureRegion = null;
	}

	@Override
	public void clearAllObjects() {
		HUD hud = getHUD();
		
		if(left != null){
			// Once the player is cleared, a touch that arrives during teardown has no player to
			// act on.
			left.setPlayer(null);
			hud.detachChild(left);

		}
		if(right != null ){
			hud.detachChild(right);
			right.setPlayer(null);

		}
		if(middle != null ){
			hud.detachChild(middle);
			middle.setPlayer(null);

		}

		// Buffers are unloaded only after all buttons are detached, and the fields are then nulled
		// so that a second clear does nothing.
		if(left != null)
			BufferObjectManager.getActiveInstance().unloadBufferObject(left.getVertexBuffer());
		if(right != null)			
			BufferObjectManager.getActiveInstance().unloadBufferObject(right.getVertexBuffer());
		if(middle != null)			
			BufferObjectManager.getActiveInstance().unloadBufferObject(middle.getVertexBuffer());

		left = null;
		right = null;
		middle = null;
	}

	@Override
	public void initialiseObjects() {
		IPlayerInfoProvider player = getPlayerInfoProvider();
		
		// These coordinates are only starting values, because attachControls moves each button to
		// its final place.
		left = new HUDPlayerMovementButtonSprite( 15, 340, lBoxFaceTextureRegion, 
												HUDPlayerMovementButtonSprite.TYPE_MOVE_LEFT );
		
		middle = new HUDPlayerMovementButtonSprite( 15, 340, middelBoxFaceTextureRegion, 
				HUDPlayerMovementButtonSprite.TYPE_MOVE_MIDDLE );
		
		left.setPlayer(player);
		middle.setPlayer(player);
			
		right = new HUDPlayerMovementButtonSprite( 645, 340, rBoxFaceTextureRegion, 
				HUDPlayerMovementButtonSprite.TYPE_MOVE_RIGHT );		
		right.setPlayer(player);
	}

	public BitmapTextureAtlas getrightTexture()
	{
		return buttonLRBitmapTextureAtlas;
	}

	/**
	 * Nothing changes per frame, since the buttons react only to touches.
	 */
	public void Update() {		
	}

	public void attachControls() {
		HUD hud = getHUD();
		// All three buttons are attached to the HUD and get touch areas.
		hud.attachChild(right);
		hud.attachChild(left);
		hud.attachChild(middle);
		// The middle button sits between the two side buttons and is drawn at half size.
		middle.setPosition(330, 360);
		middle.setScale(0.5f);
		left.setPosition(15, 360);
		right.setPosition(630, 340);
		
		hud.registerTouchArea(middle);
		hud.registerTouchArea(left);
		hud.registerTouchArea(right);
	}

	public void removeControls() {
		HUD hud = getHUD();
		// Touch areas are unregistered before the buttons are detached from the HUD.
		hud.unregisterTouchArea(right);
		hud.unregisterTouchArea(left);
		hud.unregisterTouchArea(middle);
		hud.detachChild(right);
		hud.detachChild(left);
		hud.detachChild(middle);		
	}

}
