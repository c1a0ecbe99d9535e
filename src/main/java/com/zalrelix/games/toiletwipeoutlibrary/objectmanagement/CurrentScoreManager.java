/*
 * Keeps the running score for a level and shows it as a localised text line on the HUD.
 * InitialiseTextures creates the font, and initialiseObjects then builds the text object from it,
 * so the font must exist first. attachControls and removeControls add the text to the HUD and take
 * it off again. addScore changes only the counter, and the shown text catches up the next time
 * Update runs. clearAllObjects hands the total to HighScoreManager as the final score before it
 * drops the text.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.HighScoreManager;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.ICurrentScoreAccumulator;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IHUDControlsManager;
import com.zalrelix.games.toiletwipeoutlibrary.R;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class CurrentScoreManager extends BaseLevelObjectManager implements ICurrentScoreAccumulator, IHUDControlsManager
{
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;
    private ChangeableText scoreText;
    private float ScoreTextXPosition = 560;
    private float ScoreTextYPosition = 50;
    /**
     * Running total that addScore adds to; nothing in this class resets it.
     */
    int scored = 0;
    
    static int FINALSCORE;
    
    public CurrentScoreManager(NBBaseGameActivity base){
    	super(base);
    }

	@Override
	public void InitialiseTextures() {
        this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFont = CreateFont("Score", this.mFontTexture);
        registerTexture(this.mFontTexture);
        registerFont(this.mFont);
	}

	@Override
	public void ClearTextures() {
        if(this.mFontTexture != null)
        	unregisterTexture(this.mFontTexture);

        this.mFontTexture = null;
        this.mFont = null;
	}

	@Override
	public void clearAllObjects() {
        if(scoreText != null)
        	BufferObjectManager.getActiveInstance().unloadBufferObject(scoreText.getVertexBuffer());
        
        getHUD().detachChild(scoreText);
        
        // The score is stored before the text is dropped, so it counts every addScore made up to
        // the clear.
        HighScoreManager.setFinalScore(scored);
        
        scoreText = null;
	}

	@Override
	public void initialiseObjects() {
		
		String scoretextmin = getLocalisedString(R.string.HUDScore, new Object[]{"0"} );
		// The five-zero string is used only for its length, which sizes the text buffer so that a
		// score of up to five digits, such as 99999, fits the same label.
		String scoretextmax = getLocalisedString(R.string.HUDScore, new Object[]{"00000"} );
		
        scoreText = new ChangeableText(ScoreTextXPosition, ScoreTextYPosition, mFont, scoretextmin, scoretextmax.length());
	}
	
	private void updateHUDScoreText()
	{
		// The label is rebuilt from the counter on every Update, so after adding 100 and then 20
		// the next frame shows 120.
		String scoretext = getLocalisedString(R.string.HUDScore, new Object[]{  ""+ this.scored} );
        scoreText.setText(scoretext);
	}
	
    public BitmapTextureAtlas getTexture(){
    	return mFontTexture;
    }

	public int getCurrentScore()
	{
		return scored;
	}
	
	public void addScore(int scoretoadd)
	{
		this.scored += scoretoadd;
	}

	public void addScore2(int scoretoadd) {
	}

	public int getCurrentScore2() {
		return 0;
	}

	public void Update() {
		updateHUDScoreText();
	}

	public void attachControls() {
		HUD hud = getHUD();
		hud.attachChild(scoreText);
	}

	public void removeControls() {
		HUD hud = getHUD();
		hud.detachChild(scoreText);
	}


}
