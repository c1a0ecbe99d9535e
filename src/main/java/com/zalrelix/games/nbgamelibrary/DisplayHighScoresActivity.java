/*
 * Shows the stored high scores of level pack 0 as a vertically scrollable AndEngine scene over a
 * parallax backdrop. onLoadEngine sets up the landscape camera and engine, onLoadResources loads
 * the font and textures, and onLoadScene builds the scene and then calls CreateMenuBoxes, which
 * needs mFont, the arrow regions and mScene to exist already. CreateMenuBoxes lays out one text
 * row and divider per score and sets mMaxY. After that, each scene touch goes to a click detector
 * and a scroll detector, and onScroll moves the camera within mMinY..mMaxY while keeping the two
 * arrow hints on screen.
 */
package com.zalrelix.games.nbgamelibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.Toast;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class DisplayHighScoresActivity extends NBBaseGameActivity implements ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener, ClickDetector.IClickDetectorListener{


   // ===========================================================
   // Constants
   // ===========================================================

   protected  static int FONT_SIZE = 24;
   protected  static int PADDING = 20;
   /**
    * Number of menu images loaded, named menu0.png up to menu4.png.
    */
   protected  static int MENUITEMS = 5;

   // ===========================================================
   // Fields
   // ===========================================================

   private Camera mCamera;
   private Scene mScene;

   private BitmapTextureAtlas mFontTexture;
   private Font mFont;

   /**
    * Top of the vertical scroll range; the camera starts here.
    */
   private float mMinY = 0;
   /**
    * Bottom of the vertical scroll range: the camera top at which the last row shows. It is set
    * from the list length when the rows are made.
    */
   private float mMaxY;
   /**
    * Running camera offset from its starting position, kept between mMinY and mMaxY by onScroll.
    */
   private float mCurrentY;


   /**
    * Arrow hints, both rotated to point vertically: menuleft is the up hint and menuright the down
    * hint.
    */
   private Sprite menuleft;
   private Sprite menuright;

   /**
    * Holds the text of the last row created, or null when there are no scores.
    */
   private Text textCenter;

   private SurfaceScrollDetector mScrollDetector;
   private ClickDetector mClickDetector;
   /**
    * Number of scores found for the level pack, set in CreateMenuBoxes.
    */
   int listsize = 0;
   HighScore highscore = new HighScore();

   // ===========================================================
   // Constructors
   // ===========================================================
   
	public DisplayHighScoresActivity( ) {
		this.setTopBannerAdvert(true);
		this.setBottomBannerAdvert(false);
	}


   private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
   private TextureRegion mParallaxLayerFront;

   private BitmapTextureAtlas mMenuTextureAtlas;
   private TextureRegion mMenuLeftTextureRegion;
   private TextureRegion mMenuRightTextureRegion;

   /**
    * Menu image regions in asset index order, one per MENUITEMS.
    */
   private List<TextureRegion> columns = new ArrayList<TextureRegion>();

   // ===========================================================
   // Methods for/from SuperClass/Interfaces
   // ===========================================================

   @Override
   public void onLoadResources() {
      // Makes the asset names below resolve under gfx/.
      BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

      //Custom font for the score text
      this.mFontTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      // Bold 45-pixel white antialiased font; its atlas must be loaded into the texture manager
      // and the font into the font manager before Text can draw with it.
      this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 45, true, Color.WHITE);
      this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
      this.mEngine.getFontManager().loadFont(this.mFont);

      // Background & parallax
      this.mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      this.mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, "space_forground.png", 0, 0);

      //Load the high scores menu boxes
      for (int i =0;i<MENUITEMS;i++){
    	  // Each menu image gets its own 256x256 atlas, which is loaded at once rather than in the
    	  // batch below.
    	  BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	  TextureRegion mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBitmapTextureAtlas, this, "menu"+i+".png", 0, 0);
    	  this.mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
    	  columns.add(mMenuTextureRegion);
      }

      // The two arrow images share one 256x128 atlas, side by side in 128-wide slots at x 0 and x
      // 128.
      this.mMenuTextureAtlas = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      this.mMenuLeftTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "menu_left.png", 0, 0);
      this.mMenuRightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "menu_right.png", 128, 0);

      // Loads the arrow atlas together with the background atlas, whose region was only created
      // earlier.
      this.mEngine.getTextureManager().loadTextures(this.mMenuTextureAtlas, this.mAutoParallaxBackgroundTexture);



      
   }

   @Override
   public Engine onLoadEngine() {
      this.mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
      // Full screen, landscape, with the fill policy stretching the camera view to the whole
      // surface.
      final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera);
      // Touch events then run on the update thread, so onScroll moves the camera and sprites on
      // the same thread that updates the scene.
      engineOptions.getTouchOptions().setRunOnUpdateThread(true);
      
      return new Engine(engineOptions);
   }

   @Override
   public Scene onLoadScene() {
      this.mEngine.registerUpdateHandler(new FPSLogger());

      this.mScene = new Scene();

      // Black clear colour behind a single foreground layer.
      final ParallaxBackground autoParallaxBackground = new ParallaxBackground(0, 0, 0);
      autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f, new Sprite(0, 0, this.mParallaxLayerFront)));
      this.mScene.setBackground(autoParallaxBackground);

      this.mScrollDetector = new SurfaceScrollDetector(this);
      this.mClickDetector = new ClickDetector(this);



      this.mScene.setOnSceneTouchListener(this);
      // Binding keeps delivering the move and up events of a gesture to the touch area or scene
      // listener that got its down event, which the scroll detector needs.
      this.mScene.setTouchAreaBindingEnabled(true);
      this.mScene.setOnSceneTouchListenerBindingEnabled(true);

      CreateMenuBoxes();
   
      return this.mScene;
   }



   @Override
   public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
      // Every event reaches both detectors, click first, then scroll; returning true consumes it.
      this.mClickDetector.onTouchEvent(pSceneTouchEvent);
      this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
      return true;
   }

   @Override
   public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
      // The camera moves against the drag so the list follows the finger, and stops at either
      // end of the scroll range. mCurrentY keeps the running total of that offset.
      final float newY = Math.max(mMinY, Math.min(mMaxY, this.mCurrentY - pDistanceY));
      this.mCamera.offsetCenter(0, newY - this.mCurrentY);
      this.mCurrentY = newY;

      // The arrows are re-placed around the camera centre after each move so they stay on screen
      // while the world scrolls, each at its own edge as first placed.
      menuright.setPosition(menuright.getX(), this.mCamera.getCenterY() - menuright.getHeight() / 2);
      menuleft.setPosition(menuleft.getX(), this.mCamera.getCenterY() - menuleft.getHeight() / 2);

      // Since the camera starts at y 0 and only onScroll moves it, getMinY equals mCurrentY, so
      // the up hint hides within 15 pixels of the top; the down hint hides within 15 of mMaxY.
      if (mCamera.getMinY() <= 15){
    	  menuleft.setVisible(false);
      } else {
    	  menuleft.setVisible(true);
      }

      if (mCamera.getMinY() > mMaxY -15){
    	  menuright.setVisible(false);
      } else {
    	  menuright.setVisible(true);
      }

      if ((mCurrentY - pDistanceY < mMinY)||(mCurrentY - pDistanceY > mMaxY)){
    	  // Outside the scroll range: leave the camera where it is
      }else{
    	  // Reached only when the unclamped move stays in range; it then resets mCurrentY without
    	  // moving the camera.
    	  if(textCenter != null && textCenter.getY() < 2){
    	  this.mCamera.offsetCenter(0, 0);
		  	mCurrentY = 0;
    	  }

      }
   }

   /**
    * Taps are detected but trigger nothing.
    */
   @Override
   public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {

   }

   // ===========================================================
   // Methods
   // ===========================================================



	   private void CreateMenuBoxes( ){
			
		   // Only level pack 0 is shown.
		   final int LevelPack = 0;

				  // The first row starts 128 pixels above the screen centre.
				  int spriteY = (GameConfiguration.CAMERA_HEIGHT/ 2) - 128;
		    	  

				  listsize = HighScoreManager.getHighScores(LevelPack).size();
				if (listsize==0){
					// With no scores, no rows are made, spriteY stays below CAMERA_HEIGHT, so
					// mMaxY becomes mMinY and neither arrow shows.
					Toast.makeText(this, "No high scores yet", Toast.LENGTH_LONG).show();
				} else {
					
					// The score list is fetched from HighScoreManager again on each use inside the
					// loop.
					for (int x = 0; x < HighScoreManager.getHighScores(LevelPack).size(); x++){
						
						this.textCenter = new Text(15, spriteY , this.mFont, 
								HighScoreManager.getHighScores(LevelPack).get(x).getPlayerName() + " : " + HighScoreManager.getHighScores(LevelPack).get(x).getScore()  , HorizontalAlign.CENTER); 
						// A one-pixel divider 80 pixels below each row's top, spanning x 15 to 15
						// pixels short of the right edge.
						final Line line = new Line(this.textCenter.getX(), this.textCenter.getY()+80, GameConfiguration.CAMERA_WIDTH - 15, this.textCenter.getY()+80, 1);
						mScene.attachChild(this.textCenter);
						mScene.attachChild(line);
						
						// Rows are 100 pixels apart. If CAMERA_HEIGHT were 480, five scores give
						// rows at 112 to 512, spriteY ends at 612 and mMaxY is 132; three scores
						// end at 412, so mMaxY is 0 and the list cannot scroll.
						spriteY = spriteY + 100;
					}
				}
				// The list can scroll until the bottom of its last row reaches the bottom of the
				// screen.
				mMaxY = Math.max(mMinY, spriteY - GameConfiguration.CAMERA_HEIGHT);
				
				// Left arrow at the left edge, right arrow flush with the right edge, both centred
				// vertically on the starting view.
				menuleft = new Sprite(0, (GameConfiguration.CAMERA_HEIGHT/ 2) - (this.mMenuLeftTextureRegion.getHeight()/ 2), this.mMenuLeftTextureRegion);
				menuright = new Sprite(GameConfiguration.CAMERA_WIDTH - this.mMenuRightTextureRegion.getWidth(), (GameConfiguration.CAMERA_HEIGHT/ 2) - (this.mMenuRightTextureRegion.getHeight()/ 2), this.mMenuRightTextureRegion);
				// Rotating 90 degrees turns the side arrows into up and down hints.
				menuleft.setRotation(90);
				menuright.setRotation(90);
						
				// The arrows are attached after the rows, so they draw above them.
				mScene.attachChild(menuright);	
				// The camera starts at the top of the list, so only the down hint is shown at
				// first, and only when the list is longer than the screen.
				menuleft.setVisible(false);
				menuright.setVisible(mMaxY > mMinY);
				mScene.attachChild(menuleft);

	   }
		



	@Override
	public Scene getScene() {
		// Null until onLoadScene has run.
		return this.mScene;
	}


}
