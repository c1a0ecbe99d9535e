// Stand-in for AndEngine GLES1's PhysicsHandler: moves its entity by velocity and acceleration each frame.
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private boolean mEnabled = true;
	private float mVelocityX, mVelocityY, mAccelerationX, mAccelerationY, mAngularVelocity;

	public PhysicsHandler(final IEntity pEntity) { mEntity = pEntity; }

	public boolean isEnabled() { return mEnabled; }
	public void setEnabled(final boolean pEnabled) { mEnabled = pEnabled; }
	public float getVelocityX() { return mVelocityX; }
	public float getVelocityY() { return mVelocityY; }
	public void setVelocityX(final float pX) { mVelocityX = pX; }
	public void setVelocityY(final float pY) { mVelocityY = pY; }
	public void setVelocity(final float pX, final float pY) { mVelocityX = pX; mVelocityY = pY; }
	public void setVelocity(final float pVelocity) { setVelocity(pVelocity, pVelocity); }
	public float getAccelerationX() { return mAccelerationX; }
	public float getAccelerationY() { return mAccelerationY; }
	public void setAcceleration(final float pX, final float pY) { mAccelerationX = pX; mAccelerationY = pY; }
	public float getAngularVelocity() { return mAngularVelocity; }
	public void setAngularVelocity(final float pAngularVelocity) { mAngularVelocity = pAngularVelocity; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mEnabled) return;
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		if (mVelocityX != 0 || mVelocityY != 0) {
			mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
		}
		if (mAngularVelocity != 0) mEntity.setRotation(mEntity.getRotation() + mAngularVelocity * pSecondsElapsed);
	}

	@Override
	public void reset() {
		mVelocityX = mVelocityY = mAccelerationX = mAccelerationY = mAngularVelocity = 0;
	}
}
