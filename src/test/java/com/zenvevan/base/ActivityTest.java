/*
 * Robolectric tests that run Activity through its lifecycle under different application meta-data
 * and check what it did, mostly by counting log lines that the Activity and the SDK classes write
 * under fixed tags. start puts the meta-data on the package info and clears the log before
 * building the Activity, so each count from logged covers only what happened from that start on.
 * Tests then call the Activity's static entry points, back presses or lifecycle steps, and inspect
 * started intents, scheduled alarms and posted notifications through Robolectric shadows. Work
 * that the SDK classes post to the main looper runs only when a test idles that looper.
 */
package com.zenvevan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    // The game's meta-data with every service on
    static final Object[] ALL = { "IAP", true, "FbShare", true, "FbLogger", true, "AdMobId", "ca-app-pub-1",
            "AdMobFsId", "ca-app-pub-2", "PushId", "push-1", "FlurryId", "flurry-1", "CbId", "cb-1", "CbSign", "cb-sign",
            "com.facebook.sdk.ApplicationId", "1234567890", "com.google.android.gms.games.APP_ID", "games-1",
            "DuniaId", "dunia-1", "CYPAYSDK_KEY", "cy-1", "OpenSdkId", "open-1" };

    // Sets the game's meta-data (key, value, ...), then creates, starts and resumes the Activity
    static ActivityController<Activity> start(Object... metaData) {
        Bundle bundle = new Bundle();
        // Walks the arguments as key, value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and a value that is neither Boolean nor
        // String throws ClassCastException.
        for (int i = 0; i < metaData.length; i += 2) {
            // Booleans are stored as booleans so a boolean lookup finds them: ("Paid", true)
            // becomes putBoolean("Paid", true), while ("CbId", "cb-1") goes through putString.
            if (metaData[i + 1] instanceof Boolean) bundle.putBoolean((String) metaData[i], (Boolean) metaData[i + 1]);
            else bundle.putString((String) metaData[i], (String) metaData[i + 1]);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The bundle replaces the test package's application meta-data before the Activity exists,
        // so the start-up the tests check already sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        // Clearing here makes logged count only lines from this start on; a second start within
        // one test drops the first one's lines.
        ShadowLog.clear();
        // setup runs create, start, post-create and resume, and makes the Activity visible.
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Counts entries under the tag whose message equals the text exactly, so a line that only
     * contains it does not count; no match gives 0.
     */
    static int logged(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.equals(message)) n++;
        return n;
    }

    @Test
    public void startUpTurnsOnEachServiceWithAnId() {
        Activity activity = start(ALL).get();
        for (String line : new String[] { "Flurry on", "Chartboost on", "AdMob on", "Facebook share on", "Facebook logger on",
                "Server push on", "Google play on", "IAP on", "com.zenvevan.sdk.DuniaPlugin on",
                "com.zenvevan.sdk.MobogeniePlugin on", "com.zenvevan.sdk.OpenSdkPlugin on" }) {
            // The line doubles as the assertion message, so a failure names the service that did
            // not come on.
            assertTrue(line, logged("Zenvevan-Base", line) > 0);
        }
        // The first child of the content view must be the cocos2d-x GL surface.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Exactly one, so registering the store service twice would also fail.
        assertEquals(1, logged("ServiceManager", "registerService com.soomla.cocos2dx.store.StoreService"));
    }

    @Test
    public void startUpWithNoIdsTurnsEachServiceOff() {
        // No arguments give an empty bundle, so every id and flag is missing.
        start();
        for (String line : new String[] { "Flurry off", "Chartboost off", "AdMob off", "Facebook share off", "Facebook logger off",
                "Server push off", "Google play off", "IAP off", "com.zenvevan.sdk.DuniaPlugin off",
                "com.zenvevan.sdk.MobogeniePlugin off", "com.zenvevan.sdk.OpenSdkPlugin off" }) {
            assertTrue(line, logged("Zenvevan-Base", line) > 0);
        }
    }

    @Test
    public void lifecycleIsHandedOnToEachServiceAndPlugin() {
        ActivityController<Activity> controller = start(ALL);
        // No such class exists, and the test expects it logged as off with "(exception)" while the
        // run goes on.
        controller.get().initPlugin("com.zenvevan.sdk.MissingPlugin");
        // RESULT_OK is -1, which is why the plugins' lines read "onActivityResult 5 -1".
        controller.get().onActivityResult(5, Activity.RESULT_OK, new Intent());
        // Finishes the lifecycle after setup's start and resume, so each call checked below is
        // expected exactly once.
        controller.pause().stop().destroy();

        assertEquals(1, logged("Zenvevan-Base", "com.zenvevan.sdk.MissingPlugin off (exception)"));
        for (String tag : new String[] { "DuniaPlugin", "MobogeniePlugin", "OpenSdkPlugin", "Chartboost" }) {
            for (String call : new String[] { "onStart", "onResume", "onPause", "onStop", "onDestroy" }) {
                assertEquals(tag + " " + call, 1, logged(tag, call));
            }
            // Chartboost is not expected to log onActivityResult.
            if (!tag.equals("Chartboost")) assertEquals(tag, 1, logged(tag, "onActivityResult 5 -1"));
        }
        assertEquals(1, logged("ServiceManager", "onResume"));
        assertEquals(1, logged("ServiceManager", "onPause"));
        // The games id in ALL gives a Google API client, disconnected once during the pause, stop
        // and destroy above.
        assertEquals(1, logged("GoogleApiClient", "disconnect"));
    }

    @Test
    public void chartboostShowsTheDefaultInterstitialOnlyWhenAskedAndBackClosesIt() {
        Activity activity = start("CbId", "cb-1").get();
        // Starting Chartboost shows nothing by itself; only showCBAds asks for the Default
        // interstitial.
        assertEquals(1, logged("Zenvevan-Base", "CB ads starts"));
        assertEquals(0, logged("Chartboost", "showInterstitial Default"));

        Activity.showCBAds();
        assertEquals(1, logged("Chartboost", "showInterstitial Default"));
        // Chartboost.onBackPressed returns true while an interstitial is shown, so the first back
        // only closes the ad and the Activity keeps running; the second finds nothing shown and
        // the Activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withChartboostOffShowCBAdsDoesNothingAndBackLeaves() {
        Activity activity = start().get();
        Activity.showCBAds();
        // Without "CbId" the call leaves no "showCBAds" line.
        assertEquals(0, logged("Zenvevan-Base", "showCBAds"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flurrySessionRunsFromStartToStopAndRecordsEvents() {
        ActivityController<Activity> controller = start("FlurryId", "flurry-1");
        assertEquals(1, logged("FlurryAgent", "init flurry-1"));
        assertEquals(1, logged("FlurryAgent", "onStartSession flurry-1"));
        Activity.logEvent("level_up");
        Activity.logEvent("buy", "coins");
        // The session end is expected by the time stop has run.
        controller.pause().stop();

        assertEquals(1, logged("FlurryAgent", "logEvent level_up"));
        // The two-argument logEvent hands Flurry a map with the value under "Param", which the map
        // prints as {Param=coins}.
        assertEquals(1, logged("FlurryAgent", "logEvent buy {Param=coins}"));
        assertEquals(1, logged("FlurryAgent", "onEndSession flurry-1"));
    }

    @Test
    public void openURLOpensTheAddressInAViewer() {
        Activity activity = start().get();
        Activity.openURL("http://example.com/game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // openURL starts an ACTION_VIEW intent whose data is the exact address.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/game", intent.getDataString());
    }

    @Test
    public void shareGoogleStartsThePlusShareForAResult() {
        Activity activity = start().get();
        Activity.share_google("Play with me", "http://example.com/game");
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // The share starts for a result with request code 0, typed text/plain, with the text as
        // EXTRA_TEXT and the address as data.
        assertEquals(0, share.requestCode);
        assertEquals("text/plain", share.intent.getType());
        assertEquals("Play with me", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://example.com/game", share.intent.getDataString());
    }

    @Test
    public void fullScreenAdShowsOnlyOnceLoadedAndANewOneLoadsAfterItCloses() {
        start("AdMobFsId", "ca-app-pub-2");
        assertEquals(1, logged("AdMobHelper", "created for com.zenvevan.base"));
        // Switches the full-screen unit from the meta-data's ca-app-pub-2 to ca-app-pub-3, the id
        // the show and loadAd lines below name.
        Activity.initFullScreenAds("ca-app-pub-3");
        // InterstitialAd completes a load only when the main looper runs, so nothing is ready yet
        // and the Activity logs that instead of showing.
        Activity.showFullScreenAds();
        assertEquals(1, logged("Zenvevan-Base", "Admob Fullscreen Ads does not loaded"));

        // Running the main looper completes the pending load, so the next show goes through.
        shadowOf(Looper.getMainLooper()).idle();
        Activity.showFullScreenAds();
        // InterstitialAd closes a shown ad at once; this idle runs the load posted after the
        // close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("InterstitialAd", "show ca-app-pub-3"));
        assertEquals(1, logged("InterstitialAd", "loadAd ca-app-pub-3 test devices [0BB8AFC577094E9D1A3119EAB43D57C2]"));
        // One loaded line per idle above: before the show and after the close.
        assertEquals(2, logged("Zenvevan-Base", "AdMob Fullscreen interstitial is loaded"));
    }

    @Test
    public void appInfoGivesTheGamesValuesOrTheDefaults() {
        Activity activity = start("StoreName", "zen", "Paid", true).get();
        // The package name of the test app.
        assertEquals("com.zenvevan.base", Activity.getBundleId());
        assertEquals("zen", Activity.getBundleString("StoreName"));
        assertTrue(Activity.getBundleBoolean("Paid"));
        // A missing key gives the default passed in, for strings and booleans alike.
        assertEquals("none", activity.getMetaDataString("Missing", "none"));
        assertTrue(activity.getMetaDataBoolean("Missing", true));
    }

    @Test
    public void localNotificationIsPostedWhenItsAlarmFiresAndCanBeCancelled() {
        Activity activity = start().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read before scheduling so the trigger time can be checked against it.
        long now = System.currentTimeMillis();
        Activity.showLocalNotification("Your coins are ready", 60, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // 60 seconds gives now + 60000 ms; the 1000 ms delta allows for time passing between the
        // two calls.
        assertEquals(now + 60000, alarm.triggerAtTime, 1000);

        // Firing sends the alarm's broadcast to LocalNotificationReceiver; idling the main looper
        // lets it run and post notification 7.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Your coins are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title is the application label, "Zenvevan" for the test app.
        assertEquals("Zenvevan", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Activity.showLocalNotification("Come back", 120, 8);
        // Cancelling by id 8 removes the alarm just scheduled, leaving none listed.
        Activity.cancelLocalNotification(8);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void cancelAllLocalNotificationCancelsEveryScheduledOne() {
        Activity activity = start().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        Activity.showLocalNotification("a", 60, 1);
        Activity.showLocalNotification("b", 120, 2);
        Activity.cancelAllLocalNotification();
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Scheduling still works after cancelling all, giving exactly one alarm.
        Activity.showLocalNotification("c", 60, 3);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void serverPushRegistersChecksOnResumeAndTakesTheLanguage() {
        ActivityController<Activity> controller = start("PushId", "push-1");
        // Registration uses the "PushId" value and a callback address the Activity supplies
        // itself.
        assertEquals(1, logged("GCMRegistrar", "registerServerPush push-1 http://push.server.example:8888/serverpush_android_app_callback.php"));
        NotificationManager notifications = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted before the resume; the resume is expected to clear it.
        notifications.notify(3, new Notification());
        controller.pause().resume();
        // Two checks: one at setup's resume and one at this second resume.
        assertEquals(2, logged("GCMRegistrar", "checkPlayServices"));
        assertEquals(0, shadowOf(notifications).size());

        // The language goes to the registrar under the sender id "push-1".
        Activity.setPushLanguage("fr");
        assertEquals(1, logged("GCMRegistrar", "setLanguage fr for push-1"));
    }

    @Test
    public void achievementUnlocksOnlyWhileConnected() {
        ActivityController<Activity> controller = start("com.google.android.gms.games.APP_ID", "games-1");
        Activity.unlockAchievement("first_win");
        // GoogleApiClient connects during start-up, so the unlock reaches Games.
        assertEquals(1, logged("Games", "unlock first_win"));
        // After stop the client is disconnected, and the unlock is only logged as not connected.
        controller.pause().stop();
        Activity.unlockAchievement("second_win");
        assertEquals(1, logged("Zenvevan-Base", "Unlock achievement is not connected"));

        // Starting again with no games id leaves no client, so the unlock reports null.
        start();
        Activity.unlockAchievement("third_win");
        assertEquals(1, logged("Zenvevan-Base", "Unlock achievement is null"));
        // Neither later unlock reached Games.
        assertEquals(0, logged("Games", "unlock second_win") + logged("Games", "unlock third_win"));
    }

    @Test
    public void failedConnectionStartsItsResolutionAndConnectsAgainOnSuccess() {
        Activity activity = start("com.google.android.gms.games.APP_ID", "games-1").get();
        // Error code 4 with no resolution can only be logged.
        activity.onConnectionFailed(new ConnectionResult(4, null));
        assertEquals(1, logged("Zenvevan-Base", "Fail is not resolvable"));

        // A resolution the Activity can start; Robolectric records the intent sender request
        // instead of running it.
        PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("com.google.android.gms.SIGN_IN"), 0);
        activity.onConnectionFailed(new ConnectionResult(4, signIn));
        // The resolution is started with request code 9001.
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // A 9001 result with RESULT_OK connects again; the count since start also includes the
        // start-up connect.
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(3, logged("Zenvevan-Base", "Google API connected"));
    }
}
