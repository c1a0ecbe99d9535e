// Stand-in for AndEngine GLES1's ParallaxBackground: a colour with layers that shift by their factor times the parallax value.
package org.anddev.andengine.entity.scene.background;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;

public class ParallaxBackground extends ColorBackground {
	public static class ParallaxEntity {
		final float mParallaxFactor;
		final Shape mShape;

		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
			mParallaxFactor = pParallaxFactor;
			mShape = pShape;
		}

		public float getParallaxFactor() { return mParallaxFactor; }
		public Shape getShape() { return mShape; }
		/** Horizontal offset of this layer for a parallax value, wrapped to the layer's width. */
		public float getOffset(final float pParallaxValue) {
			final float w = mShape.getWidthScaled();
			final float off = mParallaxFactor * pParallaxValue;
			return w > 0 ? off % w : off;
		}
	}

	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	protected float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) { super(pRed, pGreen, pBlue); }

	public void setParallaxValue(final float pParallaxValue) { mParallaxValue = pParallaxValue; }
	public float getParallaxValue() { return mParallaxValue; }
	public void attachParallaxEntity(final ParallaxEntity pEntity) { mParallaxEntities.add(pEntity); }
	public boolean detachParallaxEntity(final ParallaxEntity pEntity) { return mParallaxEntities.remove(pEntity); }
	public ArrayList<ParallaxEntity> getParallaxEntities() { return mParallaxEntities; }
}
