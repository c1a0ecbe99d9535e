// Stand-in for AndEngine GLES1's BitmapTextureAtlas: a texture of a fixed size holding image sources.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas extends Texture {
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight) { this(pWidth, pHeight, TextureOptions.DEFAULT); }

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) { super(pWidth, pHeight, pTextureOptions); }

	/** Places a source at (x, y); like the engine, a source that does not fit the atlas is refused. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTexturePositionX, final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0 || pTexturePositionX + pSource.getWidth() > mWidth || pTexturePositionY + pSource.getHeight() > mHeight) {
			throw new IllegalArgumentException("Supplied source " + pSource + " (" + pSource.getWidth() + "x" + pSource.getHeight() + " at " + pTexturePositionX + "," + pTexturePositionY
					+ ") exceeds the bounds of the " + mWidth + "x" + mHeight + " atlas");
		}
		// The position is dropped; AndEngine stores it on the source and later writes each bitmap
		// there.
		mSources.add(pSource);
	}

	public ArrayList<IBitmapTextureAtlasSource> getTextureAtlasSources() { return mSources; }

	public void clearTextureAtlasSources() { mSources.clear(); }
}
