// Stand-in for the Google Analytics v2 SDK's EasyTracker, a remote service that is not rebuilt
// here: it hands out the one Tracker, which sends nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {
    private static final EasyTracker sInstance = new EasyTracker();
    private static final Tracker sTracker = new Tracker();

    public static EasyTracker getInstance() {
        return sInstance;
    }

    public void setContext(Context ctx) {
        // Nothing is sent, so the stand-in needs no context.
    }

    public static Tracker getTracker() {
        return sTracker;
    }
}
