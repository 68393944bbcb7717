/* Stand-in for the Flurry analytics agent: logs what it is given and sends nothing. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
        Log.d("FlurryAgent", "init " + key);
    }

    public static void onStartSession(Context context) {
        Log.d("FlurryAgent", "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d("FlurryAgent", "onEndSession " + apiKey);
    }

    /**
     * Only logged here; the Flurry agent records the event for upload.
     */
    public static void logEvent(String event) {
        Log.d("FlurryAgent", "logEvent " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d("FlurryAgent", "logEvent " + event + " " + params);
    }
}
