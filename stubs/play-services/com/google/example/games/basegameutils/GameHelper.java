// Stand-in for the Play Games sign-in helper GameHelper: signs in when asked (or on start once signed in), signs out, and tells its listener.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final Activity activity;
	private final int requestedClients;
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private GameHelperListener listener;
	private boolean debugLog;
	// Connect on onStart unless the user signed out with this helper.
	private boolean connectOnStart = true;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
		this.requestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		if (this.listener != null) {
			throw new IllegalStateException("GameHelper: setup called twice");
		}
		this.listener = listener;
		debug("setup, clients " + requestedClients);
	}

	private void checkSetup(String call) {
		if (listener == null) {
			throw new IllegalStateException("GameHelper: " + call + " before setup");
		}
	}

	public void onStart(Activity act) {
		checkSetup("onStart");
		if (connectOnStart && !apiClient.isConnected()) {
			connect();
		}
	}

	public void onStop() {
		checkSetup("onStop");
		apiClient.disconnect();
	}

	/**
	 * Only logged here; the real helper uses this result from its sign-in screen to finish or
	 * cancel connecting.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debug("onActivityResult " + requestCode + " " + responseCode);
	}

	public void beginUserInitiatedSignIn() {
		checkSetup("beginUserInitiatedSignIn");
		connectOnStart = true;
		if (apiClient.isConnected()) {
			listener.onSignInSucceeded();
		} else {
			connect();
		}
	}

	public void signOut() {
		connectOnStart = false;
		apiClient.disconnect();
		debug("signed out");
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	/**
	 * Sign-in succeeds at once here and onSignInFailed is never called, while the real helper
	 * connects asynchronously and reports failures.
	 */
	private void connect() {
		apiClient.connect();
		debug("signed in for " + activity.getClass().getSimpleName());
		listener.onSignInSucceeded();
	}

	private void debug(String message) {
		if (debugLog) {
			Log.d("GameHelper", message);
		}
	}
}
