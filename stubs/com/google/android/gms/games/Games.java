/* Stand-in for Google Play Games: its API and scope names, and an achievement unlock that is logged. */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    public static class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            Log.d("Games", "unlock " + id);
        }
    }
}
