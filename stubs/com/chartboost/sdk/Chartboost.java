/* Stand-in for the Chartboost ad SDK: fetches no ad; an interstitial shows only when the delegate agrees, and back closes it. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static ChartboostDelegate delegate;
    private static String shown;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        shown = null;
        Log.d("Chartboost", "startWithAppId " + appId + " " + appSignature);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) { Log.d("Chartboost", "onCreate"); }
    public static void onStart(Activity activity) { Log.d("Chartboost", "onStart"); }
    public static void onResume(Activity activity) { Log.d("Chartboost", "onResume"); }
    public static void onPause(Activity activity) { Log.d("Chartboost", "onPause"); }
    public static void onStop(Activity activity) { Log.d("Chartboost", "onStop"); }
    public static void onDestroy(Activity activity) { Log.d("Chartboost", "onDestroy"); }

    /**
     * Unlike the Chartboost SDK, which fetches the ad over the network, this reports the location
     * cached at once and shows nothing real.
     */
    public static void showInterstitial(String location) {
        delegate.didCacheInterstitial(location);
        if (delegate.shouldDisplayInterstitial(location)) {
            shown = location;
            Log.d("Chartboost", "showInterstitial " + location);
        }
    }

    public static boolean onBackPressed() {
        if (shown == null) return false;
        delegate.didDismissInterstitial(shown);
        delegate.didCloseInterstitial(shown);
        shown = null;
        return true;
    }
}
