// Stand-in for AndEngine GLES1's TextureRegion: a rectangle of a texture, with its size.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion {
	protected final ITexture mTexture;
	protected int mTexturePositionX, mTexturePositionY, mWidth, mHeight;
	private final BufferObject mTextureBuffer = new BufferObject();

	public TextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() { return mTexture; }
	public int getTexturePositionX() { return mTexturePositionX; }
	public int getTexturePositionY() { return mTexturePositionY; }
	/**
	 * Only the fields change here; in AndEngine, changing a region's position or size also updates
	 * its texture-coordinate buffer.
	 */
	public void setTexturePosition(final int pX, final int pY) { mTexturePositionX = pX; mTexturePositionY = pY; }
	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public void setWidth(final int pWidth) { mWidth = pWidth; }
	public void setHeight(final int pHeight) { mHeight = pHeight; }
	public BufferObject getTextureBuffer() { return mTextureBuffer; }

	@Override
	public TextureRegion clone() {
		return new TextureRegion(mTexture, mTexturePositionX, mTexturePositionY, mWidth, mHeight);
	}
}
