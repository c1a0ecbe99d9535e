/*
 * A touch button that, when a finger goes down, moves the player left or right or stops it,
 * depending on the type it was built with. Each action runs only while the player's CanJump value
 * is 1 and then sets that value to 0. A further press does nothing until other code sets the value
 * back.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import android.view.MotionEvent;

import com.zalrelix.games.nbgamelibrary.objectmanagement.IPlayerInfoProvider;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class HUDPlayerMovementButtonSprite extends AnimatedSprite{

	public static int TYPE_MOVE_LEFT = 0;
	public static int TYPE_MOVE_RIGHT = 1;
	public static int TYPE_MOVE_MIDDLE = 2;

	IPlayerInfoProvider player = null;
	private int movementType = 0;
	
	public HUDPlayerMovementButtonSprite(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion, int moveType) {
		super(pX, pY, pTiledTextureRegion);
		movementType = moveType;
	}

	public void setPlayer(IPlayerInfoProvider newplayer){
		player = newplayer;
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		// Only the down action acts, and moves and lifts are ignored, but every touch returns true
		// and is consumed.
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
			
			if(player != null)
				if( movementType == TYPE_MOVE_LEFT ){
					if(canJump()){
						player.moveLeft();
						player.setPlayerIntValue("CanJump", 0);						
					}
				}
				else if( movementType == TYPE_MOVE_RIGHT){
					if(canJump()){
						player.moveRight();
						player.setPlayerIntValue("CanJump", 0);						
					}
				}
				else if( movementType == TYPE_MOVE_MIDDLE){
					if(canJump()){
						// Setting the velocity to zero halts the player body where it is.
						player.getPlayerBody().setLinearVelocity(0, 0);
						player.setPlayerIntValue("CanJump", 0);						
					}
				}
				

			}
			return true;
	}
	
	public boolean canJump()
	{
		return (player.getPlayerIntValue("CanJump")==1);
	}
	

}
