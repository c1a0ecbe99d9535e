// Stand-in for AndEngine GLES1's AlphaModifier: fades an entity's alpha over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFrom, final float pTo) { this(pDuration, pFrom, pTo, null); }

	public AlphaModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override protected void onApply(final IEntity pItem, final float pRatio) { pItem.setAlpha(span(mFrom, mTo, pRatio)); }
}
