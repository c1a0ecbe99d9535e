// Stand-in for AndEngine GLES1's Camera: the visible rectangle of the scene; can chase an entity and carries the HUD.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;

public class Camera implements IUpdateHandler {
	protected float mMinX, mMaxX, mMinY, mMaxY;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMaxX = pX + pWidth;
		mMinY = pY;
		mMaxY = pY + pHeight;
	}

	public float getMinX() { return mMinX; }
	public float getMaxX() { return mMaxX; }
	public float getMinY() { return mMinY; }
	public float getMaxY() { return mMaxY; }
	public float getWidth() { return mMaxX - mMinX; }
	public float getHeight() { return mMaxY - mMinY; }
	public float getCenterX() { return (mMinX + mMaxX) / 2; }
	public float getCenterY() { return (mMinY + mMaxY) / 2; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
		mMinX += dx; mMaxX += dx;
		mMinY += dy; mMaxY += dy;
	}

	public void offsetCenter(final float pX, final float pY) { setCenter(getCenterX() + pX, getCenterY() + pY); }

	public HUD getHUD() { return mHUD; }
	public boolean hasHUD() { return mHUD != null; }

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
		if (pHUD != null) pHUD.setCamera(this);
	}

	public IEntity getChaseEntity() { return mChaseEntity; }
	public void setChaseEntity(final IEntity pChaseEntity) { mChaseEntity = pChaseEntity; }

	public void updateChaseEntity() {
		if (mChaseEntity != null) {
			final float[] c = mChaseEntity.getSceneCenterCoordinates();
			setCenter(c[0], c[1]);
		}
	}

	/** Camera coordinates (0..width, 0..height) to scene coordinates. */
	public float[] convertCameraToSceneCoordinates(final float pX, final float pY) { return new float[] { mMinX + pX, mMinY + pY }; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mHUD != null) mHUD.onUpdate(pSecondsElapsed);
		updateChaseEntity();
	}

	@Override
	public void reset() { }
}
