/*
 * Opens screens that no menu leads to by their own Intents: high scores, instructions and the
 * game-finished splash. Scrolling is checked through the camera's min x or y after drags. The
 * scroll arrows are checked through the visibility of the scene's last two children. The
 * configuration is re-read before each test, and every activity is finished after it.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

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

/** The screens no menu opens, each started by its Intent. */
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

	/** The arrows are the last two sprites of the scene: [right/down, left/up]. */
	private IEntity arrow(int fromEnd) {
		// fromEnd 1 is the last child (left/up arrow) and 2 the one before it (right/down arrow).
		IEntity scene = host.engine().getScene();
		return scene.getChild(scene.getChildCount() - fromEnd);
	}

	private boolean arrowShown(int fromEnd) {
		return arrow(fromEnd).isVisible();
	}

	@Test
	public void highScoresListTheFirstPackHighestFirstAndScrollVerticallyWithinTheList() {
		// Empties pack 0's list so the screen opens with its no-scores toast.
		GameConfiguration.getLevelPacks().get(0).highScores.clear();
		open(DisplayHighScoresActivity.class);
		assertEquals("No high scores yet", ShadowToast.getTextOfLatestToast());

		// Added out of order; the screen lists them highest first.
		HighScoreManager.addHighScore(new HighScore("Ann", 50), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Bob", 300), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Cy", 120), 0, ctx);
		HighScoreManager.addHighScore(new HighScore("Dee", 80), 0, ctx);
		open(DisplayHighScoresActivity.class);
		assertEquals("Bob : 300|Cy : 120|Dee : 80|Ann : 50|", host.texts());
		assertTrue(host.screen().contains("Line (15,192)"));
		// At the top only the down arrow shows.
		assertTrue(arrowShown(2));
		assertFalse(arrowShown(1));

		// Four rows of 100 px from y 112 end at 512: the list scrolls 32 px and no further.
		host.drag(400, 400, 400, 100);
		// The 300 px drag is clamped to those 32 px.
		assertEquals(32, host.engine().getCamera().getMinY(), 0.5);
		assertTrue(arrowShown(1));
		assertFalse(arrowShown(2));
		// Each arrow stays at its own edge, level with the other.
		assertEquals(0, arrow(1).getX(), 0);
		assertEquals(arrow(2).getY(), arrow(1).getY(), 0);
		assertTrue(arrow(2).getX() > 700);
		// Two 300 px drags back are more than the 32 px scrolled, and the camera stops at 0.
		host.drag(400, 100, 400, 400);
		host.drag(400, 100, 400, 400);
		assertEquals(0, host.engine().getCamera().getMinY(), 0.5);
		assertTrue(arrowShown(2));
	}

	@Test
	public void instructionsScrollSidewaysBetweenTheirPanels() {
		open(InstructionsActivity.class);
		// Five children: the three panels and the two arrows.
		assertEquals(5, host.engine().getScene().getChildCount());
		assertFalse(arrowShown(1));
		assertTrue(arrowShown(2));

		host.drag(700, 240, 100, 240);
		// Dragging 600 px to the left moves the camera right past x 100 and shows the left arrow.
		assertTrue(host.engine().getCamera().getMinX() > 100);
		assertTrue(arrowShown(1));
		// Far past the last of the three 640 px panels: the camera stops there and the right arrow hides.
		for (int i = 0; i < 10; i++) host.drag(700, 240, 100, 240);
		// Expected stop: 3 × 680 + 10 − 800 = 1250, within 15 px.
		assertEquals(3 * 680 + 10 - 800, host.engine().getCamera().getMinX(), 15);
		assertFalse(arrowShown(2));
		host.drag(100, 240, 700, 240);
		assertTrue(arrowShown(2));
	}

	@Test
	public void gameFinishedSplashShowsTheCongratulationsThenTheSecondStartSplash() {
		open(SpaceballGameFinishedSplashActivity.class);
		Sprite splash = (Sprite) host.engine().getScene().getChild(0);
		assertEquals(256, splash.getHeight(), 0); // gfx/splash_congrats.png
		// The splash is still in front at 3 s, and by 4.5 s the second start splash has replaced
		// it.
		host.step(3000);
		assertTrue(host.current() instanceof SpaceballGameFinishedSplashActivity);
		host.step(1500);
		assertTrue(host.current() instanceof SpaceballStartSplash2Activity);
	}
}
