// Stand-in for Google Play Games' Games: screen Intents, and records of submitted scores and unlocked achievements.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private Games() {
	}

	private static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	public static final class Leaderboards {
		public record SubmittedScore(String leaderboardId, long score) {
		}

		public static final List<SubmittedScore> submitted = Collections.synchronizedList(new ArrayList<SubmittedScore>());

		private Leaderboards() {
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			// Only recorded in this list; Play Games sends the score to the leaderboard.
			submitted.add(new SubmittedScore(leaderboardId, score));
		}
	}

	public static final class Achievements {
		public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			checkConnected(client);
			// Only recorded in this list.
			unlocked.add(achievementId);
		}
	}
}
