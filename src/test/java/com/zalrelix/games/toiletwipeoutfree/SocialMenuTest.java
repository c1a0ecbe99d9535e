/*
 * Covers the social menu reached from the main menu, and the share screen. The sign-in badge
 * switches between signed out (tile 1, label Sign in) and signed in (tile 0, Sign out). Signing in
 * submits the saved global high score and any achievement not yet sent. These are recorded in the
 * submitted and unlocked lists on Games.Leaderboards and Games.Achievements, cleared before each
 * test. Presses read the started intent without following it, while taps let the next screen come
 * to the front.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.zalrelix.games.galaxyballlibrary.R;
import com.zalrelix.games.nbgamelibrary.DisplaySocialMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainMenuScrollActivity;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.ShareAppActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelAchievement;

import java.io.File;
import java.util.Collections;
import java.util.Properties;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The social menu (sign-in badge, high scores, achievements, back) and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialMenuTest {
	/**
	 * Camera coordinates of the three top-row items and of the sign-in badge at the bottom left.
	 */
	static final float[] SCORES = {150, 120}, MAIN = {350, 120}, ACHIEVEMENTS = {550, 120}, BADGE = {30, 440};
	GameHost host = new GameHost();

	@Before
	public void configure() {
		GameConfiguration.UserProperties = new Properties();
		GameConfiguration.initialise(RuntimeEnvironment.getApplication().getResources(), RuntimeEnvironment.getApplication());
		Games.Leaderboards.submitted.clear();
		Games.Achievements.unlocked.clear();
	}

	Intent press(float[] at) {
		host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		return shadowOf(host.current()).getNextStartedActivity();
	}

	/**
	 * Tile of the first animated sprite in the menu scene, which is the badge: 1 when signed out,
	 * 0 when signed in.
	 */
	int badgeTile() {
		IEntity menu = host.engine().getScene().getChildScene();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChild(i) instanceof AnimatedSprite) return ((AnimatedSprite) menu.getChild(i)).getCurrentTileIndex();
		throw new AssertionError("no badge");
	}

	/**
	 * Unlocks a level-up achievement while signed out, so it waits unsent until sign-in.
	 */
	static LevelAchievement unlock(String id) {
		LevelAchievement a = new LevelAchievement();
		a.setSocialAchivementId(id);
		a.setAchievementType("LEVEL_UP");
		NBBaseGameActivity.unlockAchievement(a, RuntimeEnvironment.getApplication());
		return a;
	}

	/**
	 * Taps Social on the main menu and returns the social screen now in front.
	 */
	Activity social(Activity menu) {
		host.tap(MainMenuTest.SOCIAL[0], MainMenuTest.SOCIAL[1]);
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		return host.current();
	}

	@Test
	public void signingInSubmitsTheScoreAndAchievementsAndOpensTheScreens() {
		Activity menu = MainMenuTest.mainMenu(host);
		((NBBaseGameActivity) menu).saveGlobalHighScore(1234, menu);
		LevelAchievement a = unlock("ach-unsent");
		Activity social = social(menu);
		assertTrue(host.texts().startsWith("Sign in|"));
		assertEquals(1, badgeTile());
		// While signed out, the scores item shows a sign-in toast instead of opening anything.
		press(SCORES);
		assertEquals(social.getString(R.string.SignInToSocialNetwork), ShadowToast.getTextOfLatestToast());
		// Signing in submits 1234 once to the first pack's leaderboard and sends the waiting
		// achievement, marking it submitted.
		host.tap(BADGE[0], BADGE[1]);
		assertTrue(host.texts().startsWith("Sign out|"));
		assertEquals(0, badgeTile());
		assertEquals(Collections.singletonList(new Games.Leaderboards.SubmittedScore("test-leaderboard-bathroom", 1234)), Games.Leaderboards.submitted);
		assertEquals(Collections.singletonList("ach-unsent"), Games.Achievements.unlocked);
		assertTrue(a.isSubmittedToSocialNetwork());
		// Reloading the user properties shows the sign-in was saved.
		GameConfiguration.loadUserProperties(social);
		assertTrue(GameConfiguration.isPlayerSignedIn());
		// Once signed in, scores and achievements start the platform's show actions.
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, press(SCORES).getAction());
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, press(ACHIEVEMENTS).getAction());
		host.tap(MAIN[0], MAIN[1]);
		host.step(200);
		assertEquals(menu, host.current());
		host.finishAll();
	}

	@Test
	public void anAchievementIsSubmittedOnceAndTheSignInStateSavedOnlyWhenItChanges() {
		Activity menu = MainMenuTest.mainMenu(host);
		unlock("ach-once");
		social(menu);
		// Two taps sign in and then out again; the achievement must not be sent a second time.
		host.tap(BADGE[0], BADGE[1]);
		host.tap(BADGE[0], BADGE[1]);
		assertTrue(host.texts().startsWith("Sign in|"));
		assertEquals(1, badgeTile());
		host.tap(BADGE[0], BADGE[1]);
		// A third tap signs in, then the saved file is deleted. Reopening the social menu must
		// still show Sign out without writing the file, since the state has not changed.
		File saved = new File(menu.getFilesDir(), "user.properties");
		assertTrue(saved.delete());
		host.tap(MAIN[0], MAIN[1]);
		host.step(200);
		social(menu);
		assertTrue(host.texts().startsWith("Sign out|"));
		assertFalse(saved.exists());
		assertEquals(Collections.singletonList("ach-once"), Games.Achievements.unlocked);
		host.finishAll();
	}

	@Test
	public void theShareItemsOpenTheirSharePages() {
		Activity menu = MainMenuTest.mainMenu(host);
		host.tap(MainMenuTest.SHARE[0], MainMenuTest.SHARE[1]);
		assertTrue(host.current() instanceof ShareAppActivity);
		// The three share items sit on one row at x 197, 399 and 601, and each opens a share page
		// for the app.
		assertEquals("https://plusone.google.com/_/+1/confirm?hl=en&url=http://market.android.com/details?id=com.example.galaxyball",
				press(new float[] {197, 100}).getDataString());
		assertEquals("http://twitter.com/home?status=Just been playing GalaxyBall on Android - http://market.android.com/details?id=com.example.galaxyball",
				press(new float[] {399, 100}).getDataString());
		Intent facebook = press(new float[] {601, 100});
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("http://www.facebook.com/share.php?u=http://play.google.com/store/apps/details?id=" + menu.getPackageName() + "&feature=search_result",
				facebook.getDataString());
		// With unresolvable intents refused, the third share item shows the internet toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(new float[] {601, 100});
		assertEquals(menu.getString(R.string.RequiresInternetAccess), ShadowToast.getTextOfLatestToast());
		host.finishAll();
	}
}
