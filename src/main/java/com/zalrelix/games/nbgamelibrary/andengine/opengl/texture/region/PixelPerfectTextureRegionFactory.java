/*
 * Builds pixel-perfect regions from asset images. Each create call joins the static base path to
 * the asset path, decodes the image into a bit mask, places the image on the atlas at (x, y), and
 * wraps the atlas, position, image size and mask in a plain or tiled region. Set the base path
 * before creating regions, because each call reads it when it runs.
 */
package com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrelix.games.nbgamelibrary.andengine.collision.PixelPerfectBitMask;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;

/**
 * Places asset images on an atlas, as BitmapTextureAtlasTextureRegionFactory does, and gives
 * regions that carry a bit mask made from the image's pixels. The asset base path is static and
 * shared by every later call.
 */
public class PixelPerfectTextureRegionFactory
{
	private static String assetBasePath = "";

	public static void setAssetBasePath(String basePath)
	{
		// An empty path is allowed, so assets can be named from the assets root. Any other path
		// must end in '/' because it is joined to the asset path with no separator.
		if (basePath.length() > 0 && !basePath.endsWith("/"))
		{
			throw new IllegalArgumentException("The asset base path must end with '/' or be empty: " + basePath);
		}
		assetBasePath = basePath;
	}

	public static PixelPerfectTextureRegion createFromAsset(BitmapTextureAtlas atlas, Context ctx, String assetPath, int x, int y)
	{
		AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(ctx, assetBasePath + assetPath);
		// The mask is decoded before the source is added to the atlas. An unreadable asset
		// therefore throws before the atlas is changed.
		PixelPerfectBitMask mask = loadMask(ctx, source.getAssetPath());
		atlas.addTextureAtlasSource(source, x, y);
		// The region's size comes from the same image the mask was made from. For a full image,
		// mask and region have equal width and height.
		return new PixelPerfectTextureRegion(atlas, x, y, source.getWidth(), source.getHeight(), mask);
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context ctx, String assetPath, int x, int y, int tileColumns, int tileRows)
	{
		AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(ctx, assetBasePath + assetPath);
		PixelPerfectBitMask mask = loadMask(ctx, source.getAssetPath());
		atlas.addTextureAtlasSource(source, x, y);
		return new PixelPerfectTiledTextureRegion(atlas, x, y, source.getWidth(), source.getHeight(), tileColumns, tileRows, mask);
	}

	/**
	 * Decodes the asset a second time, apart from the atlas source, at full image size, using the
	 * default alpha threshold. A failed open and an image that BitmapFactory cannot decode both
	 * end as IllegalArgumentException naming the path.
	 */
	private static PixelPerfectBitMask loadMask(Context ctx, String path)
	{
		Bitmap bitmap;
		try (InputStream in = ctx.getAssets().open(path))
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Failed loading image asset: " + path, e);
		}
		if (bitmap == null)
		{
			throw new IllegalArgumentException("Not a readable image asset: " + path);
		}
		PixelPerfectBitMask mask = new PixelPerfectBitMask(bitmap, PixelPerfectBitMask.DEFAULT_ALPHA_THRESHOLD);
		// Recycling is possible here because the mask has already copied what it needs into its
		// BitSet and keeps no reference to the bitmap.
		bitmap.recycle();
		return mask;
	}
}
