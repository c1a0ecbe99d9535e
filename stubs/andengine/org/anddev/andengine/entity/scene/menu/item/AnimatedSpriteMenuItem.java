// Stand-in for AndEngine GLES1's AnimatedSpriteMenuItem: an animated sprite menu item.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends AnimatedSprite implements IMenuItem {
	private final int mID;
	private boolean mSelected;

	public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion);
		mID = pID;
	}

	@Override public int getID() { return mID; }
	@Override public void onSelected() { mSelected = true; }
	@Override public void onUnselected() { mSelected = false; }
	public boolean isSelected() { return mSelected; }
}
