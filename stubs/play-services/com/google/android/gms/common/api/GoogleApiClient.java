// Stand-in for Google Play Services' GoogleApiClient: only a connected flag, set by GameHelper.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean connected;

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Connects at once; Google's client connects asynchronously and reports through callbacks.
	 */
	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
