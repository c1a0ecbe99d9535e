// Stand-in for AndEngine GLES1's MoveModifier: moves an entity in a straight line over time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) { this(pDuration, pFromX, pToX, pFromY, pToY, null); }

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFromX = pFromX; mToX = pToX; mFromY = pFromY; mToY = pToY;
	}

	@Override protected void onApply(final IEntity pItem, final float pRatio) { pItem.setPosition(span(mFromX, mToX, pRatio), span(mFromY, mToY, pRatio)); }
}
