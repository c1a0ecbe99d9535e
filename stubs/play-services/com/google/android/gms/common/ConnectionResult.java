// Stand-in for Google Play Services' ConnectionResult: the result codes the game compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
