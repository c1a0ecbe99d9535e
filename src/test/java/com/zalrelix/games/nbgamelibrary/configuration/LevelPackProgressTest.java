/*
 * Robolectric tests of the level pack rules: which levels start locked, how locks and scores are
 * saved per pack, how out-of-range choices are ignored, how level XML is parsed, and how the old
 * combined lock and score files are read in once. GameConfiguration is initialised before and
 * after each test, so each test starts from freshly loaded packs.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.HighScore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The level pack rules the pack and level screens rest on: locks, progress files, choices, parsing. */
@RunWith(RobolectricTestRunner.class)
public class LevelPackProgressTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void fresh() {
		GameConfiguration.initialise(ctx.getResources(), ctx);
	}

	private LevelPackConfig pack(int i) {
		return GameConfiguration.getLevelPacks().get(i);
	}

	@Test
	public void onlyTheFirstLevelIsOpenAtFirstAndUnlockedLevelsStayOpenAfterARestart() {
		// Pack 0 has three levels and only the first is open. Pack 1 has a single open level.
		assertArrayEquals(new boolean[] {false, true, true}, pack(0).LockedLevels);
		assertArrayEquals(new boolean[] {false}, pack(1).LockedLevels);
		GameConfiguration.SetCurrentLevelPack(0);
		GameConfiguration.SetCurrentLevel(0);
		// Completing a level that is not the last returns false and unlocks the next level, index
		// 1.
		assertFalse(GameConfiguration.SetLevelComplete(ctx));
		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertArrayEquals(new boolean[] {false, false, true}, pack(0).LockedLevels);
		// Pack 0 is saved under the name Bathroom. Its scores file is written alongside its lock
		// file.
		assertTrue(new File(ctx.getFilesDir(), "Bathroom.scr").exists());

		// Without adverts progress has files of its own.
		GameConfiguration.GameProperties.setProperty("ShowAdverts", "false");
		pack(0).LockedLevels[2] = false;
		// With ShowAdverts false, the lock file gains an underscore, as in Bathroom_.loc. Setting
		// the value back to true before reading shows that the value comes from that file.
		pack(0).WriteLevelPackLockFiles(ctx);
		pack(0).LockedLevels[2] = true;
		pack(0).ReadLevelPackLockFiles(ctx);
		assertFalse(pack(0).LockedLevels[2]);
		assertTrue(new File(ctx.getFilesDir(), "Bathroom_.loc").exists());
	}

	@Test
	public void outOfRangeLevelsAndPacksAreIgnored() {
		GameConfiguration.SetCurrentLevelPack(1);
		// Pack index 2 is one past the last of the two packs, and -1 is below the first. Both
		// calls are ignored, so pack 1 stays current.
		GameConfiguration.SetCurrentLevelPack(2);
		GameConfiguration.SetCurrentLevelPack(-1);
		assertEquals(1, GameConfiguration.getCurrentLevelPack());
		GameConfiguration.SetCurrentLevelPack(0);
		GameConfiguration.SetCurrentLevel(2);
		GameConfiguration.SetCurrentLevel(3);
		GameConfiguration.SetCurrentLevel(-1);
		// Level 3 and -1 are outside pack 0's indices 0 to 2 and are ignored. Index 2 stays
		// current, which shows as the one-based "3".
		assertEquals("3", GameConfiguration.getCurrentLevelNumber());
	}

	@Test
	public void anEmptyObjectiveIsBeatTimeAndANonNumericIdIsTheChildIndex() {
		String xml = "<LevelPacks><LevelPack Name='T' Path='t' LevelPackId='7' LevelPackActive='True' MenuImageFile='m'"
				+ " PackStartImage='s' PackCompleteImage='c' LevelSelectBackgroundImage='b' LevelSelectButtonImage='x'"
				+ " LevelSelectLockImage='l'>\n <Levels Path='tmx/'>\n"
				+ "  <Level Id='one' Name='1' FileName='a.tmx' LevelTime='60' Objective=''/>\n"
				+ "  <Level Id='5' Name='2' FileName='b.tmx' LevelTime='x' Objective='Exit'/>\n </Levels>\n</LevelPack></LevelPacks>";
		LevelPackConfig p = new LevelConfiguration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).levelPackConfigList.get(0);
		assertFalse(p.LevelPackActive);
		assertEquals(7, p.LevelPackId);
		// The Id 'one' is not a number, so the level's position among the Levels element's child
		// nodes is used instead. The whitespace text before the first Level is child 0, so this
		// level gets 1.
		assertEquals(1, p.Levels.get(0).Id);
		// An empty Objective is replaced by BeatTime. A given Objective, such as Exit below, is
		// kept as it is.
		assertEquals("BeatTime", p.Levels.get(0).Objective);
		assertEquals(60, p.Levels.get(0).getLevelTime());
		// A numeric Id such as 5 is used as written, not replaced by the child index.
		assertEquals(5, p.Levels.get(1).Id);
		assertEquals("Exit", p.Levels.get(1).Objective);
		// Each level takes its Path from the enclosing Levels element.
		assertEquals("tmx/", p.Levels.get(1).Path);
	}

	@Test
	public void theOldLockAndScoreFilesAreTakenInOnceAndDeleted() throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput("LockedLevels.loc", Context.MODE_PRIVATE))) {
			out.writeObject(new boolean[][] {{false, false, true, false}, {false}}); // a row for each pack, the first longer than its pack is now
		}
		ArrayList<HighScore> old = new ArrayList<HighScore>();
		old.add(new HighScore("Old", 70));
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput("scores.dat", Context.MODE_PRIVATE))) {
			out.writeObject(old);
		}
		// Deleting the per-pack files leaves the old combined files as the only saved progress for
		// pack 0.
		ctx.deleteFile("Bathroom.loc");
		ctx.deleteFile("Bathroom.scr");
		GameConfiguration.initialise(ctx.getResources(), ctx);
		// Only the first three of the four saved flags are taken in, matching pack 0's three
		// levels.
		assertArrayEquals(new boolean[] {false, false, true}, pack(0).LockedLevels);
		assertEquals("Old", pack(0).highScores.get(0).getPlayerName());
		assertFalse(new File(ctx.getFilesDir(), "LockedLevels.loc").exists());
		// Both old files are deleted once they have been read, so they cannot be read in a second
		// time.
		assertFalse(new File(ctx.getFilesDir(), "scores.dat").exists());
		assertEquals(2, GameConfiguration.getLevelPacks().size());

		GameConfiguration.initialise(ctx.getResources(), ctx);
		assertArrayEquals(new boolean[] {false, false, true}, pack(0).LockedLevels);
		// A second initialise finds no old files to read. The locks come from the per-pack file,
		// and the single imported score is not added again.
		assertEquals(1, pack(0).highScores.size());
	}
}
