// Stand-in for AndEngine GLES1's FontManager: keeps the set of loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.LinkedHashSet;

public class FontManager {
	private final LinkedHashSet<Font> mFonts = new LinkedHashSet<Font>();

	public void loadFont(final Font pFont) {
		if (pFont == null) throw new IllegalArgumentException("pFont must not be null");
		mFonts.add(pFont);
	}

	public void loadFonts(final Font... pFonts) { for (final Font f : pFonts) loadFont(f); }

	public int getLoadedFontCount() { return mFonts.size(); }

	public void clear() { mFonts.clear(); }
}
