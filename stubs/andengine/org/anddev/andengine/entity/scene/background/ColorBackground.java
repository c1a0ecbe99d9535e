// Stand-in for AndEngine GLES1's ColorBackground: keeps a colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {
	private float mRed, mGreen, mBlue, mAlpha = 1;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) { setColor(pRed, pGreen, pBlue); }

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { setColor(pRed, pGreen, pBlue, pAlpha); }

	@Override public void setColor(final float pRed, final float pGreen, final float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	@Override public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
	public float getAlpha() { return mAlpha; }
	/**
	 * Does nothing here, as no modifiers are kept; AndEngine's backgrounds clear their modifier
	 * list.
	 */
	@Override public void clearBackgroundModifiers() { }
	@Override public void onUpdate(final float pSecondsElapsed) { }
	@Override public void reset() { }
}
