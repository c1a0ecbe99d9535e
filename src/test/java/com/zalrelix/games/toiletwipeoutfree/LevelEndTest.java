/*
 * Drives whole levels through GameHost to check three ways a level ends and one way it is left:
 * reaching the exit, finishing the pack's last level, losing all health, and pressing Back. Each
 * test opens level select and taps a level's button through play. It then pushes the objective,
 * either by tilting the ball or by setting the ball's body or health directly. Assertions read the
 * front activity, the current level number, pack 0's high-score list and the level locks. Some
 * tests re-initialise GameConfiguration first, so only what was stored counts.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zalrelix.games.nbgamelibrary.DisplaySocialMenuActivity;
import com.zalrelix.games.nbgamelibrary.HighScoreManager;
import com.zalrelix.games.nbgamelibrary.LevelPackCompleteSplashActivity;
import com.zalrelix.games.nbgamelibrary.LevelSelectMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** How a running level ends. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	/**
	 * The application context, used both to build intents and to re-read the configuration from
	 * its resources.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GameHost host = new GameHost();

	/**
	 * Re-reads the configuration before each test, since the tests below unlock levels in memory.
	 */
	@Before
	public void configure() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	/** Level select, tap the level's button, wait until its map is up. */
	private MainActivity play(int level) {
		host.launch(new Intent(ctx, LevelSelectMenuActivity.class));
		host.step(1000);
		// Level buttons sit 102 px apart from x 280 at y 100, so level 0 is at 280, level 1 at 382
		// and level 2 at 484.
		host.tap(280 + 102 * level, 100);
		// Steps in 100 ms slices until the scene's first child is the map layer, giving up after
		// 100 tries (10 s); until then that slot holds the loading screen.
		for (int i = 0; i < 100 && !(host.engine().getScene().getChild(0) instanceof TMXLayer); i++) host.step(100);
		// A further 1.5 s lets the level settle before the caller drives it.
		host.step(1500);
		return (MainActivity) host.current();
	}

	/** Frames that run before the system acts on what the front activity asked for. */
	private static void framesBeforeTheSystemActs(long ms) throws InterruptedException {
		// Sleeps in real time for each frame, then idles the main looper by the same amount, so
		// work that waits on the clock and posts back to the main thread can run. The loop runs ms
		// / FRAME_MS times, rounded up.
		for (long t = 0; t < ms; t += GameHost.FRAME_MS) {
			Thread.sleep(GameHost.FRAME_MS);
			shadowOf(Looper.getMainLooper()).idleFor(GameHost.FRAME_MS, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void reachingTheExitUnlocksAndBuildsTheNextLevelInPlace() {
		MainActivity game = play(0);
		AnimatedSprite ball = game.playerInfoProvider.getPlayerAnimatedSprite();
		// Rolls the ball right in 200 ms steps until it is past x 1160, taken here as the level's
		// exit.
		while (ball.getX() < 1160) { host.tilt(3, 0); host.step(200); }
		// Levels the device again so the ball rests while the next level is built.
		host.tilt(0, 0);
		host.step(4000);
		// The same activity instance stays in front: the next level is built in place, not through
		// a new screen.
		assertSame(game, host.current());
		assertEquals("2", GameConfiguration.getCurrentLevelNumber());
		assertTrue(host.texts().contains("LEVEL 2"));
		// The sprite is fetched again after the rebuild; tilting must move the new ball more than
		// 50 px in 0.5 s.
		ball = game.playerInfoProvider.getPlayerAnimatedSprite();
		float x = ball.getX();
		host.tilt(5, 0);
		host.step(500);
		assertTrue(ball.getX() > x + 50);
		host.finishAll();
		// Re-initialising after every activity has finished reads the stored state, so an open
		// level index 1 proves the unlock was saved, not only held in memory.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertFalse(GameConfiguration.isLevelLocked(0, 1));
	}

	@Test
	public void finishingTheLastLevelSavesTheScoreOnceAndOpensThePackCompleteScreenOnce() throws Exception {
		// Level index 2 is the pack's last; it is unlocked only in memory for this run.
		GameConfiguration.getLevelPacks().get(0).LockedLevels[2] = false;
		MainActivity game = play(2);
		// Counted before the level ends, so the test can check that exactly one entry is added.
		int scores = HighScoreManager.getHighScores(0).size();
		List<Class<?>> screens = new ArrayList<>();
		// Records each activity that comes to the front from here on, to show each end screen
		// opens once.
		host.onScreen = a -> screens.add(a.getClass());
		game.currentScoreAccumulator.addScore(500);
		// Drive the objective: the ball is put on the exit.
		game.playerInfoProvider.getPlayerBody().setTransform(1532 / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 3080 / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		// Polls in 100 ms real-time slices, for up to 60 rounds, until the game activity is
		// finishing. Then it allows another 500 ms for the system to start the screen the game
		// asked for.
		for (int i = 0; i < 60 && !game.isFinishing(); i++) framesBeforeTheSystemActs(100);
		framesBeforeTheSystemActs(500);
		host.step(300);
		assertTrue(host.current() instanceof LevelPackCompleteSplashActivity);
		// Only one splash was started, even though the ball lies on the exit for many frames.
		assertEquals(List.of(LevelPackCompleteSplashActivity.class), screens);
		assertEquals("Well Done!!!", ShadowToast.getTextOfLatestToast());
		// After the pack ends, the current level number is back to 1.
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		assertEquals(scores + 1, HighScoreManager.getHighScores(0).size());
		// At least 500, because points scored during the level may add to the 500 given here; the
		// list is read highest first.
		assertTrue(HighScoreManager.getHighScores(0).get(0).getScore() >= 500);
		Activity splash = host.current();
		host.step(500);
		// A tap's down, move and up events: the splash acts once.
		host.touch(MotionEvent.ACTION_DOWN, 400, 240);
		host.touch(MotionEvent.ACTION_MOVE, 402, 242);
		host.touch(MotionEvent.ACTION_UP, 402, 242);
		host.step(300);
		// The splash finishes as it opens the social menu, and screens holds the social menu once,
		// so the move and up events did not each trigger it.
		assertTrue(splash.isFinishing());
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		assertEquals(List.of(LevelPackCompleteSplashActivity.class, DisplaySocialMenuActivity.class), screens);
		host.finishAll();
	}

	@Test
	public void aFailedLevelSavesTheScoreAndEndsTheGameAfterFourSeconds() {
		// Level index 1 is unlocked in memory so play(1) can start it.
		GameConfiguration.getLevelPacks().get(0).LockedLevels[1] = false;
		MainActivity game = play(1);
		game.currentScoreAccumulator.addScore(300);
		// Drive the objective: health gone.
		game.playerInfoProvider.decreaseCurrentHealthLevel(100);
		// Two seconds after health runs out, the game is still in front; by 4.5 s the social menu
		// has replaced it.
		host.step(2000);
		assertSame(game, host.current());
		host.step(2500);
		assertTrue(host.current() instanceof DisplaySocialMenuActivity);
		assertTrue(game.isFinishing());
		// The top score is exactly the 300 given, saved although the level was lost.
		assertEquals(300, HighScoreManager.getHighScores(0).get(0).getScore());
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		host.finishAll();
	}

	@Test
	public void backDuringALevelSavesTheScore() {
		MainActivity game = play(0);
		game.currentScoreAccumulator.addScore(40);
		// Back leaves the level for level select, and the score must be saved on the way out.
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(500);
		assertTrue(host.current() instanceof LevelSelectMenuActivity);
		// Re-reads the stored state, so the 40 points are shown to have been written, not just
		// kept in memory.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertEquals(40, HighScoreManager.getHighScores(0).get(0).getScore());
		host.finishAll();
	}
}
