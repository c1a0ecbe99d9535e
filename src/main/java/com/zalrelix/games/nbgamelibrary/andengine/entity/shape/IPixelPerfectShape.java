/*
 * Declares a shape that reports an x and y position and a PixelPerfectBitMask.
 */
package com.zalrelix.games.nbgamelibrary.andengine.entity.shape;

import com.zalrelix.games.nbgamelibrary.andengine.collision.PixelPerfectBitMask;

public interface IPixelPerfectShape {
	public float getX();
	public float getY();
	public PixelPerfectBitMask getMask();
}
