/* Stand-in for rastergrid's AdMobHelper (AdMob banners): made with the Activity; shows no ad. */
package com.rastergrid;

import android.app.Activity;
import android.util.Log;

public class AdMobHelper {
    public AdMobHelper(Activity activity) {
        Log.d("AdMobHelper", "created for " + activity.getPackageName());
    }
}
