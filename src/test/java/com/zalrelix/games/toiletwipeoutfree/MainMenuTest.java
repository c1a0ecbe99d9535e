/*
 * Exercises the scrolling main menu. It checks where each of its six items leads, how Play picks
 * its target from the configuration, and presses that slide off an item or outlast the menu key.
 * It also checks the internet toast when nothing can take a web page, the sound and music toggles
 * with their saved state, and the banner and analytics tracker. Touches go in as raw down, move
 * and up events through GameHost. Presses read the started intent from Robolectric's shadow
 * without following it, while taps let the next activity come to the front.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.DisplaySocialMenuActivity;
import com.zalrelix.games.nbgamelibrary.LevelPackSelectActivity;
import com.zalrelix.games.nbgamelibrary.LevelSelectMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.MainMenuScrollActivity;
import com.zalrelix.games.nbgamelibrary.ShareAppActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.Properties;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main menu's items, its sound and music toggles, its banner and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Camera coordinates of the item centres, two rows of three at y 120 and 260 with x 150, 350
	 * and 550; SocialMenuTest reuses SOCIAL and SHARE.
	 */
	static final float[] PLAY = {150, 120}, MORE = {350, 120}, BUY = {550, 120}, RATE = {150, 260}, SOCIAL = {350, 260}, SHARE = {550, 260};
	GameHost host = new GameHost();

	/** The configuration as the launcher's splash loads it, with a fresh user file, and no trackers yet. */
	@Before
	public void configure() {
		// The user settings start as an empty Properties before initialise reads the
		// configuration.
		GameConfiguration.UserProperties = new Properties();
		GameConfiguration.initialise(RuntimeEnvironment.getApplication().getResources(), RuntimeEnvironment.getApplication());
		// Trackers are cleared so that lastEvent and the tracker checks read the first tracker
		// this test creates.
		GoogleAnalytics.getInstance(null).trackers.clear();
	}

	/**
	 * Shared with SocialMenuTest; the 300 ms step lets the menu's scene be built.
	 */
	static Activity mainMenu(GameHost host) {
		Activity menu = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainMenuScrollActivity.class));
		host.step(300);
		return menu;
	}

	/** A press and release at one point, with nothing stepped, and the intent it started (taken). */
	Intent press(float[] at) {
		host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		// Null when the press started nothing, which the slide-off and hidden-menu checks rely on.
		return shadowOf(host.current()).getNextStartedActivity();
	}

	static String lastEvent() {
		// Reads the action field of the newest hit on the first tracker, so it must follow a press
		// that logs an event.
		Tracker t = GoogleAnalytics.getInstance(null).trackers.get(0);
		return t.hits.get(t.hits.size() - 1).get("action");
	}

	@Test
	public void eachItemLeadsToItsScreenOrPage() {
		Activity menu = mainMenu(host);
		host.tap(PLAY[0], PLAY[1]);
		assertTrue(host.current() instanceof LevelPackSelectActivity);
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(200);
		assertEquals(menu, host.current());
		// More apps opens a store search page and logs MoreGames.
		assertEquals("https://play.google.com/store/search?q=%22example+games+studio%22&c=apps", press(MORE).getDataString());
		assertEquals("MoreGames", lastEvent());
		Intent buy = press(BUY);
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("https://market.android.com/details?id=com.zalrelix.games.toiletwipeout", buy.getDataString());
		assertEquals("BuyGame", lastEvent());
		// Rate builds its address from this app's own package name, while Buy uses a fixed
		// package.
		assertEquals("https://market.android.com/details?id=" + menu.getPackageName(), press(RATE).getDataString());
		assertEquals("RateGame", lastEvent());
		host.tap(SOCIAL[0], SOCIAL[1]);
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(200);
		host.tap(SHARE[0], SHARE[1]);
		assertTrue(host.current() instanceof ShareAppActivity);
		host.finishAll();
	}

	@Test
	public void playOpensTheFirstEnabledScreen() {
		mainMenu(host);
		// The property is changed after the menu is built, so Play reads it at press time: first
		// level select, then, with that also off, the game itself.
		GameConfiguration.GameProperties.setProperty("ShowLevelPackMenu", "False");
		assertEquals(LevelSelectMenuActivity.class.getName(), press(PLAY).getComponent().getClassName());
		GameConfiguration.GameProperties.setProperty("ShowLevelSelectMenu", "False");
		assertEquals(MainActivity.class.getName(), press(PLAY).getComponent().getClassName());
		host.finishAll();
	}

	@Test
	public void aPressSlidOffAnItemOpensNothingAndTheMenuKeyHidesAndShowsTheMenu() {
		mainMenu(host);
		// A text picture of the screen, compared after the menu is hidden and shown again.
		String shown = host.screen();
		host.touch(MotionEvent.ACTION_DOWN, PLAY[0], PLAY[1]);
		// Moving off the item before the release cancels the press, so nothing starts.
		host.touch(MotionEvent.ACTION_MOVE, PLAY[0], 300);
		host.touch(MotionEvent.ACTION_MOVE, 20, 300);
		host.touch(MotionEvent.ACTION_UP, 20, 300);
		assertNull(shadowOf(host.current()).getNextStartedActivity());
		// The menu key removes the menu's child scene, and a press on Play then starts nothing.
		host.key(KeyEvent.KEYCODE_MENU);
		assertFalse(host.engine().getScene().hasChildScene());
		assertNull(press(PLAY));
		host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(host.engine().getScene().hasChildScene());
		assertEquals(shown, host.screen()); // labels and toggles back in their places
		// x 30, y 440 hits the music toggle at x 0; it and Play still react after the menu comes
		// back.
		host.tap(30, 440);
		assertEquals(1, toggle(host, 0).getCurrentTileIndex());
		assertEquals(LevelPackSelectActivity.class.getName(), press(PLAY).getComponent().getClassName());
		host.finishAll();
	}

	@Test
	public void aPressHeldOnAnItemWhenTheMenuKeyHidesTheMenuOpensThatItemNotPlay() {
		mainMenu(host);
		// The press starts on Share and is still held when the menu key hides the menu; the
		// release must open Share, not Play.
		host.touch(MotionEvent.ACTION_DOWN, SHARE[0], SHARE[1]);
		host.touch(MotionEvent.ACTION_MOVE, SHARE[0] + 5, SHARE[1]);
		host.key(KeyEvent.KEYCODE_MENU);
		host.touch(MotionEvent.ACTION_UP, SHARE[0] + 5, SHARE[1]);
		assertEquals(ShareAppActivity.class.getName(), shadowOf(host.current()).getNextStartedActivity().getComponent().getClassName());
		host.finishAll();
	}

	@Test
	public void whereNothingTakesAPageTheInternetToastShows() {
		Activity menu = mainMenu(host);
		// From here Robolectric refuses intents that no activity resolves, so opening a web page
		// fails and the menu shows its toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(RATE);
		assertEquals(menu.getString(R.string.RequiresInternetAccess), ShadowToast.getTextOfLatestToast());
		// Clears the toast so the second check cannot pass on the first toast.
		ShadowToast.reset();
		press(MORE);
		assertEquals(menu.getString(R.string.RequiresInternetAccess), ShadowToast.getTextOfLatestToast());
		host.finishAll();
	}

	/**
	 * Finds a toggle by its exact x in the menu scene (0 for music, 736 for sound) and throws if
	 * none is there.
	 */
	static AnimatedSprite toggle(GameHost host, float x) {
		IEntity menu = host.engine().getScene().getChildScene();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChild(i) instanceof AnimatedSprite && menu.getChild(i).getX() == x) return (AnimatedSprite) menu.getChild(i);
		throw new AssertionError("no toggle at " + x);
	}

	@Test
	public void theTogglesFlipTheirTileAndKeepTheirStateOverARestart() {
		mainMenu(host);
		// A tap at x 760 flips the sound toggle at 736 to tile 1 and leaves music at tile 0.
		host.tap(760, 440);
		assertEquals(1, toggle(host, 736).getCurrentTileIndex());
		assertEquals(0, toggle(host, 0).getCurrentTileIndex());
		host.tap(30, 440);
		assertEquals(1, toggle(host, 0).getCurrentTileIndex());
		host.finishAll();
		// Finishing every activity and running configure again acts as a restart: both flags were
		// stored as false, and both tiles come back as 1.
		configure();
		assertEquals("false", GameConfiguration.UserProperties.getProperty("SoundOn"));
		assertEquals("false", GameConfiguration.UserProperties.getProperty("MusicOn"));
		mainMenu(host);
		assertEquals(1, toggle(host, 736).getCurrentTileIndex());
		assertEquals(1, toggle(host, 0).getCurrentTileIndex());
		// Tapping sound again turns it on and shows tile 0.
		host.tap(760, 440);
		assertEquals(0, toggle(host, 736).getCurrentTileIndex());
		assertTrue(GameConfiguration.isSoundOn());
		host.finishAll();
	}

	/**
	 * The banner is the first child of the top banner container, or null when that container is
	 * empty.
	 */
	static AdView banner(Activity a) {
		ViewGroup top = a.findViewById(R.id.adTopBanner);
		return top.getChildCount() == 0 ? null : (AdView) top.getChildAt(0);
	}

	@Test
	public void theBannerLivesWithTheMenuAndPageViewsReachTheTracker() {
		Activity menu = mainMenu(host);
		AdView ad = banner(menu);
		assertEquals("test-unit-id", ad.getAdUnitId());
		Tracker tracker = GoogleAnalytics.getInstance(null).trackers.get(0);
		assertEquals("test-analytics-id", tracker.trackingId);
		// The first hit is the menu's screen view.
		assertEquals("/MainMenu", tracker.hits.get(0).get("screenName"));
		host.tap(SOCIAL[0], SOCIAL[1]);
		// The banner pauses while the social menu covers the menu, resumes after Back and is
		// destroyed once every activity has finished.
		assertTrue(ad.isPaused());
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(200);
		assertFalse(ad.isPaused());
		host.finishAll();
		assertTrue(ad.isDestroyed());
	}

	@Test
	public void withoutAdvertsThereIsNoBannerAndBuyBecomesUpdates() {
		// With adverts and test mode off, the layout has no banner container, the Buy item reads
		// Updates, and analytics uses the non-test id.
		GameConfiguration.GameProperties.setProperty("ShowAdverts", "false");
		GameConfiguration.GameProperties.setProperty("TestMode", "false");
		Activity menu = mainMenu(host);
		assertNull(menu.findViewById(R.id.adTopBanner));
		assertTrue(host.texts().contains("|Updates|"));
		press(BUY);
		assertEquals("Updates", lastEvent());
		assertEquals("analytics-id", GoogleAnalytics.getInstance(null).trackers.get(0).trackingId);
		host.finishAll();
	}
}
