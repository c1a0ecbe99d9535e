// Stand-in for AndEngine GLES1's ITexture: a texture of a given size; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	TextureOptions getTextureOptions();
	boolean isLoadedToHardware();
	void setLoadedToHardware(boolean pLoaded);
}
