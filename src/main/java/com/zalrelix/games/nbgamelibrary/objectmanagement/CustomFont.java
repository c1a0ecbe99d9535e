/*
 * Level object manager that loads one custom font, named at construction, from the level pack
 * twice, each copy in its own 512 by 512 atlas, and exposes the first copy through getFont.
 * InitialiseTextures must run before getFont returns anything; ClearTextures unloads whichever
 * atlases exist and drops all four references, so getFont returns null again. The object and
 * update hooks are empty.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;

import java.util.Random;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class CustomFont extends BaseLevelObjectManager
{
    
    Random rand = new Random();
    
    
    private Font customFont;
    private Font boomboxcolourrand;
    
    private BitmapTextureAtlas gFontTexture;
    private BitmapTextureAtlas pFontTexture;
    
    private String FontName = "";
    
    public CustomFont(NBBaseGameActivity base)
    {
        super(base);
    }
      
    public CustomFont(String fontName, NBBaseGameActivity base)
    {
        super(base);
        FontName = fontName;
    }

    @Override
    public void InitialiseTextures()
    {
        // Create a font from asset
        gFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Built in gFontTexture and returned by getFont.
        customFont = CreateCustomFontRandColour(FontName, gFontTexture);
        
        // Create a font from asset
        pFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // This font has its own atlas, pFontTexture.
        boomboxcolourrand = CreateCustomFont(FontName, pFontTexture);

        // Register textures
        registerTexture(gFontTexture);
        // Both atlases are loaded before the fonts built on them are registered.
        registerTexture(pFontTexture);

        // Register
        registerFont(customFont);
        registerFont(boomboxcolourrand);
    }

    @Override
    public void ClearTextures()
    {
        // The null checks let ClearTextures run before InitialiseTextures, or a second time,
        // without unloading anything.
        if (gFontTexture != null)
        {
            this.unregisterTexture(gFontTexture);
        }
        
        if (pFontTexture != null)
        {
            this.unregisterTexture(pFontTexture);
        }        
        
        gFontTexture = null;
        pFontTexture = null;
        
        customFont = null;
        boomboxcolourrand = null;
    }

    @Override
    public void initialiseObjects()
    {
    }

    public Font getFont()
    {
        return customFont;
    }
    
    @Override
    public void Update()
    {
    }

    @Override
    public void clearAllObjects()
    {
    }
}
