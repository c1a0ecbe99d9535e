// Stand-in for AndEngine GLES1's Text: keeps its string, font and alignment; its size comes from the font.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	protected final Font mFont;
	protected final HorizontalAlign mHorizontalAlign;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) { this(pX, pY, pFont, pText, HorizontalAlign.LEFT); }

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mHorizontalAlign = pHorizontalAlign;
		updateText(pText);
	}

	public String getText() { return mText; }
	public Font getFont() { return mFont; }
	public HorizontalAlign getHorizontalAlign() { return mHorizontalAlign; }

	/** Width of the widest line and the height of all lines, measured with the font. */
	protected void updateText(final String pText) {
		mText = pText;
		final String[] lines = pText.split("\n", -1);
		int width = 0;
		for (final String line : lines) width = Math.max(width, mFont.getStringWidth(line));
		final int height = lines.length * mFont.getLineHeight();
		mBaseWidth = width;
		mBaseHeight = height;
		setSize(width, height);
	}
}
