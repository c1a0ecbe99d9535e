// Stand-in for AndEngine GLES1's RotationModifier: turns an entity over time (degrees).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
	private final float mFrom, mTo;

	public RotationModifier(final float pDuration, final float pFrom, final float pTo) { this(pDuration, pFrom, pTo, null); }

	public RotationModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override protected void onApply(final IEntity pItem, final float pRatio) { pItem.setRotation(span(mFrom, mTo, pRatio)); }
}
