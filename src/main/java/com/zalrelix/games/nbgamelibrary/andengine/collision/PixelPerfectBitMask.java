package com.zalrelix.games.nbgamelibrary.andengine.collision;

import android.graphics.Bitmap;

import java.util.BitSet;

/**
 * One bit per pixel of an image: set where the pixel is solid (its alpha is above the threshold).
 */
public class PixelPerfectBitMask
{
	public static final int DEFAULT_ALPHA_THRESHOLD = 127;

	private final int width;
	private final int height;
	private final BitSet solid;

	public PixelPerfectBitMask(Bitmap bitmap, int alphaThreshold)
	{
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		solid = new BitSet(width * height);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++)
		{
			// The top byte of an ARGB pixel is its alpha, 0 to 255. The unsigned shift keeps it
			// positive, so a fully opaque pixel gives 255, not -1.
			if ((pixels[i] >>> 24) > alphaThreshold)
			{
				solid.set(i);
			}
		}
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/** Whether the pixel at (x, y) is solid; pixels outside the image are not. */
	public boolean isSolid(int x, int y)
	{
		// Row-major index: in a 10-wide mask, (3, 2) is bit 23.
		return x >= 0 && y >= 0 && x < width && y < height && solid.get(y * width + x);
	}
}
