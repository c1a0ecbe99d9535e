// Stand-in for AndEngine GLES1's SmoothCamera: a bound camera that moves towards its target centre at a
// limited speed each frame.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends BoundCamera {
	private float mMaxVelocityX, mMaxVelocityY, mTargetCenterX, mTargetCenterY;
	private float mZoomFactor = 1;

	/**
	 * The maximum zoom change argument is ignored, and setZoomFactor only stores its value, so
	 * zoom never changes the visible width or height. AndEngine's SmoothCamera instead eases its
	 * zoom towards the target factor each frame and shrinks the visible area as it zooms in.
	 */
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mTargetCenterX = getCenterX();
		mTargetCenterY = getCenterY();
	}

	public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) { mMaxVelocityX = pMaxVelocityX; mMaxVelocityY = pMaxVelocityY; }
	public float getZoomFactor() { return mZoomFactor; }
	public void setZoomFactor(final float pZoomFactor) { mZoomFactor = pZoomFactor; }

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float dx = mTargetCenterX - getCenterX(), dy = mTargetCenterY - getCenterY();
		final float mx = mMaxVelocityX * pSecondsElapsed, my = mMaxVelocityY * pSecondsElapsed;
		super.setCenter(getCenterX() + Math.max(-mx, Math.min(mx, dx)), getCenterY() + Math.max(-my, Math.min(my, dy)));
	}
}
