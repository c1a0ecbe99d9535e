/*
 * Runs a menu screen of three image buttons (high scores, back to the main menu, achievements)
 * over a scrolling background, plus a sign-in badge that toggles the player's social sign-in.
 * onLoadEngine, onLoadResources and onLoadScene build the camera, textures and scene in that
 * order, and onLoadScene needs the menu textures and label strings already in place when it calls
 * createMenuScene. Touches on a button only set the shared iItemClicked flag. onMenuItemClicked or
 * onSceneTouchEvent then pass a 1-based position to loadMenuItem, which runs the action on the UI
 * thread. The social connection callbacks redraw the badge and label through updateSignInIcon.
 */
package com.zalrelix.games.nbgamelibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.andengine.PositionalMenuAnimator;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class DisplaySocialMenuActivity extends
		NBBaseGameActivity implements Scene.IOnSceneTouchListener,
		MenuScene.IOnMenuItemClickListener {

	/**
	 * Only MENUITEMS is read here: it sets how many socialmenuN.png button images are loaded.
	 */
	protected static int FONT_SIZE = 24;
	protected static int PADDING = 20;
	protected static int MENUITEMS = 3;

	private Camera mCamera;
	private Scene mScene;
	private BitmapTextureAtlas mMenuTextureAtlas;

	protected MenuScene mMenuScene;

	/**
	 * Set to 1 while a press on a menu button is inside that button and to -1 otherwise. It is
	 * written by the button touch handlers and read when a click or scene touch is resolved.
	 */
	private int iItemClicked = -1;

	/**
	 * Button images in load order: index i comes from socialmenu{i}.png and pairs with
	 * mainMenuItemstrings.get(i).
	 */
	private List<TextureRegion> columns = new ArrayList<TextureRegion>();

	/**
	 * Localised button labels, in the same order as columns. loadMenuItem also searches this list
	 * to turn a label into a 1-based button position.
	 */
	private List<String> mainMenuItemstrings = new ArrayList<String>();

	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	private TextureRegion mParallaxLayerFront;
	private BitmapTextureAtlas mFontTexture;
	private Font mFont;
	private String ParallaxBackgroundImageFileName = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Displays the Social Menu Scene
	 */
	public DisplaySocialMenuActivity() {
		setTopBannerAdvert(true);
		setBottomBannerAdvert(false);
	}

	@Override
	public void onDestroy() {
		// Releases the engine and scene before the camera is reset and the fields are cleared.
		// Garbage collection is then requested on a separate thread, and the superclass teardown
		// runs last.
		clearEnginePhysicsWorldAndScene(mEngine, null, mScene, null);
		mScene = null;

		mCamera.reset();
		mCamera = null;
		Thread gcthread = new Thread(new Runnable() {
			@Override
			public void run() {
				System.gc();
			}
		});
		gcthread.start();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page view is recorded before the superclass onCreate starts the engine lifecycle.
		TrackAnalyticalPageView("/SocialMenu");
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onLoadResources() {

		ParallaxBackgroundImageFileName = GameConfiguration.GameProperties
				.getProperty("MainMenuParallaxBackgroundImage");
		// Must be set before any createFromAsset call, so that the asset names below resolve under
		// gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		
		
		mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTexture, this,
						ParallaxBackgroundImageFileName, 0, 0);

		// fonts
		this.mFontTexture = new BitmapTextureAtlas(1024, 1024);
		this.mFont = new Font(this.mFontTexture, Typeface.create(
				Typeface.DEFAULT, Typeface.NORMAL), 30, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);

		signInBadgeBitmapTextureAtlas = new BitmapTextureAtlas(128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		signInBadgeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(signInBadgeBitmapTextureAtlas, this,
						"ic_play_games_badge.png", 0, 0, 2, 1);
		// Tapping the badge signs in when signed out, or shows the unavailable dialog if social
		// services are down. When signed in it signs out, but only if the services are available.
		// Every touch is reported as handled.
		signInBadgeSprite = new AnimatedSprite(
				660, 20,
				signInBadgeTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (!GameConfiguration.isPlayerSignedIn()) {
						if (isSocialServicesAvailable()) {
							signIn();
						} else {
							displaySocialServicesUnavailableDialog();
						}
					} else {
						if (isSocialServicesAvailable()) {
							signOut();
						}
					}
				}
				return true;
			}
		};
		// Moves the badge to the bottom-left corner, replacing the position given in the
		// constructor.
		this.signInBadgeSprite.setPosition(0, GameConfiguration.CAMERA_HEIGHT
				- this.signInBadgeSprite.getHeight());

		// Each button image gets its own 256x256 atlas, which is loaded at once. With MENUITEMS =
		// 3 this loads socialmenu0.png to socialmenu2.png.
		for (int i = 0; i < MENUITEMS; i++) {
			BitmapTextureAtlas mMenuBitmapTextureAtlas = new BitmapTextureAtlas(
					256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final TextureRegion mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mMenuBitmapTextureAtlas, this,
							"socialmenu" + i + ".png", 0, 0);
			mEngine.getTextureManager().loadTexture(mMenuBitmapTextureAtlas);
			columns.add(mMenuTextureRegion);
		}

		this.mMenuTextureAtlas = new BitmapTextureAtlas(256, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The background and badge atlases are loaded here, after their regions were created
		// above.
		this.mEngine.getTextureManager().loadTextures(this.mMenuTextureAtlas,
				mAutoParallaxBackgroundTexture, signInBadgeBitmapTextureAtlas);
	}

	@Override
	public Engine onLoadEngine() {

		EngineOptions.ScreenOrientation orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
		// Only "LANDSCAPE" and "PORTRAIT" are recognised. A missing property defaults to
		// landscape, and any other value also stays landscape.
		String propOrientation = GameConfiguration.GameProperties.getProperty(
				"ORIENTATION", "LANDSCAPE");
		if (propOrientation.equals("LANDSCAPE")) {
			orientation = EngineOptions.ScreenOrientation.LANDSCAPE;
		} else if (propOrientation.equals("PORTRAIT")) {
			orientation = EngineOptions.ScreenOrientation.PORTRAIT;
		}

		mCamera = new Camera(0, 0, GameConfiguration.CAMERA_WIDTH, GameConfiguration.CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, orientation,
				new FillResolutionPolicy(), this.mCamera);
		// Touch handlers run on the engine update thread, which is why loadMenuItem moves its
		// actions onto the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.mScene = new Scene();

		final ParallaxBackground autoParallaxBackground = new ParallaxBackground(
				0, 0, 0);
		// The single background layer is the configured main-menu image.
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-0.3f,
				new Sprite(0, 0, this.mParallaxLayerFront)));
		this.mScene.setBackground(autoParallaxBackground);
		this.mScene.setOnSceneTouchListener(this);
		this.mScene.setTouchAreaBindingEnabled(true);
		mScene.setOnSceneTouchListenerBindingEnabled(true);

		// The order must match the socialmenu image order: position 0 is high scores, 1 is main
		// menu and 2 is achievements.
		mainMenuItemstrings.add(getLocalisedString("ShowHighScores",null));
		mainMenuItemstrings.add(getLocalisedString("MainMenu",null));
		mainMenuItemstrings.add(getLocalisedString("ShowAchievements",null));
		
		this.mMenuScene = this.createMenuScene();
		mScene.setOnSceneTouchListener(this);
		mMenuScene.setTouchAreaBindingEnabled(true);
		mScene.setOnSceneTouchListenerBindingEnabled(true);

		// Any existing child scene is closed before the menu is set. The menu is then added with
		// drawing not modal but updates and touches modal.
		if (mScene.hasChildScene()) {
			mScene.back();
			mScene.setChildScene(mMenuScene, false, true, true);
		} else {
			mScene.setChildScene(mMenuScene, false, true, true);
		}

		mMenuScene.setZIndex(2);
		signInBadgeSprite.setZIndex(1);
		// The badge is attached to and registered on the menu scene, the child scene that receives
		// touches, rather than on mScene.
		mMenuScene.attachChild(signInBadgeSprite);
		mMenuScene.registerTouchArea(signInBadgeSprite);
		updateSignInIcon();

		// If the player is marked signed in but has no connection, a connection is started.
		// Otherwise, including when already connected, the sign-in prompt toast is shown. Nothing
		// happens when services are unavailable.
		if (isSocialServicesAvailable()) {
			if (GameConfiguration.isPlayerSignedIn()
					&& !isConnectedToSocialNetwork()) {
				connectToSocialService();
			} else {
				Toast.makeText(this,
						getLocalisedString("SignInToSocialNetwork",null),
						Toast.LENGTH_SHORT).show();
			}
		}

		mScene.sortChildren();

		return mScene;
	}

	Text signInStatusText;
	private BitmapTextureAtlas signInBadgeBitmapTextureAtlas;
	private TiledTextureRegion signInBadgeTextureRegion;
	private AnimatedSprite signInBadgeSprite;

	/**
	 * Replaces the status label with "sign out" when connected and signed in, and with "sign in"
	 * otherwise. The label sits directly above the badge at half scale. Since nextTile steps once
	 * through the two badge tiles, the connected state ends on tile 0 and the other state on tile
	 * 1. Each branch only steps when the badge is on the wrong tile.
	 */
	public void updateSignInIcon() {
		if (isConnectedToSocialNetwork() && GameConfiguration.isPlayerSignedIn()) {

			mScene.detachChild(signInStatusText);
			signInStatusText = new Text(0, 0, this.mFont, ""
					+ getLocalisedString(R.string.SignOut,null),
					HorizontalAlign.LEFT);
			this.signInStatusText.setScale(0.5f);
			this.signInStatusText.setPosition(this.signInBadgeSprite.getX() ,
					this.signInBadgeSprite.getY()
							- this.signInStatusText.getHeightScaled());

			if (this.signInBadgeSprite.getCurrentTileIndex() == 1) {
				this.signInBadgeSprite.nextTile();
			}
			mScene.attachChild(signInStatusText);
			mScene.sortChildren();
		} else {
			mScene.detachChild(signInStatusText);
			signInStatusText = new Text(0, 0, this.mFont, ""
					+ getLocalisedString(R.string.SignIn,null),
					HorizontalAlign.LEFT);
			this.signInStatusText.setScale(0.5f);
			this.signInStatusText.setPosition(this.signInBadgeSprite.getX(),
					this.signInBadgeSprite.getY()
							- this.signInStatusText.getHeightScaled());
			if (this.signInBadgeSprite.getCurrentTileIndex() == 0) {
				this.signInBadgeSprite.nextTile();
			}
			mScene.attachChild(signInStatusText);
			mScene.sortChildren();
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {

		// A flag of -1 makes loadMenuItem do nothing, so scene touches that did not end inside a
		// button are ignored.
		loadMenuItem(iItemClicked);

		return true;
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The menu key closes the menu scene if one is showing, or reopens it otherwise.
		if ((pKeyCode == KeyEvent.KEYCODE_MENU)
				&& (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mScene.hasChildScene()) {
				mMenuScene.back();
			} else {
				mScene.setChildScene(mMenuScene, false, true, true);
			}
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {

		// Item IDs are the 0-based column indexes. Adding 1 matches loadMenuItem's 1-based
		// positions, so ID 2 becomes 3, the achievements entry.
		final int selItem = pMenuItem.getID();
		System.out.println("onMenuItemClicked = " + selItem + " clicked = " + iItemClicked);
		boolean bret = true;
		// The click only counts if the last touch event ended inside a button. Otherwise false is
		// returned and nothing runs.
		if (this.iItemClicked == 1) {
			loadMenuItem(selItem + 1);
		} else {
			bret = false;
		}
		return bret;
	}

	/**
	 * creates the menu scene
	 */
	protected MenuScene createMenuScene() {
		final MenuScene result = new MenuScene(mCamera);
		final int numberOfLevels = GameConfiguration
				.GetLevelPackNumberOfLevels(GameConfiguration
						.getCurrentLevelPack());

		// Builds one sprite button per loaded image, each with its label and a press animation.
		for (int i = 0; i < columns.size(); i++) {
			final SpriteMenuItem menuItem = new SpriteMenuItem(i,
					columns.get(i).clone()) {
				boolean normal = true;

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

				
					// A press shrinks the button from scale 1 to 0.9 over 0.2 s. Release, or
					// dragging outside, grows it back. Dragging back inside shrinks it again. The
					// normal flag keeps the same scaling from being queued twice.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						registerEntityModifier(new ScaleModifier(0.2f, 1f, 0.9f));
						normal = false;
						iItemClicked = -1;
					}
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (!normal) {
							registerEntityModifier(new ScaleModifier(0.2f, 0.9f,
									1f));
							normal = true;
						}
						// A release strictly inside the button's bounds marks it clicked. A
						// release on or past an edge clears the flag.
						if (pTouchAreaLocalX > 0
								&& pTouchAreaLocalX < getWidth()
								&& pTouchAreaLocalY > 0
								&& pTouchAreaLocalY < getHeight()) {
							iItemClicked = 1;
						} else {
							iItemClicked = -1;
						}
					}
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
						if (pTouchAreaLocalX < 0 || pTouchAreaLocalX > getWidth()
								|| pTouchAreaLocalY < 0
								|| pTouchAreaLocalY > getHeight()) {
							if (!normal) {
								registerEntityModifier(new ScaleModifier(0.2f,
										0.9f, 1f));
								normal = true;
							}
							iItemClicked = -1;
						} else if (pTouchAreaLocalX > 0
								&& pTouchAreaLocalX < getWidth()
								&& pTouchAreaLocalY > 0
								&& pTouchAreaLocalY < getHeight()) {
							if (normal) {
								registerEntityModifier(new ScaleModifier(0.2f,
										1f, 0.9f));
								normal = false;

							}
							iItemClicked = 1;
						}
					}
					return false;
				}
			};

			Text mainMenuText = new Text(0, 0, this.mFont, ""
					+ mainMenuItemstrings.get(i),
					HorizontalAlign.CENTER);
			// Centres the label horizontally and places its top 1.5 text heights above the
			// button's bottom. For example, a 256-wide button with 100-wide text puts the label at
			// x = 78.
			float textHalfWidth = mainMenuText.getWidth() / 2;
			mainMenuText.setPosition(
					(menuItem.getWidth() / 2) - textHalfWidth,
					menuItem.getHeight() - (mainMenuText.getHeight() * 1.5f));
			
			menuItem.attachChild(mainMenuText);
			menuItem.sortChildren();
			menuItem.setScale(1);
			result.addMenuItem(menuItem);
			result.registerTouchArea(menuItem);
		}

		// The menu starts 20 px down, plus the advert height when ShowAdverts is "true" (the
		// default if the property is missing). For example, a 50 px advert gives 70.
		int startYOffset = 20;
		if (GameConfiguration.getGameConfiguration().getProperty(
				"ShowAdverts", "true").equals("true")) {
			startYOffset += this.getAdvertHeight();
		}
		final PositionalMenuAnimator animator = new PositionalMenuAnimator(
				0, startYOffset, 2.0f); // positions the menu entities starting
										// near the top-left of the screen
		result.setMenuAnimator(animator); // sets the animator
		result.buildAnimations(); // explicitly build the animations
		result.setBackgroundEnabled(false); // disable the default background
											// image for the menu
		result.setOnMenuItemClickListener(this);
		return result;
	}

	/**
	 * Opens the global high scores only when services are available and connected. Otherwise it
	 * shows the sign-in toast or the unavailable dialog.
	 */
	public void showSocialScores() {
		if (isSocialServicesAvailable()) {
			if (isConnectedToSocialNetwork()) {
				showGlobalHighScoreActivity();
			} else {
				Toast.makeText(this,
						getLocalisedString("SignInToSocialNetwork",null),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			displaySocialServicesUnavailableDialog();
		}

	}

	/**
	 * Same checks as showSocialScores, but opens achievements.
	 */
	public void ShowSocialAchievements() {
		if (isSocialServicesAvailable()) {
			if (isConnectedToSocialNetwork()) {
				showAchievements();
			} else {
				Toast.makeText(this,
						getLocalisedString("SignInToSocialNetwork",null),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			displaySocialServicesUnavailableDialog();
		}

	}
	
	public void returnToMainMenu()
	{
	// Closing this activity returns to the screen that launched it.
	finish();
	}

	private void loadMenuItem(int iMenuItem) {

		// Positions are 1-based indexes into mainMenuItemstrings: scores 1, main menu 2,
		// achievements 3.
		final int scoreItemIndex = mainMenuItemstrings.indexOf(getLocalisedString("ShowHighScores",null))+1;
		final int mainMenuIndex = mainMenuItemstrings.indexOf(getLocalisedString("MainMenu",null))+1;
		final int achievementsItemIndex = mainMenuItemstrings.indexOf(getLocalisedString("ShowAchievements",null))+1;
		
		System.out.println("Calling showSocialScores item=" + iMenuItem
				+ " index = " + scoreItemIndex);
		
		// -1 means no valid click, so nothing is posted.
		if (iMenuItem != -1) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The flag is cleared first so that later scene touches don't repeat the
					// action. Then the position is checked against each of the three actions.
					iItemClicked = -1;
					if (iMenuItem == scoreItemIndex) {
						TrackAnalyticalPageEvent("/SocialMenu","ViewHighScores","",0,true);
						showSocialScores();
						System.out.println("Calling showSocialScores item="
								+ iMenuItem + " index = " + scoreItemIndex);
					}
					if(iMenuItem == mainMenuIndex){
						returnToMainMenu();
					}
					if (iMenuItem == achievementsItemIndex) {
						TrackAnalyticalPageEvent("/SocialMenu","ViewAchievements","",0,true);
						ShowSocialAchievements();
					}
				}

			});
		}
	}

	@Override
	public Scene getScene() {
		// Returns the root scene built in onLoadScene.
		return mScene;
	}

	@Override
	public void onSocialConnectionSuccess() {
		// We are connected!
		super.onSocialConnectionSuccess();
		// After connecting, the icon is refreshed and the stored high score and achievements are
		// sent.
		updateSignInIcon();
		Toast.makeText(this, "Submitting Score and Achievements",
				Toast.LENGTH_SHORT).show();
		submitHighScoreToSocialNetwork();
		submitAchievementsToSocialNetwork();
	}

	@Override
	public void onSocialConnectionFailed(String Error) {
		// We were not able to connect
		super.onSocialConnectionFailed(Error);
		updateSignInIcon();
		// Shows the error text passed in by the failure callback.
		Toast.makeText(this, Error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSocialDisconnectionSuccess() {
		// We are disconnected
		super.onSocialDisconnectionSuccess();
		updateSignInIcon();
	}

	@Override
	public void onSocialDisconnectionFailed(String Error) {
		// We were not able to disconnect
		super.onSocialDisconnectionFailed(Error);
		updateSignInIcon();
		// A failed disconnect still refreshes the icon and shows a fixed message.
		Toast.makeText(this, "Connection Suspended", Toast.LENGTH_SHORT).show();
	}
}
