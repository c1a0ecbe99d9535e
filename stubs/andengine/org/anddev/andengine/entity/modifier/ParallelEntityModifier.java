// Stand-in for AndEngine GLES1's ParallelEntityModifier: runs its modifiers together until all are done.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) { this(null, pModifiers); }

	public ParallelEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
		super(longest(pModifiers), pListener);
		mModifiers = pModifiers;
	}

	private static float longest(final IEntityModifier[] pModifiers) {
		float d = 0;
		for (final IEntityModifier m : pModifiers) d = Math.max(d, m.getDuration());
		return d;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier m : mModifiers) m.reset();
	}

	@Override
	protected float onAdvance(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		boolean all = true;
		for (final IEntityModifier m : mModifiers) {
			used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
			all &= m.isFinished();
		}
		mSecondsElapsed += used;
		if (all) mFinished = true;
		return used;
	}
}
