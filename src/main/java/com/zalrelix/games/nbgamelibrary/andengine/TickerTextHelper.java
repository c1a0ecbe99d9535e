/*
 * Builds a centre-aligned ticker text with a given scale and colour in one call.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class TickerTextHelper {

    public static TickerText CreateTickerText(final int pX, final int pY, final Font pFont, final String text, final float size, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        // Concatenating with an empty string turns a null text into the word null. The last
        // argument sets how many characters per second the ticker reveals.
        final TickerText newText  = new TickerText(pX,pY, pFont, "" + text, HorizontalAlign.CENTER, 10);
        newText.setScale(size);
        newText.setColor(pRed, pGreen, pBlue, pAlpha);

        return newText;
    }

}
