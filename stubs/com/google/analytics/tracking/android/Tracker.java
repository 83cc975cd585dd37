// Stand-in for the Google Analytics v2 SDK's Tracker, a remote service that is not rebuilt here:
// each event is written to standard output, with the custom dimensions set for it, and sent nowhere.
package com.google.analytics.tracking.android;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<Integer, String> mCustomDimensions = new TreeMap<Integer, String>();

    public void setCustomDimension(int index, String value) {
        mCustomDimensions.put(index, value);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        System.out.println("Analytics event " + category + " " + action + " " + label + " " + value
                + " dimensions " + mCustomDimensions);
        // Custom dimensions go with the next event only.
        mCustomDimensions.clear();
    }
}
