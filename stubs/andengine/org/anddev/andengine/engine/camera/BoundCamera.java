// Stand-in for AndEngine GLES1's BoundCamera: a camera kept inside bounds when the bounds are enabled.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	protected float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) { super(pX, pY, pWidth, pHeight); }

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		setBounds(pBoundMinX, pBoundMaxX, pBoundMinY, pBoundMaxY);
		mBoundsEnabled = true;
	}

	public boolean isBoundsEnabled() { return mBoundsEnabled; }
	public void setBoundsEnabled(final boolean pEnabled) { mBoundsEnabled = pEnabled; }
	public float getBoundsMinX() { return mBoundsMinX; }
	public float getBoundsMaxX() { return mBoundsMaxX; }
	public float getBoundsMinY() { return mBoundsMinY; }
	public float getBoundsMaxY() { return mBoundsMaxY; }

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		mBoundsMinX = pBoundMinX;
		mBoundsMaxX = pBoundMaxX;
		mBoundsMinY = pBoundMinY;
		mBoundsMaxY = pBoundMaxY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if (mBoundsEnabled) ensureInBounds();
	}

	/** A bounds range narrower than the camera centres it; otherwise the camera is pushed back inside. */
	protected void ensureInBounds() {
		final float cx, cy;
		if (mBoundsMaxX - mBoundsMinX < getWidth()) cx = (mBoundsMinX + mBoundsMaxX) / 2;
		else cx = getCenterX() + Math.max(0, mBoundsMinX - mMinX) - Math.max(0, mMaxX - mBoundsMaxX);
		if (mBoundsMaxY - mBoundsMinY < getHeight()) cy = (mBoundsMinY + mBoundsMaxY) / 2;
		else cy = getCenterY() + Math.max(0, mBoundsMinY - mMinY) - Math.max(0, mMaxY - mBoundsMaxY);
		super.setCenter(cx, cy);
	}
}
