// Stand-in for AndEngine GLES1's RectangularShape: a shape with a width and height, rotating and scaling
// about its centre.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
	protected float mBaseWidth, mBaseHeight, mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	@Override public float getWidth() { return mWidth; }
	@Override public float getHeight() { return mHeight; }
	@Override public float getBaseWidth() { return mBaseWidth; }
	@Override public float getBaseHeight() { return mBaseHeight; }

	public void setWidth(final float pWidth) { setSize(pWidth, mHeight); }
	public void setHeight(final float pHeight) { setSize(mWidth, pHeight); }

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	public void setBaseSize() { setSize(mBaseWidth, mBaseHeight); }
}
