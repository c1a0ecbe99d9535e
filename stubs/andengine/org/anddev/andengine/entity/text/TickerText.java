// Stand-in for AndEngine GLES1's TickerText: a Text that reveals its characters over time.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class TickerText extends Text {
	private float mCharactersPerSecond, mSecondsElapsed;
	private int mCharactersVisible;
	private boolean mReverse;

	public TickerText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
		super(pX, pY, pFont, pText, pHorizontalAlign);
		mCharactersPerSecond = pCharactersPerSecond;
	}

	public float getCharactersPerSecond() { return mCharactersPerSecond; }
	public void setCharactersPerSecond(final float pCharactersPerSecond) { mCharactersPerSecond = pCharactersPerSecond; }
	public int getCharactersVisible() { return mCharactersVisible; }
	public String getVisibleText() { return mText.substring(0, mCharactersVisible); }
	public boolean isReverse() { return mReverse; }
	public void setReverse(final boolean pReverse) { mReverse = pReverse; }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		mSecondsElapsed = Math.max(0, mSecondsElapsed + (mReverse ? -pSecondsElapsed : pSecondsElapsed));
		mCharactersVisible = Math.min(mText.length(), (int) (mSecondsElapsed * mCharactersPerSecond));
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
		mCharactersVisible = 0;
		mReverse = false;
	}
}
