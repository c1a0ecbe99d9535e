// Stand-in for AndEngine GLES1's ChangeableText: a Text whose string can change, up to a character maximum
// (a longer string is cut and ends in "...").
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	private static final String ELLIPSIS = "...";
	private final int mCharactersMaximum;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) { this(pX, pY, pFont, pText, pText.length()); }

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText, pHorizontalAlign);
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public int getCharactersMaximum() { return mCharactersMaximum; }

	public void setText(final String pText) {
		String text = pText;
		if (text.length() > mCharactersMaximum) {
			text = mCharactersMaximum > ELLIPSIS.length() ? text.substring(0, mCharactersMaximum - ELLIPSIS.length()) + ELLIPSIS : text.substring(0, mCharactersMaximum);
		}
		updateText(text);
	}
}
