// Stand-in for AndEngine GLES1's EntityModifier: runs over its duration, applies a value and tells its listeners.
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted, mFinished, mRemoveWhenFinished = true;
	private final ArrayList<IModifier.IModifierListener<IEntity>> mListeners = new ArrayList<IModifier.IModifierListener<IEntity>>();

	protected EntityModifier(final float pDuration, final IModifier.IModifierListener<IEntity> pListener) {
		mDuration = pDuration;
		if (pListener != null) mListeners.add(pListener);
	}

	@Override public float getDuration() { return mDuration; }
	@Override public float getSecondsElapsed() { return mSecondsElapsed; }
	@Override public boolean isFinished() { return mFinished; }
	@Override public boolean isRemoveWhenFinished() { return mRemoveWhenFinished; }
	@Override public void setRemoveWhenFinished(final boolean pRemove) { mRemoveWhenFinished = pRemove; }
	@Override public void addModifierListener(final IModifier.IModifierListener<IEntity> pListener) { if (pListener != null) mListeners.add(pListener); }
	@Override public boolean removeModifierListener(final IModifier.IModifierListener<IEntity> pListener) { return mListeners.remove(pListener); }

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			onStarted(pItem);
			for (final IModifier.IModifierListener<IEntity> l : new ArrayList<IModifier.IModifierListener<IEntity>>(mListeners)) l.onModifierStarted(this, pItem);
		}
		final float used = onAdvance(pSecondsElapsed, pItem);
		if (mFinished) {
			for (final IModifier.IModifierListener<IEntity> l : new ArrayList<IModifier.IModifierListener<IEntity>>(mListeners)) l.onModifierFinished(this, pItem);
		}
		return used;
	}

	/** Default advance for timed modifiers: applies the fraction done and finishes at the duration. */
	protected float onAdvance(final float pSecondsElapsed, final IEntity pItem) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		final float ratio = mDuration <= 0 ? 1 : Math.min(1, mSecondsElapsed / mDuration);
		onApply(pItem, ratio);
		if (mSecondsElapsed >= mDuration) mFinished = true;
		return Math.max(0, used);
	}

	protected void onStarted(final IEntity pItem) { }

	protected void onApply(final IEntity pItem, final float pRatio) { }

	/**
	 * This interpolation is always linear, while AndEngine's span modifiers also accept an ease
	 * function, which defaults to linear.
	 */
	protected static float span(final float pFrom, final float pTo, final float pRatio) {
		return pFrom + (pTo - pFrom) * pRatio;
	}
}
