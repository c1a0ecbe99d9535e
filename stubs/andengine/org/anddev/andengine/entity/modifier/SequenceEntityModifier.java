// Stand-in for AndEngine GLES1's SequenceEntityModifier: runs its modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class SequenceEntityModifier extends EntityModifier {
	public interface ISubSequenceShapeModifierListener {
		void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
		void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
	}

	private final IEntityModifier[] mModifiers;
	private final ISubSequenceShapeModifierListener mSubListener;
	private int mCurrent;
	private boolean mCurrentStarted;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) { this(null, null, pModifiers); }

	public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) { this(null, pListener, pModifiers); }

	public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubListener, final IEntityModifier... pModifiers) { this(pSubListener, null, pModifiers); }

	public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubListener, final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
		super(total(pModifiers), pListener);
		mModifiers = pModifiers;
		mSubListener = pSubListener;
	}

	private static float total(final IEntityModifier[] pModifiers) {
		float d = 0;
		for (final IEntityModifier m : pModifiers) d += m.getDuration();
		return d;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrent = 0;
		mCurrentStarted = false;
		for (final IEntityModifier m : mModifiers) m.reset();
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IEntity pItem) {
		float left = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			final IEntityModifier m = mModifiers[mCurrent];
			if (!mCurrentStarted) {
				mCurrentStarted = true;
				if (mSubListener != null) mSubListener.onSubSequenceStarted(m, pItem, mCurrent);
			}
			final float used = m.onUpdate(left, pItem);
			left -= used;
			if (!m.isFinished()) break;
			if (mSubListener != null) mSubListener.onSubSequenceFinished(m, pItem, mCurrent);
			mCurrent++;
			mCurrentStarted = false;
			if (left <= 0 && mCurrent < mModifiers.length && mModifiers[mCurrent].getDuration() > 0) break;
		}
		final float used = pSecondsElapsed - left;
		mSecondsElapsed += used;
		if (mCurrent >= mModifiers.length) mFinished = true;
		return used;
	}
}
