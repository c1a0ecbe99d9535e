// Stand-in for AndEngine GLES1's LoopEntityModifier: repeats a modifier a number of times or forever.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	public static final int LOOP_CONTINUOUS = -1;
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier) { this(pModifier, LOOP_CONTINUOUS); }

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) { this(pModifier, pLoopCount, null); }

	/**
	 * Takes no loop listener, while AndEngine's version also accepts one that is told as each loop
	 * starts and finishes.
	 */
	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount, final IEntityModifierListener pListener) {
		super(pLoopCount < 0 ? Float.POSITIVE_INFINITY : pModifier.getDuration() * pLoopCount, pListener);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IEntity pItem) {
		float left = pSecondsElapsed;
		while (left > 0 && !mFinished) {
			final float used = mModifier.onUpdate(left, pItem);
			left -= used;
			if (mModifier.isFinished()) {
				mLoop++;
				if (mLoopCount >= 0 && mLoop >= mLoopCount) mFinished = true;
				else mModifier.reset();
			}
			if (used <= 0) break;
		}
		if (mLoopCount == 0) mFinished = true;
		mSecondsElapsed += pSecondsElapsed - left;
		return pSecondsElapsed - left;
	}
}
