/*
 * Extends AndEngine's TextureRegion with a PixelPerfectBitMask fixed at construction, so collision
 * code can reach an image's solid pixels through the same region it draws with.
 */
package com.zalrelix.games.nbgamelibrary.andengine.opengl.texture.region;

import com.zalrelix.games.nbgamelibrary.andengine.collision.PixelPerfectBitMask;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A texture region that also carries the bit mask of its image's solid pixels.
 */
public class PixelPerfectTextureRegion extends TextureRegion
{
	private final PixelPerfectBitMask mask;

	public PixelPerfectTextureRegion(ITexture texture, int texturePositionX, int texturePositionY, int width, int height, PixelPerfectBitMask mask)
	{
		super(texture, texturePositionX, texturePositionY, width, height);
		this.mask = mask;
	}

	public PixelPerfectBitMask getMask()
	{
		return mask;
	}

	@Override
	public PixelPerfectTextureRegion clone()
	{
		// The clone gets the same mask object, not a copy, so a mask built once serves every clone
		// of the region.
		return new PixelPerfectTextureRegion(mTexture, mTexturePositionX, mTexturePositionY, mWidth, mHeight, mask);
	}
}
