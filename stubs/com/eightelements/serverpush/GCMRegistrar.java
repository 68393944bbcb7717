/* Stand-in for the Eight Elements server-push client: keeps and logs what it is given; registers nowhere and calls no address. */
package com.eightelements.serverpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCMRegistrar {
    private static String senderId;
    private static String callbackUrl;

    public static void setParameter(String id, String callback) {
        senderId = id;
        callbackUrl = callback;
    }

    public static void registerServerPush(Context context) {
        Log.d("GCMRegistrar", "registerServerPush " + senderId + " " + callbackUrl);
    }

    public static void checkPlayServices(Activity activity) {
        Log.d("GCMRegistrar", "checkPlayServices");
    }

    public static void setLanguage(Context context, String lang) {
        Log.d("GCMRegistrar", "setLanguage " + lang + " for " + senderId);
    }
}
