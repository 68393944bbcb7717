/*
 * Robolectric tests of the Activity's Facebook sharing and login, built on ActivityTest's start
 * and logged. Login runs through the real Facebook SDK flow and is answered in-process:
 * answerLogin builds the SDK's own token result by reflection and feeds it back through
 * onActivityResult, after which the Activity goes on to the feed dialog or exposes the token.
 * feedDialog reads the address the WebDialog's WebView loaded, and the tests check its query
 * parameters. The @Before method clears the cached token first, so each test starts logged out.
 */
package com.zenvevan.base;

import static com.zenvevan.base.ActivityTest.logged;
import static com.zenvevan.base.ActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * The least meta-data these tests need: the Facebook app id and sharing turned on.
     */
    static final Object[] FACEBOOK = { "com.facebook.sdk.ApplicationId", "1234567890", "FbShare", true };

    // A fresh install: the SDK keeps the token an earlier test's login cached, through its static context
    @Before
    public void clearTokenCache() {
        // The session uses the same app id as FACEBOOK, so the token it clears is the one the
        // Activity's session would find.
        new Session.Builder(RuntimeEnvironment.getApplication()).setApplicationId("1234567890").build().closeAndClearTokenInformation();
    }

    // Answers the Facebook login screen the Activity started, as Facebook's server would: a token for its request
    static int answerLogin(Activity activity, String token) throws Exception {
        // The SDK starts its login screen from the main looper, so that must run before the
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Fails unless the Activity's call led to the SDK's LoginActivity.
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The SDK's request and result classes are not public, so they are loaded by name and the
        // factory is made accessible.
        Class<?> request = Class.forName("com.facebook.AuthorizationClient$AuthorizationRequest");
        Method createTokenResult = Class.forName("com.facebook.AuthorizationClient$Result")
                .getDeclaredMethod("createTokenResult", request, AccessToken.class);
        createTokenResult.setAccessible(true);
        // The request extra is the SDK's own serialized request, which ties the result to the
        // pending login; the token carries "publish_actions" from a web-view login.
        Object result = createTokenResult.invoke(null, login.intent.getSerializableExtra("request"),
                AccessToken.createFromExistingAccessToken(token, null, null, AccessTokenSource.WEB_VIEW, Arrays.asList("publish_actions")));
        // Returned with the login's request code under LoginActivity's result key, as
        // LoginActivity would return it.
        activity.onActivityResult(login.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginActivity:Result", (Serializable) result));
        // Lets the session callbacks that follow the login run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Callers check the request code to see which login was started.
        return login.requestCode;
    }

    // Shares through share_facebook and gives the address the feed dialog loads
    static Uri feedDialog(String text) throws Exception {
        Activity activity = start(FACEBOOK).get();
        Activity.share_facebook(text, "http://example.com/game");
        // 0xFACE (64206) is the request code the share's login used.
        assertEquals(0xFACE, answerLogin(activity, "token-1"));
        // WebDialog keeps its WebView in a private field, read here from the latest dialog so the
        // loaded feed address can be parsed.
        Field webView = WebDialog.class.getDeclaredField("webView");
        webView.setAccessible(true);
        return Uri.parse(shadowOf((WebView) webView.get(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
    }

    @Test
    public void shareFacebookLogsInThenShowsTheFeedDialog() throws Exception {
        // The text splits on "|" into name, caption, description and picture; the link comes from
        // the second argument.
        Uri feed = feedDialog("Name|Caption|Description|http://example.com/pic.png");
        assertEquals("Name", feed.getQueryParameter("name"));
        assertEquals("Caption", feed.getQueryParameter("caption"));
        assertEquals("Description", feed.getQueryParameter("description"));
        assertEquals("http://example.com/pic.png", feed.getQueryParameter("picture"));
        assertEquals("http://example.com/game", feed.getQueryParameter("link"));
        // The token answered at login becomes the dialog's access_token.
        assertEquals("token-1", feed.getQueryParameter("access_token"));
    }

    @Test
    public void feedDialogFallsBackToDefaultsForMissingParts() throws Exception {
        // With only one part, caption, description and picture take the fixed defaults below.
        Uri feed = feedDialog("Name");
        assertEquals("Name", feed.getQueryParameter("name"));
        assertEquals("- caption here -", feed.getQueryParameter("caption"));
        assertEquals("- description -", feed.getQueryParameter("description"));
        assertEquals("https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png", feed.getQueryParameter("picture"));
    }

    @Test
    public void shareFacebook2PresentsTheFacebookAppsShareDialog() {
        // The Facebook app on a debuggable emulator build (where the SDK does not check its signature) answers the platform intent
        ShadowBuild.setBrand("generic");
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ResolveInfo facebookApp = new ResolveInfo();
        facebookApp.activityInfo = new ActivityInfo();
        facebookApp.activityInfo.packageName = "com.facebook.katana";
        // Registers com.facebook.katana as the app answering the platform intent in the default
        // category, so the share can be handed to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("com.facebook.platform.PLATFORM_ACTIVITY")
                .setPackage("com.facebook.katana").addCategory(Intent.CATEGORY_DEFAULT), facebookApp);

        Activity activity = start(FACEBOOK).get();
        Activity.share_facebook2("Come play", "http://example.com/game");
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", share.intent.getAction());
        // 0xfacf (64207), one above the login's 0xFACE.
        assertEquals(0xfacf, share.requestCode);
        // The text and the address travel as the platform's description and link extras.
        assertEquals("Come play", share.intent.getStringExtra("com.facebook.platform.extra.DESCRIPTION"));
        assertEquals("http://example.com/game", share.intent.getStringExtra("com.facebook.platform.extra.LINK"));
    }

    @Test
    public void loginFacebookOpensTheActiveSessionWhoseTokenTheGameGets() throws Exception {
        Activity activity = start(FACEBOOK).get();
        // Null before any login, since the token cache was cleared.
        assertNull(Activity.getFacebookToken());
        Activity.loginFacebook();
        answerLogin(activity, "token-2");
        // The token answered at login is the one the game reads.
        assertEquals("token-2", Activity.getFacebookToken());
    }

    @Test
    public void appEventsLoggerActivatesTheAppOnCreateAndOnResume() {
        Activity activity = start("FbLogger", true, "com.facebook.sdk.ApplicationId", "1234567890").get();
        // The logger exists only when "FbLogger" is true.
        assertTrue(activity.logger != null);
        // Two matching lines within this one start, even though start cleared the log first.
        assertEquals(2, logged("Zenvevan-Base", "Facebook logger on"));
    }
}
