// Stand-in for AndEngine GLES1's AssetBitmapTextureAtlasSource: an image in the assets, sized from the real file.
// A missing or unreadable asset throws.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;
	private final int mWidth, mHeight;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		mAssetPath = pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// Throwing here differs from AndEngine, which logs the failure through its Debug class
			// and goes on with whatever size was decoded.
			throw new IllegalArgumentException("Failed loading image asset: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) throw new IllegalArgumentException("Not a readable image asset: " + pAssetPath);
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	public String getAssetPath() { return mAssetPath; }
	@Override public int getWidth() { return mWidth; }
	@Override public int getHeight() { return mHeight; }
	@Override public String toString() { return getClass().getSimpleName() + "(" + mAssetPath + ")"; }
}
