// Stand-in for AndEngine GLES1's IBitmapTextureAtlasSource: an image with a size.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Size only; AndEngine's interface also loads the bitmap and holds a texture position.
 */
public interface IBitmapTextureAtlasSource {
	int getWidth();
	int getHeight();
}
