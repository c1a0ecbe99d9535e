// Stand-in for AndEngine GLES1's Font: keeps typeface, size and colour; measures text with android.graphics.Paint.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;
	private final Paint mPaint = new Paint();

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mTexture = pTexture;
		mTypeface = pTypeface;
		mSize = pSize;
		mAntiAlias = pAntiAlias;
		mColor = pColor;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public ITexture getTexture() { return mTexture; }
	public Typeface getTypeface() { return mTypeface; }
	public float getSize() { return mSize; }
	public boolean isAntiAlias() { return mAntiAlias; }
	public int getColor() { return mColor; }

	/** Height of one line: the paint's ascent to descent, or the font size when the metrics are empty. */
	public int getLineHeight() {
		final Paint.FontMetrics fm = mPaint.getFontMetrics();
		final float h = fm.descent - fm.ascent;
		return (int) Math.ceil(h > 0 ? h : mSize);
	}

	public int getStringWidth(final String pText) { return (int) Math.ceil(mPaint.measureText(pText)); }
}
