// Stand-in for AndEngine GLES1's ScaleModifier: scales an entity over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public ScaleModifier(final float pDuration, final float pFrom, final float pTo) { this(pDuration, pFrom, pTo, pFrom, pTo, null); }

	public ScaleModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener) { this(pDuration, pFrom, pTo, pFrom, pTo, pListener); }

	public ScaleModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) { this(pDuration, pFromX, pToX, pFromY, pToY, null); }

	public ScaleModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFromX = pFromX; mToX = pToX; mFromY = pFromY; mToY = pToY;
	}

	@Override protected void onApply(final IEntity pItem, final float pRatio) { pItem.setScale(span(mFromX, mToX, pRatio), span(mFromY, mToY, pRatio)); }
}
