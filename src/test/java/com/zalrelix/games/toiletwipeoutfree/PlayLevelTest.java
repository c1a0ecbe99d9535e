package com.zalrelix.games.toiletwipeoutfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.concurrent.CountDownLatch;

import com.zalrelix.games.nbgamelibrary.LevelSelectMenuActivity;
import com.zalrelix.games.nbgamelibrary.MainActivity;
import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Level 1 chosen on level select loads behind the loading screen, then plays; after Back, a second game plays too. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
	/**
	 * Set from onScreen while the loading screen is still the scene's first child.
	 */
	private IEntity loading;

	@Test
	public void theBallFallsRollsWithTiltJumpsWithTheHUDButtonAndTheCameraFollows() {
		Context ctx = RuntimeEnvironment.getApplication();
		GameConfiguration.initialise(ctx.getResources(), ctx);
		GameHost host = new GameHost();
		// The level's assets load off the UI thread once the loading screen has been seen, however fast the machine.
		CountDownLatch seen = new CountDownLatch(1);
		// Each AsyncTask's work runs on a new thread that waits for the latch, so loading cannot
		// replace the loading screen before it is captured.
		ShadowPausedAsyncTask.overrideExecutor(work -> new Thread(() -> {
			try { seen.await(); } catch (InterruptedException e) { return; }
			work.run();
		}).start());
		host.onScreen = a -> {
			if (a instanceof MainActivity) {
				loading = ((BaseGameActivity) a).getEngine().getScene().getChild(0);
				// Released only after the loading sprite is captured, on the first MainActivity
				// seen.
				seen.countDown();
			}
		};
		host.launch(new Intent(ctx, LevelSelectMenuActivity.class));
		host.step(1000);
		MainActivity game = startLevel(host);
		assertTrue(loading instanceof AnimatedSprite);
		AnimatedSprite ball = game.playerInfoProvider.getPlayerAnimatedSprite();
		Camera camera = host.engine().getCamera();
		// The HUD starts with the full 90 on the timer and a score of 0.
		assertTrue(host.texts().startsWith("Time: 90||LEVEL 1|Score: 0|"));
		assertFalse(game.soundManager.isCurrentMusicTrackFinished());

		float y = ball.getY();
		host.step(2000);
		assertTrue(ball.getY() > y + 50); // fell to the floor
		assertFalse(host.texts().startsWith("Time: 90|")); // the level timer counts down

		float x = ball.getX();
		host.tilt(5, 0);
		host.step(1000);
		assertTrue(ball.getX() > x + 150);
		// The camera follows horizontally at the ball's x plus 16.
		assertEquals(ball.getX() + 16, camera.getCenterX(), 1);
		// 3136 - 240 = 2896: the centre stays half a 480 px view above the map's 3136 px bottom.
		assertEquals(3136 - 240, camera.getCenterY(), 1); // kept inside the map's bottom edge

		y = ball.getY();
		host.tap(700, 400); // the right HUD button hops the ball
		host.step(300);
		assertTrue(ball.getY() < y - 50);

		host.key(KeyEvent.KEYCODE_BACK); // the device stays tilted while the first game closes
		assertTrue(host.current() instanceof LevelSelectMenuActivity);
		ball = startLevel(host).playerInfoProvider.getPlayerAnimatedSprite();
		host.step(2000);
		x = ball.getX();
		// The second game must pick up the tilt again, after the first game has closed.
		host.tilt(5, 0);
		host.step(1000);
		assertTrue(ball.getX() > x + 150);
		host.finishAll();
	}

	private static MainActivity startLevel(GameHost host) {
		host.tap(280, 100);
		assertTrue(host.current() instanceof MainActivity);
		// Same wait as play() elsewhere: up to about 10 s for the map to replace the loading
		// screen.
		for (int i = 0; i < 100 && !(host.engine().getScene().getChild(0) instanceof TMXLayer); i++) host.step(100);
		return (MainActivity) host.current();
	}
}
