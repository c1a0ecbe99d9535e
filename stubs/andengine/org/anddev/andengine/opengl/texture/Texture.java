// Stand-in for AndEngine GLES1's Texture: keeps size, options and loaded state.
package org.anddev.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	protected final int mWidth, mHeight;
	protected final TextureOptions mTextureOptions;
	private boolean mLoadedToHardware;

	protected Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions == null ? TextureOptions.DEFAULT : pTextureOptions;
	}

	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }
	@Override public TextureOptions getTextureOptions() { return mTextureOptions; }
	@Override public boolean isLoadedToHardware() { return mLoadedToHardware; }
	@Override public void setLoadedToHardware(final boolean pLoaded) { mLoadedToHardware = pLoaded; }
}
