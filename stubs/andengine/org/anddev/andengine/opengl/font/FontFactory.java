// Stand-in for AndEngine GLES1's FontFactory: makes fonts from typefaces or font files in the assets.
package org.anddev.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.length() > 0 && !pAssetBasePath.endsWith("/")) throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		sAssetBasePath = pAssetBasePath;
	}

	public static Font create(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		return new Font(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}

	/** Opens the font file from the assets (a missing file throws) and makes the font from it. */
	public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pContext.getAssets().open(path)) {
			if (in.read() < 0) throw new IllegalArgumentException("Empty font asset: " + path);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading font asset: " + path, e);
		}
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(pContext.getAssets(), path);
		} catch (final RuntimeException e) {
			// An unreadable font file gives the default typeface here, where AndEngine lets
			// Typeface.createFromAsset throw.
			typeface = Typeface.DEFAULT;
		}
		return new Font(pTexture, typeface, pSize, pAntiAlias, pColor);
	}
}
