/* Stand-in for Zenvevan's market payment plug-ins (Dunia, Mobogenie, OpenSdk): logs each call the Activity hands on; nothing is paid. */
package com.zenvevan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PaymentPlugin {
    private final String tag = getClass().getSimpleName();

    public void onCreate(Activity activity) { Log.d(tag, "onCreate " + activity.getPackageName()); }
    public void onStart() { Log.d(tag, "onStart"); }
    public void onResume() { Log.d(tag, "onResume"); }
    public void onPause() { Log.d(tag, "onPause"); }
    public void onStop() { Log.d(tag, "onStop"); }
    public void onDestroy() { Log.d(tag, "onDestroy"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult " + requestCode + " " + resultCode);
    }
}
