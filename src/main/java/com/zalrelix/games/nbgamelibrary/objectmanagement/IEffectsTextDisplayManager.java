/*
 * Shows a piece of effects text at a position and returns the displayed item.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;

public interface IEffectsTextDisplayManager
{
    public EffectsText addText(String newText, float positionX, float positionY);
}
