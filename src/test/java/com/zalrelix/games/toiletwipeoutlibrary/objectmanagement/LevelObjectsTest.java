/*
 * Runs real levels of the game under Robolectric through GameHost and checks what each kind of
 * level object does to the ball, score, health, time, HUD and sounds. Every test calls start
 * first, which fills the shared host and game fields that all the helpers read. The ball is moved
 * in three ways: by holding a tilt while frames step (roll), by pressing the hop button (hop), or
 * by placing it at rest (put). Sound checks count play calls on the engine's loaded sounds, and
 * @After finishes every activity the host launched.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.LevelAchievement;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.toiletwipeoutfree.GameHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each kind of level object, in a running level, does what its manager says when the ball is
 * rolled into it. Level 2 holds the objectives, stars, bog rolls, towers and the UFO (the floor
 * leads to the exit, the shelf one hop above the start platform holds the rest, the UFO guards the
 * floor's far left); level 3 the kinds WallManager reads (the floor leads under the platform to the
 * exit, the platform is one hop above the floor).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelObjectsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private GameHost host;
	private MainActivity game;
	/**
	 * Read only inside start, so a test that wants sound effects off must set it before calling
	 * start.
	 */
	private boolean soundOn = true;

	/** Starts the level as LevelSelectMenuActivity does, with music on and no achievements yet. */
	private void start(int level) throws Exception {
		// The level number is one-based here but stored zero-based, so start(2) selects level
		// index 1 of pack 0.
		GameConfiguration.initialise(ctx.getResources(), ctx);
		GameConfiguration.setSoundOn(soundOn);
		GameConfiguration.setMusicOn(true);
		GameConfiguration.SetCurrentLevelPack(0);
		GameConfiguration.SetCurrentLevel(level - 1);
		// Static fields outlive one test in the same JVM, so the achievement table is reset by
		// reflection before every launch.
		java.lang.reflect.Field achievements = NBBaseGameActivity.class.getDeclaredField("achievements");
		achievements.setAccessible(true);
		achievements.set(null, null);
		host = new GameHost();
		game = (MainActivity) host.launch(new Intent(ctx, MainActivity.class));
		// Steps at most 100 times 100 ms until the scene's first child is a TMXLayer, that is, the
		// map is loaded; if it never loads, the loop just ends and later lookups fail.
		for (int i = 0; i < 100 && (game.getScene() == null || !(game.getScene().getChild(0) instanceof TMXLayer)); i++) host.step(100);
		host.step(300, false);
	}

	@After
	public void finish() {
		// host is still null when start threw before assigning it or the test never started a
		// level.
		if (host != null) host.finishAll();
	}

	private AnimatedSprite ball() {
		return game.playerInfoProvider.getPlayerAnimatedSprite();
	}

	private Body body() {
		return game.playerInfoProvider.getPlayerBody();
	}

	/** Sets the ball down at (x, y), at rest, as if it had rolled there. */
	private void put(float x, float y) {
		// setTransform takes the body's centre in metres, so the ball is taken as 32 pixels across
		// and 16 is added to its top-left corner; put(250, 3008) gives a centre of (266, 3024)
		// pixels, divided by the default pixel-to-metre ratio. Angle and velocity go to zero and
		// one frame is stepped so contacts register.
		body().setTransform((x + 16) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, (y + 16) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		body().setLinearVelocity(0, 0);
		host.step(GameHost.FRAME_MS, false);
	}

	/** Presses the right HUD button, which hops the ball. */
	private void hop() {
		// Only an ACTION_DOWN is sent, with no matching up; (678, 388) is the point of that HUD
		// button.
		host.touch(MotionEvent.ACTION_DOWN, 678, 388);
	}

	/** Holds the device tilted until done holds; false if ms passed first. */
	private boolean roll(float tilt, long ms, boolean realTime, BooleanSupplier done) {
		host.tilt(tilt, 0);
		// done is checked after every frame, so at least one frame always runs; callers passing ()
		// -> false use this as a fixed wait of ms.
		for (long t = 0; t < ms; t += GameHost.FRAME_MS) {
			host.step(GameHost.FRAME_MS, realTime);
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	/** The object sprite the map placed at (x, y), or that has settled there. */
	private AnimatedSprite at(IEntity parent, float x, float y) {
		// Searches only the direct children of parent, skips the ball, and takes the first sprite
		// within 4 pixels on both axes, so at(scene, 460, 3068) also matches a sprite at (458,
		// 3071).
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity e = parent.getChild(i);
			if (e instanceof AnimatedSprite && e != ball() && Math.abs(e.getX() - x) < 4 && Math.abs(e.getY() - y) < 4) return (AnimatedSprite) e;
		}
		// Throwing an AssertionError makes a wrong coordinate fail the test at once instead of a
		// later null dereference.
		throw new AssertionError("nothing at " + x + "," + y);
	}

	private List<AnimatedSprite> sprites() {
		// Keeps the scene's child order; the tests treat the entries past an earlier count as the
		// sprites added since, for example the pieces a split star leaves.
		List<AnimatedSprite> list = new ArrayList<>();
		for (int i = 0; i < game.getScene().getChildCount(); i++)
			if (game.getScene().getChild(i) instanceof AnimatedSprite) list.add((AnimatedSprite) game.getScene().getChild(i));
		return list;
	}

	private int plays(String file) {
		int n = 0;
		// Sums over every loaded sound whose asset path contains the fragment, so "smash" would
		// also count "smashwall"; that is why one test asks for "smash.ogg".
		for (Sound s : game.getEngine().getSoundManager().getSounds()) if (s.getAssetPath().contains(file)) n += s.getPlayCount();
		return n;
	}

	private int score() {
		return game.currentScoreAccumulator.getCurrentScore();
	}

	private int hudIcons() {
		int n = 0;
		// Counts HUD children whose x is exactly 20; the first test expects 3, then one fewer as
		// each button or exit ball is taken.
		for (int i = 0; i < game.getHUD().getChildCount(); i++) if (game.getHUD().getChild(i).getX() == 20) n++;
		return n;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buttonsAndExitBallsOpenTheExitWhichCompletesTheLevelAndUnlocksItsAchievement() throws Exception {
		start(2);
		assertTrue(host.texts().contains("LEVEL 2"));
		// 3300 ms lets the level title give way to "Go!".
		host.step(3300);
		assertTrue(host.texts(), host.texts().contains("Go!") && !host.texts().contains("LEVEL 2"));
		assertEquals(3, hudIcons());
		int buttons = 0;
		for (int i = 0; i < game.getHUD().getChildCount(); i++) if (game.getHUD().getChild(i) instanceof HUDPlayerMovementButtonSprite) buttons++;
		assertEquals(3, buttons);

		AnimatedSprite button = at(game.getScene(), 380, 3072);
		// A tilt of 3 rolls the ball right; the button's tile index turns to 1 when it is pressed.
		assertTrue(roll(3, 2000, true, () -> button.getCurrentTileIndex() == 1));
		assertEquals(2, hudIcons());
		AnimatedSprite star = at(game.getScene(), 460, 3068);
		assertTrue(roll(3, 2000, true, () -> !star.isVisible()));
		assertEquals(10, score());
		assertTrue(host.texts().contains("+10") && plays("pop") == 1);

		int time = game.objectiveManager.getTimeRemaining();
		AnimatedSprite bigStar = at(game.getScene(), 520, 3040);
		assertTrue(roll(3, 2000, true, () -> !bigStar.isVisible()));
		// One more step lets the timer show the added time before it is compared.
		host.step(100);
		assertTrue(time + " then " + game.objectiveManager.getTimeRemaining(), game.objectiveManager.getTimeRemaining() >= time + 4);

		AnimatedSprite exitBall = at(game.getScene(), 620, 3072);
		assertTrue(roll(3, 2000, true, () -> !exitBall.isVisible()));
		// One exit ball is still left, so the exit stays shut and its laser at (1460, 3040) stays
		// visible until the last one is collected.
		assertTrue(host.texts().contains("1 to collect") && !host.texts().contains("Exit open!"));
		AnimatedSprite laser = at(game.getScene(), 1460, 3040);
		assertTrue(laser.isVisible());
		assertTrue(roll(3, 6000, true, () -> host.texts().contains("Exit open!")));
		assertFalse(laser.isVisible());
		assertEquals(1, hudIcons());

		assertTrue(roll(3, 3000, true, () -> host.texts().contains("**")));
		// Captures the digits between double asterisks, so "**37**" gives 37 and the score must
		// then be 57.
		Matcher bonus = Pattern.compile("\\*\\*(\\d+)\\*\\*").matcher(host.texts());
		assertTrue(bonus.find() && Integer.parseInt(bonus.group(1)) > 0);
		assertEquals(20 + Integer.parseInt(bonus.group(1)), score());
		LevelAchievement achievement = GameConfiguration.getCurrentLevelConfiguration().LevelAchievements.get(0);
		assertTrue(achievement.getAchievementSprite(game).isVisible() && achievement.getAchievementSprite(game).getParent() == game.getHUD());
		File saved = ctx.getFileStreamPath("ToiletWipeout.Achievements.dat");
		assertTrue(saved.exists() && game.hasAchievement(achievement, ctx));
		// Read back from the file, it keeps its own icon and can rebuild its sprite from it.
		NBBaseGameActivity.loadAchievements(ctx);
		java.lang.reflect.Field table = NBBaseGameActivity.class.getDeclaredField("achievements");
		table.setAccessible(true);
		// The table loaded from the file is keyed by the achievement's social id.
		LevelAchievement read = ((Hashtable<String, LevelAchievement>) table.get(null)).get(achievement.getSocialAchievementId());
		assertEquals("trophy.png", read.getAchievementImageIconFileName());
		read.initialiseObjects(game);
		assertEquals(achievement.getAchievementSprite(game).getWidth(), read.getAchievementSprite(game).getWidth(), 0);
		// With no tilt, waits until the objective manager records a finish time.
		assertTrue(roll(0, 2000, true, () -> game.objectiveManager.getLevelFinishedAtTime() != 0));
		assertTrue(host.texts().contains("Level complete!"));

		// An achievement already held is neither saved again nor shown again.
		achievement.getAchievementSprite(game).setVisible(false);
		// The file is deleted first so that reporting the same achievement again can be seen not
		// to rewrite it.
		assertTrue(saved.delete());
		((BaseLevelObjectManager) game.objectiveManager).reportAchievement(game, achievement, "", "");
		assertFalse(saved.exists() || achievement.getAchievementSprite(game).isVisible());
	}

	@Test
	public void starsAreCollectedAndSplitStarsSplitIntoBallsThatScoreAndHeal() throws Exception {
		start(2);
		// Counted before the split so the three pieces can be cut off the end of the child list.
		int before = sprites().size();
		AnimatedSprite split = at(game.getScene(), 580, 2880);
		host.tilt(3, 0);
		// The tilt is set before the hop so the ball carries right as it lands on the shelf.
		hop(); // from the start platform up onto the shelf, where the split star is the first thing met
		assertTrue(roll(3, 2000, false, () -> !split.isVisible()));
		List<AnimatedSprite> green = sprites().subList(before, sprites().size());
		assertEquals(3, green.size());
		assertEquals(1, plays("snap"));
		assertEquals(100, game.playerInfoProvider.getCurrentHealthLevel());
		// Placing the ball onto a piece collects it; health stays at 100 because it is already
		// full.
		put(green.get(0).getX(), green.get(0).getY());
		assertFalse(green.get(0).isVisible());
		assertEquals(20, score());
		assertEquals(100, game.playerInfoProvider.getCurrentHealthLevel());
		assertTrue(host.texts().contains("+20"));

		put(1150, 2912);
		before = sprites().size();
		AnimatedSprite split2 = at(game.getScene(), 1200, 2880);
		assertTrue(roll(3, 2000, false, () -> !split2.isVisible()));
		List<AnimatedSprite> blue = sprites().subList(before, sprites().size());
		// The second split star leaves ten pieces, each worth 1 point against 20 for a first-star
		// piece.
		assertEquals(10, blue.size());
		int score = score();
		put(blue.get(2).getX(), blue.get(2).getY());
		assertFalse(blue.get(2).isVisible());
		assertEquals(score + 1, score());
		assertTrue(host.texts().contains("+1"));
	}

	@Test
	public void bogRollsBounceTowersTopple_andAUfoHitCostsHealthAndTime() throws Exception {
		start(2);
		assertTrue(at(game.getScene(), 700, 2912).isVisible());
		host.tilt(3, 0);
		hop(); // up onto the shelf and along it to the white roll
		// Negative y velocity is upward here, so this waits for the bounce off the first bog roll.
		assertTrue(roll(3, 3000, false, () -> body().getLinearVelocity().y <= -10f));
		assertEquals(1, plays("boing"));
		put(1460, 2912);
		// The roll at 1460 must throw the ball harder, at least 19 upward against 10.
		assertTrue(roll(3, 1000, false, () -> body().getLinearVelocity().y <= -19f));
		assertEquals(2, plays("boing"));

		AnimatedSprite tower = at(game.getScene(), 1056, 2816);
		put(996, 2912);
		// A fixed 1.5 s push against the standing tower; it counts as toppled once its rotation is
		// not zero.
		roll(3, 1500, false, () -> false);
		assertTrue(tower.getRotation() != 0);
		AnimatedSprite htower = at(game.getScene(), 1300, 2912);
		put(1240, 2912);
		roll(3, 1000, false, () -> false);
		// The lying tower started at x 1300 and must have been pushed past 1310.
		assertTrue(htower.getX() > 1310);

		put(250, 3008); // back at the start: the UFO guards the floor's far left
		int time = game.objectiveManager.getTimeRemaining();
		// Rolling left, waits up to 20 s for the UFO hit, which must take 20 health and about 5
		// seconds, allowing 1 second of rounding.
		assertTrue(roll(-3, 20000, false, () -> game.playerInfoProvider.getCurrentHealthLevel() < 100));
		assertEquals(80, game.playerInfoProvider.getCurrentHealthLevel());
		assertTrue(Math.abs(game.objectiveManager.getTimeRemaining() - (time - 5)) <= 1);
		assertTrue(host.texts(), host.texts().contains("Ouch!"));
		assertEquals(1, plays("bang"));
	}

	@Test
	public void musicPlaysWithTheSoundEffectsOff_andTheLastSecondsPulseOnce() throws Exception {
		soundOn = false;
		start(3);
		// The scale-up pickup is reached, yet with sound effects off its sound is never played.
		assertTrue(roll(3, 2000, false, () -> ball().getScaleX() == 2f));
		assertEquals(0, plays("scaleup"));
		boolean playing = false;
		// A music counts as playing from play or resume until pause or stop.
		for (Music music : game.getEngine().getMusicManager().getMusics()) playing |= music.isPlaying();
		assertTrue(playing);

		// In the last five seconds a larger countdown pulses, on one looping modifier.
		host.tilt(0, 0);
		// Takes away all but 4 seconds: with 60 remaining it reduces by 56, leaving 4, inside the
		// last five.
		game.objectiveManager.reduceTimeRemaining(game.objectiveManager.getTimeRemaining() - 4);
		host.step(1000, false);
		Entity countdown = null;
		for (int i = 0; i < game.getHUD().getChildCount(); i++)
			if (game.getHUD().getChild(i).getX() == 300 && game.getHUD().getChild(i).getY() == 200) countdown = (Entity) game.getHUD().getChild(i);
		// Exactly one modifier after a full second means the pulse loops on one modifier rather
		// than adding one per tick; countdown stays null, and this throws, if nothing sits at
		// (300, 200).
		assertEquals(1, countdown.getEntityModifierCount());

		// A tilt that comes once the ball is cleared away, as between two levels, changes nothing.
		PlayerBallManager player = (PlayerBallManager) game.playerInfoProvider;
		player.clearAllObjects();
		// No assertion follows: the test passes as long as a tilt after clearAllObjects throws
		// nothing.
		player.onAccelerometerChanged(new AccelerometerData(3, 0, 9.81f));
	}

	@Test
	public void speedersSendTheBallTheirWay() throws Exception {
		start(3);
		// Each speeder sets the ball's speed to about 20 in its own direction, so 19.9 allows for
		// rounding.
		assertTrue(roll(3, 2000, false, () -> body().getLinearVelocity().x >= 19.9f));
		assertTrue(roll(-3, 2000, false, () -> body().getLinearVelocity().y <= -19.9f)); // back left, past the start
		put(560, 2976);
		hop(); // into the speeder hanging over the platform
		assertTrue(roll(3, 1000, false, () -> body().getLinearVelocity().y >= 19.9f));
		put(770, 2976);
		assertTrue(roll(3, 1000, false, () -> body().getLinearVelocity().x <= -19.9f));
		// At least four boosts, one for each speeder passed.
		assertTrue(plays("boost") >= 4);
	}

	@Test
	public void aCrackWallCracksOnce_andASmashWallBreaksOnItsFourthHit() throws Exception {
		start(3);
		AnimatedSprite crack = at(game.getScene(), 450, 3040);
		assertTrue(roll(3, 2000, false, () -> crack.getCurrentTileIndex() == 1));
		assertTrue(host.texts().contains("+2"));
		// A further half second of pushing must not crack the wall a second time.
		roll(3, 500, false, () -> false);
		assertEquals(1, plays("crack"));

		AnimatedSprite wall = at(game.getScene(), 704, 2944);
		put(650, 2976);
		// The first hit turns the smash wall's tile to 1; three more hits break it, four smashwall
		// sounds in all.
		assertTrue(roll(3, 1000, false, () -> wall.getCurrentTileIndex() == 1));
		assertTrue(roll(3, 2000, false, () -> !wall.isVisible()));
		assertEquals(4, plays("smashwall"));
		assertTrue(host.texts().contains("WALL SMASH"));
		assertEquals(1, plays("smash.ogg"));
		// Once the wall is gone the ball must get past x 774.
		assertTrue(roll(3, 1000, false, () -> ball().getX() > 774));
	}

	@Test
	public void scalingAndInvisibilityPickupsLastFourSeconds() throws Exception {
		start(3);
		assertTrue(roll(3, 2000, false, () -> ball().getScaleX() == 2f));
		assertTrue(roll(3, 1000, false, () -> ball().getScaleX() == 0.5f));
		assertTrue(roll(3, 1000, false, () -> !ball().isVisible()));
		// The second scale-up sits beyond x 850; plays are then checked as two scale-ups, two
		// shrinks and one invisibility.
		assertTrue(roll(3, 1500, false, () -> ball().getScaleX() == 2f && ball().getX() > 850));
		assertTrue(roll(3, 1000, false, () -> ball().getScaleX() == 0.5f));
		assertTrue(plays("scaleup") + " " + plays("fart") + " " + plays("invis"), plays("scaleup") == 2 && plays("fart") == 2 && plays("invis") == 1);
		// 4300 ms outlasts the four-second pickups, after which the ball is seen at scale 1.5 and
		// visible again.
		host.step(4300);
		assertEquals(1.5f, ball().getScaleX(), 0);
		assertTrue(ball().isVisible());
	}

	@Test
	public void stomperAndTrackHurt_pooTakesAllHealth_theBarFollowsAndTheLevelFails() throws Exception {
		start(3);
		Rectangle bar = null;
		for (int i = 0; i < game.getHUD().getChildCount(); i++)
			if (game.getHUD().getChild(i) instanceof Rectangle && game.getHUD().getChild(i).getX() == 561) bar = (Rectangle) game.getHUD().getChild(i);
		assertEquals(150, bar.getWidth(), 0);
		put(936, 2976); // partly under the stomper, at rest until it comes down
		// With no tilt the ball stays under the stomper until it comes down, for up to 8 s.
		assertTrue(roll(0, 8000, false, () -> game.playerInfoProvider.getCurrentHealthLevel() < 100));
		int health = game.playerInfoProvider.getCurrentHealthLevel();
		assertEquals(0, health % 10);
		// Width scales with health: 80 gives 120 pixels.
		assertEquals(150 * health / 100, bar.getWidth(), 1);
		// Colours from 0 to 1: mostly green above 75, green to 26, red below.
		assertEquals(health > 75 ? 0.1f : health > 25 ? 0f : 1f, bar.getRed(), 0.001f);
		assertEquals(health > 25 ? 1f : 0f, bar.getGreen(), 0.001f);
		assertTrue(plays("bang") >= 1);

		put(1250, 2976);
		assertTrue(roll(3, 500, false, () -> game.playerInfoProvider.getCurrentHealthLevel() < health));
		assertTrue(plays("laser") >= 1);
		// The poo takes all remaining health; the level must not have failed before it.
		put(1100, 2976);
		assertFalse(game.objectiveManager.isLevelFailed());
		assertTrue(roll(3, 1000, false, () -> game.playerInfoProvider.getCurrentHealthLevel() == 0));
		// One more step lets the splat sound, the message and the failure follow the zero health.
		host.step(100, false);
		assertEquals(1, plays("splat"));
		assertEquals(0, game.playerInfoProvider.getCurrentHealthLevel());
		assertEquals(0, bar.getWidth(), 0);
		assertTrue(host.texts().contains("Out of energy!"));
		assertTrue(game.objectiveManager.isLevelFailed());
	}
}
