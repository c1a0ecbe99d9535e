package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.zalrelix.games.nbgamelibrary.DisplayHighScoresActivity;
import com.zalrelix.games.nbgamelibrary.HighScore;
import com.zalrelix.games.nbgamelibrary.HighScoreManager;
import com.zalrelix.games.nbgamelibrary.InstructionsActivity;
import com.zalrelix.games.nbgamelibrary.SpaceballGameFinishedSplashActivity;
import com.zalrelix.games.nbgamelibrary.SpaceballStartSplash2Activity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12, J13, J14: the screens no menu opens, each started by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GameHost host = new GameHost();

	@Before
	public void configure() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	@After
	public void close() {
		host.finishAll();
	}

	private void open(Class<?> screen) {
		host.launch(new Intent(ctx, screen));
		host.step(300);
	}

	private void drag(float x0, float y0, float x1, float y1) {
		host.touch(MotionEvent.ACTION_DOWN, x0, y0);
		host.step(50);
		// A finger moves in many small steps.
		for (int i = 1; i <= 20; i++) {
			host.touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
			host.step(16);
		}
		host.touch(MotionEvent.ACTION_UP, x1, y1);
		host.step(50);
	}

	/** The arrows are the last two sprites of the scene: [right/down, left/up]. */
	private boolean arrowShown(int fromEnd) {
		IEntity scene = host.engine().getScene();
		return scene.getChild(scene.getChildCount() - fromEnd).isVisible();
	}

	@Test
	public void highScoresListTheFirstPackHighestFirstAndScrollVertically() {
		GameConfiguration.getLevelPacks().get(0).highScores.clear();
		open(DisplayHighScoresActivity.class);
		assertEquals("No high scores yet", ShadowToast.getTextOfLatestToast());

		HighScoreManager.addHighScore(new HighScore("Ann", 50), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Bob", 300), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Cy", 120), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Dee", 80), 0, ctx);
		open(DisplayHighScoresActivity.class);
		assertEquals("Bob : 300|Cy : 120|Dee : 80|Ann : 50|", host.texts());
		assertTrue(host.screen().contains("Line (15,192)"));
		assertTrue(arrowShown(2));
		assertFalse(arrowShown(1));

		drag(400, 400, 400, 100);
		assertTrue(host.engine().getCamera().getMinY() > 100);
		assertTrue(arrowShown(1));
	}

	@Test
	public void instructionsScrollSidewaysBetweenTheirPanels() {
		open(InstructionsActivity.class);
		assertEquals(5, host.engine().getScene().getChildCount());
		assertFalse(arrowShown(1));
		assertTrue(arrowShown(2));

		drag(700, 240, 100, 240);
		assertTrue(host.engine().getCamera().getMinX() > 100);
		assertTrue(arrowShown(1));
		// Far past the last of the three 640 px panels: the camera stops there and the right arrow hides.
		for (int i = 0; i < 10; i++) drag(700, 240, 100, 240);
		assertEquals(3 * 680 + 10 - 800, host.engine().getCamera().getMinX(), 15);
		assertFalse(arrowShown(2));
		drag(100, 240, 700, 240);
		assertTrue(arrowShown(2));
	}

	@Test
	public void gameFinishedSplashShowsTheCongratulationsThenTheSecondStartSplash() {
		open(SpaceballGameFinishedSplashActivity.class);
		Sprite splash = (Sprite) host.engine().getScene().getChild(0);
		assertEquals(256, splash.getHeight(), 0); // gfx/splash_congrats.png
		host.step(3000);
		assertTrue(host.current() instanceof SpaceballGameFinishedSplashActivity);
		host.step(1500);
		assertTrue(host.current() instanceof SpaceballStartSplash2Activity);
	}
}
