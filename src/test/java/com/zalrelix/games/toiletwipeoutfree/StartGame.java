package com.zalrelix.games.toiletwipeoutfree;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as a player would: `mvn -q test -Dtest=StartGame [-Dinput="..."]`.
 * Launches the launcher, runs in real time, follows each activity started and prints each screen
 * it reaches, with each toast and each intent that leaves the game. The input is a ';'-separated
 * script: wait SECONDS, tap X Y (camera coordinates), drag X0 Y0 X1 Y1, tilt X Y (the device held tilted: accelerometer
 * m/s²), key menu|back, show. The default is "wait 12". -Dactivity=CLASS starts that activity instead
 * of the launcher's next screens, as `am start` would once the game's process has been started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	/**
	 * Set on each new screen and cleared when it is printed, so each screen prints once.
	 */
	private boolean newScreen;
	/**
	 * Wall-clock time, 1.5 s after the screen appears, giving it time to draw before it is
	 * printed.
	 */
	private long settledAt;

	@Test
	public void start() {
		GameHost host = new GameHost();
		host.onScreen = a -> {
			newScreen = true;
			settledAt = System.currentTimeMillis() + 1500;
		};
		host.onNotice = s -> System.out.println("** " + s);
		host.launchLauncher();
		String activity = System.getProperty("activity");
		if (activity != null) { // `am start` into the game's process, which the launcher has set up
			host.finishAll();
			host.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), activity));
		}
		// Commands are split on ';', and their words on whitespace.
		for (String command : System.getProperty("input", "wait 12").split(";")) {
			String[] w = command.trim().split("\\s+");
			System.out.println(">> " + command.trim());
			switch (w[0]) {
			case "wait":
				// Steps of 100 ms, so a wait rounds up to whole tenths of a second; it ends early
				// once no activity is current.
				for (long t = 0; t < Float.parseFloat(w[1]) * 1000 && host.current() != null; t += 100) {
					host.step(100);
					if (newScreen && System.currentTimeMillis() > settledAt) show(host);
				}
				break;
			case "tap":
				host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "drag":
				host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				break;
			case "tilt":
				host.tilt(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "key":
				// Any key other than "menu" is taken as Back.
				host.key(w[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
				break;
			case "show":
				show(host);
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + command);
			}
		}
		host.finishAll();
	}

	private void show(GameHost host) {
		newScreen = false;
		if (host.current() != null) System.out.print(host.screen());
	}
}
