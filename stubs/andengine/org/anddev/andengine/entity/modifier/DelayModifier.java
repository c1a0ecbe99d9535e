// Stand-in for AndEngine GLES1's DelayModifier: lets time pass without changing the entity.
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) { super(pDuration, null); }

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) { super(pDuration, pListener); }
}
