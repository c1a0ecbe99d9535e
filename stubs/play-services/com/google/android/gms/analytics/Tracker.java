// Stand-in for Google Analytics' Tracker: keeps and logs the hits it is sent; sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final String trackingId;
	public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private String screenName;
	private double sampleRate = 100;
	private boolean autoActivityTracking;
	private boolean exceptionReporting;
	private long sessionTimeout = 30;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setSampleRate(double sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	public void enableExceptionReporting(boolean enabled) {
		exceptionReporting = enabled;
	}

	public void setSessionTimeout(long seconds) {
		sessionTimeout = seconds;
	}

	/**
	 * Every hit is kept and logged. The stored sample rate, session timeout and tracking flags
	 * never affect it, unlike Google Analytics, which samples hits and dispatches them.
	 */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (screenName != null) {
			hit.put(HitBuilders.SCREEN_NAME, screenName);
		}
		hits.add(hit);
		Log.i("Tracker", trackingId + " " + hit);
	}
}
