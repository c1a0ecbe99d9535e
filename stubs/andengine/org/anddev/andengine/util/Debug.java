// Stand-in for AndEngine GLES1's Debug: logs to android.util.Log under the "AndEngine" tag.
package org.anddev.andengine.util;

import android.util.Log;

/**
 * Always logs; AndEngine's Debug can be muted by a debug level.
 */
public class Debug {
	private static final String TAG = "AndEngine";

	public static void d(final String pMessage) { Log.d(TAG, pMessage); }
	public static void d(final String pMessage, final Throwable pThrowable) { Log.d(TAG, pMessage, pThrowable); }
	public static void i(final String pMessage) { Log.i(TAG, pMessage); }
	public static void w(final String pMessage) { Log.w(TAG, pMessage); }
	public static void w(final Throwable pThrowable) { Log.w(TAG, pThrowable); }
	public static void e(final String pMessage) { Log.e(TAG, pMessage); }
	public static void e(final Throwable pThrowable) { Log.e(TAG, TAG, pThrowable); }
	public static void e(final String pMessage, final Throwable pThrowable) { Log.e(TAG, pMessage, pThrowable); }
}
