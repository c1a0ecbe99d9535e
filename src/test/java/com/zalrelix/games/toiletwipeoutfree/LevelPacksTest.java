/*
 * Checks the pack select screen, a pack's start splash and the level select screen, each launched
 * directly by its Intent through GameHost. Results are read back through the latest toast,
 * host.texts() and the engine's scene tree. The configuration is re-read before each test and
 * again after every activity has finished. This matters because the tests change properties, the
 * current pack and level completion.
 */
package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalrelix.games.nbgamelibrary.LevelPackSelectActivity;
import com.zalrelix.games.nbgamelibrary.LevelPackStartSplashActivity;
import com.zalrelix.games.nbgamelibrary.LevelSelectMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing a level pack, its start splash, and the level select screen with its locks. */
@RunWith(RobolectricTestRunner.class)
public class LevelPacksTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GameHost host = new GameHost();

	@Before
	public void configure() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	@After
	public void close() {
		host.finishAll();
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	/**
	 * Starts the screen and steps 300 ms so its scene is built before the test reads it.
	 */
	private void open(Class<?> screen) {
		host.launch(new Intent(ctx, screen));
		host.step(300);
	}

	@Test
	public void packSelectOpensTheActivePacksSplashOnly() {
		open(LevelPackSelectActivity.class);
		assertEquals("Select a level pack", ShadowToast.getTextOfLatestToast());
		// Each text is followed by '|'; the second pack is listed but marked as coming soon.
		assertEquals("Bathroom|Sewer (coming soon)|", host.texts());
		// Tapping the second pack at x 500 only makes it current: the select screen stays in front
		// and no splash opens.
		host.tap(500, 150);
		host.step(500);
		assertTrue(host.current() instanceof LevelPackSelectActivity);
		assertEquals(1, GameConfiguration.getCurrentLevelPack());

		// The first pack at x 300 becomes current and opens its splash.
		host.tap(300, 150);
		host.step(100);
		assertTrue(host.current() instanceof LevelPackStartSplashActivity);
		assertEquals(0, GameConfiguration.getCurrentLevelPack());
	}

	@Test
	public void withoutTheLevelSelectMenuAPackStartsTheGameAtOnce() {
		// With level select turned off, a pack tap starts the game itself, with no step needed in
		// between.
		GameConfiguration.GameProperties.setProperty("ShowLevelSelectMenu", "False");
		open(LevelPackSelectActivity.class);
		host.tap(300, 150);
		assertTrue(host.current() instanceof MainActivity);
	}

	@Test
	public void packSplashFadesInItsImageAndTextThenOpensLevelSelect() {
		GameConfiguration.SetCurrentLevelPack(0);
		open(LevelPackStartSplashActivity.class);
		assertEquals("Roll through the bathroom|", host.texts());
		// The splash image is the scene's first child; its alpha is sampled at 0.3 s to measure
		// the fade.
		IEntity image = host.engine().getScene().getChild(0);
		float early = image.getAlpha();
		host.step(2500);
		assertTrue(image.getAlpha() > early + 0.3f);
		assertTrue(image.getAlpha() < 0.9f); // a fade of 4 s after a 0.5 s wait, at its own pace
		assertTrue(host.current() instanceof LevelPackStartSplashActivity);
		// Polls for up to 4 s more for level select, which follows the fade.
		for (int i = 0; i < 40 && !(host.current() instanceof LevelSelectMenuActivity); i++) host.step(100);
		assertTrue(host.current() instanceof LevelSelectMenuActivity);
	}

	@Test
	public void levelSelectStartsOnlyOpenLevelsAndDropsLocksOpenedMeanwhile() {
		GameConfiguration.SetCurrentLevelPack(0);
		open(LevelSelectMenuActivity.class);
		LevelSelectMenuActivity select = (LevelSelectMenuActivity) host.current();
		// Pack 0 has three levels, and two of them carry a lock sprite, so only level 1 is open at
		// first.
		assertEquals("1|2|3|", host.texts());
		assertEquals(2, locks());
		// x 380 is level 2's button; tapping a locked level keeps this very activity in front.
		host.tap(380, 100);
		host.step(300);
		assertSame(select, host.current());

		host.tap(280, 100);
		assertTrue(host.current() instanceof MainActivity);
		assertEquals("1", GameConfiguration.getCurrentLevelNumber());
		// Completing level 1 while the game runs must show up after Back, when the same select
		// activity returns and redraws with one lock fewer.
		GameConfiguration.SetLevelComplete(ctx);
		host.key(KeyEvent.KEYCODE_BACK);
		host.step(300);
		assertSame(select, host.current());
		assertEquals(1, locks());
	}

	/** Lock sprites on the level buttons, which hold only their number otherwise. */
	private int locks() {
		// Each menu child is a level button whose children are its number text plus a lock sprite
		// when locked. Subtracting one per button counts the locks: buttons with 1, 2 and 2
		// children give 2.
		IEntity menu = host.engine().getScene().getChildScene();
		int locks = 0;
		for (int i = 0; i < menu.getChildCount(); i++) locks += menu.getChild(i).getChildCount() - 1;
		return locks;
	}
}
