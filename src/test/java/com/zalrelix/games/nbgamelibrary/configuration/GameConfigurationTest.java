/*
 * Robolectric tests of GameConfiguration: what initialise reads (camera size, game properties and
 * level packs), and how user settings are saved and loaded. The ShowAdverts property decides which
 * file the settings use: user.properties when it is true, user_.properties when it is false.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameConfigurationTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void initialiseReadsTheGamePropertiesCameraAndPacks() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
		// The camera width and height come from the game's configuration, not from the device
		// screen.
		assertEquals(800, GameConfiguration.CAMERA_WIDTH);
		assertEquals(480, GameConfiguration.CAMERA_HEIGHT);
		assertEquals("com.zalrelix.games.toiletwipeoutlibrary.objectmanagement.ObjectManagerFactory",
				GameConfiguration.GameProperties.getProperty("ObjectManagerFactoryClass"));
		// Two level packs are configured, so the count shows whether a repeat initialise
		// duplicates them.
		assertEquals(2, GameConfiguration.getLevelPacks().size());
		// A second initialise starts afresh instead of appending the packs again.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertEquals(2, GameConfiguration.getLevelPacks().size());
	}

	@Test
	public void userPropertiesAreSavedAndReadBackUnderTheFileNameShowAdvertsChooses() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
		GameConfiguration.setSoundOn(false);
		GameConfiguration.saveUserProperties(ctx);
		assertTrue(new File(ctx.getFilesDir(), "user.properties").exists());
		GameConfiguration.setSoundOn(true);
		// Loading restores the false that was saved, overriding the true set in memory. Music was
		// never changed, so it stays on.
		GameConfiguration.loadUserProperties(ctx);
		assertFalse(GameConfiguration.isSoundOn());
		assertTrue(GameConfiguration.isMusicOn());

		// Without adverts the settings live in their own file, which does not exist yet.
		GameConfiguration.GameProperties.setProperty("ShowAdverts", "false");
		// SoundOn is set to true in memory first, so that loading from the missing
		// user_.properties leaves sound on instead of the false saved earlier in user.properties.
		GameConfiguration.UserProperties.setProperty("SoundOn", "true");
		GameConfiguration.loadUserProperties(ctx);
		assertTrue(GameConfiguration.isSoundOn());
		GameConfiguration.setMusicOn(false);
		GameConfiguration.saveUserProperties(ctx);
		assertTrue(new File(ctx.getFilesDir(), "user_.properties").exists());
		GameConfiguration.GameProperties.setProperty("ShowAdverts", "true");
		// Going back to adverts reads user.properties again. It still holds sound off and music
		// on, which shows that saving to user_.properties left the first file untouched.
		GameConfiguration.loadUserProperties(ctx);
		assertFalse(GameConfiguration.isSoundOn());
		assertTrue(GameConfiguration.isMusicOn());
	}
}
