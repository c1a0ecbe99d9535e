/*
 * Shows short-lived floating text on the HUD using pooled EffectsText items drawn in a "boombox"
 * custom font. Textures are delegated to the CustomFont created in the constructor, and
 * initialiseObjects builds the pool from that font, so InitialiseTextures must come first. addText
 * takes an item from the pool, places it and tracks it in liveText; Update advances each live item
 * and returns dead ones to the pool. clearAllObjects and removeControls both hide, detach and
 * recycle the live items and set liveText to null, after which Update and addText need
 * initialiseObjects to run again.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsText;
import com.zalrelix.games.nbgamelibrary.andengine.EffectsTextPool;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.engine.camera.hud.HUD;

public class SimpleEffectsTextDisplayManager extends BaseLevelObjectManager implements IEffectsTextDisplayManager, IHUDControlsManager
{
    int collided;
    

    CustomFont pBoomBoxFont 							= null;
    
    // ScoreText Display
	EffectsTextPool textpool 							= null;
	private ArrayList<EffectsText> liveText 			= null;
	
	public SimpleEffectsTextDisplayManager(NBBaseGameActivity base)
	{
		super(base);
		pBoomBoxFont = new CustomFont("boombox", this.getGalaxyBallBaseGameActivity());
	}

	@Override
	public void InitialiseTextures()
	{
	    pBoomBoxFont.InitialiseTextures();
	}

	@Override
	public void ClearTextures()
	{
	    pBoomBoxFont.ClearTextures();
	}

	@Override
	public void initialiseObjects()
	{
        // Initialise the scoreText
        textpool = new EffectsTextPool();
        textpool.setFont(pBoomBoxFont.getFont());
        // Draws 30 items up front, hides them and attaches them to the scene; they are not put in
        // liveText, so Update never touches them.
        for (int i = 0; i < 30; i++)
        {
            EffectsText singleText = textpool.obtainPoolItem();
            singleText.setVisible(false);
            singleText.attachToScene(this.getScene());
        }
        liveText = new ArrayList<EffectsText>();
	}

	@Override
	public void clearAllObjects()
	{
	    // Removed displayed text still in progress
        if (liveText != null)
        {
            Iterator<EffectsText> textobjects = liveText.iterator();
            while (textobjects.hasNext())
            {
                EffectsText score = textobjects.next();
                score.setVisible(false);
                score.detachSelf();
                textpool.recyclePoolItem(score);
                score.clearFromObjectBuffer();
            }            
        }
        
        liveText = null;
        // Unlike removeControls, this also discards the pool, so initialiseObjects must build a
        // new one.
        textpool = null;
	}

	@Override
	public void Update()
	{
		// Update any current score displays
		ArrayList<EffectsText> deadTextItems = new ArrayList<EffectsText>();
		// Requires liveText, which is null after clearAllObjects or removeControls.
		Iterator<EffectsText> textobjects = liveText.iterator();
		while (textobjects.hasNext())
		{
		    EffectsText score = textobjects.next();
			// get the info text element and check if it is dead
			if (score.isDead())
			{
				score.setVisible(false);
				deadTextItems.add(score);
				textpool.recyclePoolItem(score);
			}
			else
			{
				score.update();
			}
		}
		// Dead items are removed after the loop, because removing them from liveText while
		// iterating over it would throw ConcurrentModificationException.
		for(EffectsText deadscore : deadTextItems)
		{
			liveText.remove(deadscore);
		}
	}
	
	public EffectsText addText(String newText, float positionX, float positionY)
	{
	    final EffectsText text = textpool.obtainPoolItem();
		// The pool can hand back recycled items, so each one is reset before it is positioned,
		// shown and given its text.
		text.reset();
		text.setPosition(positionX, positionY);
		text.setVisible(true);
		text.setText(newText);
		liveText.add(text);
	
		final HUD hud = this.getHUD();
		if (!text.isAttachedToHUD(hud))
		{
			// Items still on another HUD are detached on the update thread, and attached to this
			// HUD there once detached.
			if (text.isAttachedToAnyHUD())
			{
                base.runOnUpdateThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        text.detachSelf();
                        text.attachToHUD(hud);
                    }
                });
     	    }
			else
			{
				text.attachToHUD(hud);
			}
		}
		
		return text;
	}

	@Override
	public void attachControls()
	{
	}

    @Override
    public void removeControls()
    {
        // Removed displayed text still in progress
        if (liveText != null)
        {
            Iterator<EffectsText> textobjects = liveText.iterator();
            while (textobjects.hasNext())
            {
                EffectsText score = textobjects.next();
                score.setVisible(false);
                score.detachSelf();
                textpool.recyclePoolItem(score);
            }            
        }
        // The pool is kept, but addText and Update still need liveText, so initialiseObjects must
        // run before either is used again.
        liveText = null;   
    }
}
