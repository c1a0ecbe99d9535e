/*
 * A pool of EffectsText objects built with a shared font and character limit. Recycled items are
 * hidden and frozen, and obtained items are shown and updated again.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.pool.GenericPool;

public class EffectsTextPool extends GenericPool<EffectsText> {

    Font defaultTextFont = null;
    int maxCharacters = 20;

    /**
     * A null font is ignored, so the previous font stays. The font and the limit apply only to
     * items allocated after they are set.
     */
    public void setFont(final Font defaultFont) {
        if (defaultFont != null) {
            defaultTextFont = defaultFont;
        }
    }

    public void setMaxCharacters(final int max) {
        maxCharacters = max;
    }

    @Override
    protected void onHandleRecycleItem(final EffectsText pText) {
        pText.setIgnoreUpdate(true);
        pText.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(final EffectsText pText) {
        pText.setIgnoreUpdate(false);
        pText.setVisible(true);
    }


    @Override
    protected EffectsText onAllocatePoolItem() {

        return new EffectsText(0, 0, defaultTextFont, "" ,maxCharacters);
    }
}
