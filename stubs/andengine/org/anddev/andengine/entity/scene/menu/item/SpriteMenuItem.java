// Stand-in for AndEngine GLES1's SpriteMenuItem: a sprite menu item.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteMenuItem extends Sprite implements IMenuItem {
	private final int mID;
	private boolean mSelected;

	public SpriteMenuItem(final int pID, final TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
		mID = pID;
	}

	@Override public int getID() { return mID; }
	@Override public void onSelected() { mSelected = true; }
	@Override public void onUnselected() { mSelected = false; }
	public boolean isSelected() { return mSelected; }
}
