// Stand-in for the analytics SDK's tracker, which no registry serves: it sends nothing and
// only writes each hit it is given to the log (tag "GoogleAnalyticsTracker").
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "session " + accountId);
	}

	public void trackPageView(String pageUrl) {
		Log.i(TAG, "pageview " + pageUrl);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * Empty in this stub; the SDK's dispatch sends the hits queued so far.
	 */
	public void dispatch() {
	}
}
