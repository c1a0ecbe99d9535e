/*
 * Extends AndEngine's TiledTextureRegion with one PixelPerfectBitMask for the whole image. The
 * mask is in image coordinates across every tile, not one per tile, and is fixed at construction.
 */
package com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region;

import com.zalrelix.games.nbgamelibrary.andengine.collision.PixelPerfectBitMask;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A tiled texture region that also carries the bit mask of its whole image's solid pixels (all
 * tiles, in image coordinates).
 */
public class PixelPerfectTiledTextureRegion extends TiledTextureRegion
{
	private final PixelPerfectBitMask mask;

	public PixelPerfectTiledTextureRegion(ITexture texture, int texturePositionX, int texturePositionY, int width, int height, int tileColumns, int tileRows, PixelPerfectBitMask mask)
	{
		super(texture, texturePositionX, texturePositionY, width, height, tileColumns, tileRows);
		this.mask = mask;
	}

	public PixelPerfectBitMask getMask()
	{
		return mask;
	}

	@Override
	public PixelPerfectTiledTextureRegion clone()
	{
		PixelPerfectTiledTextureRegion copy = new PixelPerfectTiledTextureRegion(mTexture, mTexturePositionX, mTexturePositionY, mWidth, mHeight, getTileColumns(), getTileRows(), mask);
		// Copying the current tile index makes the clone show the same frame as this region. As in
		// the constructor call above, the mask object is shared with the clone.
		copy.setCurrentTileIndex(getCurrentTileIndex());
		return copy;
	}
}
