/*
 * Hosts a cocos2d-x game and wraps it with optional ad, analytics, social, push, billing and
 * payment-plugin services, each switched on by an application meta-data entry that onCreate reads
 * into fields. onCreate starts each enabled service and loads the payment plugins by reflection
 * into a list. The lifecycle callbacks then forward to whichever services are on, re-checking the
 * same empty-string ids, and call the same-named method on every plugin. Static methods called
 * from the native side reach the activity through a static field that onCreate sets, so they need
 * onCreate to have run first. Facebook sharing stores the text and link on that instance, opens a
 * session, and shows a feed dialog once the session callback sees the session open.
 */
package com.zenvevan.base;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.eightelements.serverpush.GCMRegistrar;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.rastergrid.AdMobHelper;
import com.soomla.SoomlaConfig;
import com.soomla.cocos2dx.common.ServiceManager;
import com.soomla.cocos2dx.store.StoreService;
import com.soomla.store.billing.google.GooglePlayIabService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements the Google API connection callbacks so that the client built in onCreate reports its
 * connect, suspend and failure events back to this activity.
 */
public class Activity extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code for the sign-in resolution started in onConnectionFailed; onActivityResult
	 * reconnects only when a result with this code comes back as RESULT_OK.
	 */
	private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_ACHIEVEMENTS = 9002;
    /**
     * Static handle to the activity, set in onCreate; the static methods read and write instance
     * state through it, so they need onCreate to have run first.
     */
    protected static Activity ac = null;
    /**
     * One-shot permission for a Chartboost interstitial: showCBAds sets it, and the delegate's
     * shouldDisplayInterstitial returns it and clears it in the same call.
     */
    public boolean bShowCBAds = false;
    protected InterstitialAd interstitial;
    protected AdMobHelper mAdMobHelper = null;
    private boolean bAdMob = false;
    private boolean bIAP = false;
	private boolean bFacebookShare = false;
	private boolean bFacebookLogger = false;
    /**
     * Callback address handed to GCMRegistrar.setParameter together with ServerPushID; it is only
     * used when PushId meta-data is non-empty.
     */
    private String ServerPushCallBack = "http://push.server.example:8888/serverpush_android_app_callback.php";
    private String ServerPushID = "";
    private String FlurryKey = "";
    /**
     * An empty value means Chartboost is off; onCreate, every lifecycle hook, onBackPressed and
     * showCBAds test this field before calling the SDK.
     */
    public String ChartboostAppId = "";
    public String ChartboostSign = "";
    private String FacebookLoggerId = "";
    private String AdmobFsID = "";
    private String GooglePlayId = "";
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Plugin objects created by initPlugin, kept in load order; the lifecycle methods find
     * same-named methods on each one by reflection and call them.
     */
    private Vector<Object> paymentPlugin;
    protected AppEventsLogger logger = null;
	
	/**
	 * Built only when the FbShare meta-data flag is true and stays null otherwise, which is why
	 * every use checks it for null first.
	 */
	protected UiLifecycleHelper uiHelper = null;
	static {
        System.loadLibrary("cocos2dcpp");
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ac = this;

        // Each flag or id defaults to false or "" when its meta-data key is absent, and "" means
        // the matching service stays off.
        bIAP = getMetaDataBoolean("IAP",false);
		bFacebookShare=getMetaDataBoolean("FbShare", false);
		bFacebookLogger=getMetaDataBoolean("FbLogger", false);
        // AdMob counts as on if either id is set, but only the full-screen id is stored; for
        // example, AdMobId set and AdMobFsId empty gives bAdMob true with AdmobFsID "".
        if(  (getMetaDataString("AdMobId", "").equals(""))
          && (getMetaDataString("AdMobFsId", "").equals("")) ) {
            Log.d("Zenvevan-Base", "Admob off");
            bAdMob = false;
        } else {
            Log.d("Zenvevan-Base", "Admob on");
            AdmobFsID = getMetaDataString("AdMobFsId", "");
            bAdMob = true;
        }

        // server push
        ServerPushID = getMetaDataString("PushId", "");

        // flurry
        FlurryKey = getMetaDataString("FlurryId", "");

        // chartboost
        ChartboostAppId = getMetaDataString("CbId", "");
        ChartboostSign = getMetaDataString("CbSign", "");

        // facebook
        if(bFacebookLogger) {
            Log.d("Zenvevan-Base", "Facebook logger reading facebook id");
            // The logger id is taken from the Facebook SDK's own application-id entry, and only
            // when FbLogger is true; otherwise FacebookLoggerId stays "" and the logger code below
            // and in onResume is skipped.
            FacebookLoggerId = getMetaDataString("com.facebook.sdk.ApplicationId", "");
        } else {
            Log.d("Zenvevan-Base", "Facebook logger not read id");
        }
		
        // soomla
        if (bIAP) {
        	
        	SoomlaConfig.logDebug = true;
        	// Test purchases are allowed only when the FLAG_DEBUGGABLE bit is set in the
        	// application flags, so release builds reject them.
        	GooglePlayIabService.AllowAndroidTestPurchases =
        			(getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        	
        }
        
        // start flurry
        if ( !(FlurryKey.equals("")) ) {
            Log.d("Zenvevan-Base", "Flurry on");
            FlurryAgent.init(this, FlurryKey);
        } else {
            Log.d("Zenvevan-Base", "Flurry off");
        }

        // start chartboost
        if ( !"".equals(ChartboostAppId) ) {
            Log.d("Zenvevan-Base", "Chartboost on");
            Chartboost.startWithAppId(this, ChartboostAppId, ChartboostSign);
            // Most callbacks here only log or return true; the one that matters is
            // shouldDisplayInterstitial, which gates display on bShowCBAds.
            Chartboost.setDelegate( new ChartboostDelegate() {
            	public boolean shouldRequestInterstitial()    { return true; }
                @Override public boolean shouldDisplayInterstitial(String location) {
                    // Read, then clear: after showCBAds sets the flag, the first display check
                    // returns true and resets it, and every later check returns false until
                    // showCBAds runs again.
                    boolean ret = ac.bShowCBAds;
                    ac.bShowCBAds = false;
                    return ret;
                }
                @Override public void didCacheInterstitial(String location) { 
                	Log.d("Zenvevan-Base", "CB (0001)" );
                }
                @Override public void didDismissInterstitial(String location) { }
                @Override public void didCloseInterstitial(String location) { }
                @Override public void didClickInterstitial(String location) { }
                public void didDisplayInterstitial() { }
                public boolean shouldRequestMoreApps()    { return true; }
                public boolean shouldDisplayMoreApps()    { return true; }
                public void didCacheMoreApps() { }
                public void didCloseMoreApps() { }
                public void didClickMoreApps() { }
                public void didDisplayMoreApps() { }
                public void didDismissMoreApps() { }
                public void didShowMoreApps() { }
                public boolean shouldDisplayLoadingViewForMoreApps() { return true; }
                public boolean shouldDisplayRewardedVideo(String s) {
                    Log.i("Zenvevan-Base", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", s == null ? "null" : s));
                    return true;
                }
                public boolean shouldRequestInterstitial(String s) { return true; }
                public boolean shouldRequestInterstitialsInFirstSession() { return true; }
                public boolean shouldRequestMoreApps(String s) { return true; }
                public void didCacheRewardedVideo(String s) { Log.i("Zenvevan-Base", String.format("DID CACHE REWARDED VIDEO: '%s'", s == null ? "null" : s)); }
                public void didDismissRewardedVideo(String s) {
                    Log.i("Zenvevan-Base", String.format("DID DISMISS REWARDED VIDEO '%s'", s == null ? "null" : s));
                }
                public void didCloseRewardedVideo(String s) {
                    Log.i("Zenvevan-Base", String.format("DID CLOSE REWARDED VIDEO '%s'", s == null ? "null" : s));
                }
                public void didClickRewardedVideo(String s) {
                    Log.i("Zenvevan-Base", String.format("DID CLICK REWARDED VIDEO '%s'", s == null ? "null" : s));
                }
                public void didCompleteRewardedVideo(String s, int reward) {
                    Log.i("Zenvevan-Base", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", s == null ? "null" : s, reward));
                }
                public void didDisplayRewardedVideo(String s) {
                    Log.i("Zenvevan-Base", String.format("DID DISPLAY REWARDED VIDEO: '%s'", s == null ? "null" : s));
                }
                public void didShowInterstitial(String s) { }

            });
            Chartboost.onCreate(this);
        } else {
        	Log.d("Zenvevan-Base", "Chartboost off");
        }
        
        if( bAdMob ) {
        	// The helper is only constructed here, and only when at least one AdMob id exists.
        	mAdMobHelper = new AdMobHelper(this);
        	Log.d("Zenvevan-Base", "AdMob on");
        } else { 
        	Log.d("Zenvevan-Base", "AdMob off");
        }
        
    	// This call back is used to track session change events
    	sessionStatusCallback = new Session.StatusCallback() {
        	// Assigned before any session exists; share_facebook adds it to each session it
        	// builds, and it forwards to onSessionStateChange, which acts only for currentSession.
        	public void call (Session session, SessionState state, Exception exception) {
        		onSessionStateChange(session, state, exception);
        	}
        };
        
        // Facebook share setup failures are logged and swallowed so the rest of onCreate still
        // runs; if the constructor throws, uiHelper stays null and the share-related calls are
        // skipped later.
        try {
        	if( bFacebookShare ) {
		    	uiHelper = new UiLifecycleHelper(this, null);
		    	uiHelper.onCreate(savedInstanceState);
		    	Log.d("Zenvevan-Base", "Facebook share on");
            } else {
            	Log.d("Zenvevan-Base", "Facebook share off");
            }
		} catch (Exception e) {
			Log.d("Zenvevan-Base", "Facebook share exception caught " + e.getLocalizedMessage());
		}

        try {
            // When an id is present, a start event is logged through a new logger and the app is
            // activated with that id.
            if( !"".equals(FacebookLoggerId) ) {
                logger = AppEventsLogger.newLogger(this);
                logger.logEvent("fb_mobile_activate_app");
                AppEventsLogger.activateApp(this, FacebookLoggerId);
                Log.d("Zenvevan-Base", "Facebook logger on");
            } else {
                Log.d("Zenvevan-Base", "Facebook logger off");
            }
        } catch (Exception e) {
            Log.d("Zenvevan-Base", "Facebook logger failed " + e.getLocalizedMessage());
        }

        // server push
        if("".equals(ServerPushID)==false) {
            Log.d("Zenvevan-Base", "Server push on");
            // Parameters are set before registration, so the registration call can use the id and
            // callback address.
            GCMRegistrar.setParameter(ServerPushID, ServerPushCallBack);
            GCMRegistrar.registerServerPush(this);
        } else {
            Log.d("Zenvevan-Base", "Server push off");
        }

        // Create the Google Api Client with access to Plus and Games
        if( "".equals(getMetaDataString("com.google.android.gms.games.APP_ID", "")) ) {
            Log.d("Zenvevan-Base", "Google play off");
        } else {
            Log.d("Zenvevan-Base", "Google play on");
           // Built only when the games APP_ID meta-data is present; otherwise the client stays
           // null, and onStart, onStop and unlockAchievement check for that.
           mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
            mGoogleApiClient.connect();
        }

		// add payment plugin
        paymentPlugin = new Vector<Object>();

        // Each payment plugin is loaded only when its meta-data key is non-empty; a missing key
        // just logs that the plugin is off.
        if( !("".equals( getMetaDataString("DuniaId", "") )) ) {
            initPlugin(  "com.zenvevan.sdk.DuniaPlugin" );
        } else {
            Log.d("Zenvevan-Base", "com.zenvevan.sdk.DuniaPlugin off");
        }

        if( !"".equals( getMetaDataString("CYPAYSDK_KEY", "") ) ) {
            initPlugin("com.zenvevan.sdk.MobogeniePlugin");
        } else {
            Log.d("Zenvevan-Base", "com.zenvevan.sdk.MobogeniePlugin off");
        }

        if( !"".equals( getMetaDataString("OpenSdkId", "") ) ) {
            initPlugin("com.zenvevan.sdk.OpenSdkPlugin");
        } else {
            Log.d("Zenvevan-Base", "com.zenvevan.sdk.OpenSdkPlugin off");
        }
	}

    /**
     * Loads a plugin class by name, which must have an accessible no-argument constructor and a
     * public onCreate(android.app.Activity). Any failure, such as a missing class, a missing
     * method or an exception thrown by onCreate, is logged as "off" and the plugin is not added.
     */
    public void initPlugin(String _plgname) {
        try {
            Class<?> payment  = Class.forName(_plgname);
            Class<?> activity = Class.forName("android.app.Activity");
            Object sdk = payment.getDeclaredConstructor().newInstance();
            Class<?>[] param1 = new Class[] { activity } ;
            Method method = payment.getMethod("onCreate", param1);
            // The plugin is added to the list only after its onCreate succeeds, so the lifecycle
            // loops never see a half-initialised plugin.
            method.invoke(sdk, this);
            paymentPlugin.add(sdk);
		    Log.d("Zenvevan-Base", _plgname+" on");
        } catch (Exception e) {
		    Log.d("Zenvevan-Base", _plgname+" off (exception)");
        }
    }

    /**
     * Requests an 8-8-8-8 RGBA surface with a 16-bit depth buffer and an 8-bit stencil. When IAP
     * is on, it hands both the activity and this surface to the store service manager before the
     * store service is registered.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        // Reads the IAP flag from meta-data again rather than from bIAP, which holds the same
        // value once onCreate has read it.
        if(getMetaDataBoolean("IAP", false)) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            serviceManager.setActivity(this);
            serviceManager.setGlSurfaceView(glSurfaceView);
            serviceManager.registerService(StoreService.getInstance());
		    Log.d("Zenvevan-Base", "IAP on");
        } else {
		    Log.d("Zenvevan-Base", "IAP off");
        }
		return glSurfaceView;
    }

    /**
     * Routes each result in turn to the Facebook share session, the share UI helper, every plugin
     * and finally Google sign-in; each receiver filters by its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook share related call back
        if (currentSession != null) {
            currentSession.onActivityResult(this, requestCode, resultCode, data);
        }
        if(uiHelper!=null) {
            uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                    Log.e("Zenvevan-Base", String.format("Error: %s", error.toString()));
                }
                @Override public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) { Log.i("Zenvevan-Base", "Success!"); }
            });
        }

        // Each plugin call has its own try block, so a plugin without onActivityResult, or one
        // that throws, does not stop the others from getting the result.
        try {
            Class<?>[] param1 = new Class<?>[] { int.class, int.class, Intent.class } ;
            for(Object o: paymentPlugin) {
                try {
                    Method m = o.getClass().getMethod("onActivityResult", param1);
                    m.invoke(o, requestCode, resultCode, data );
                } catch (Exception e) {
                    Log.d("Zenvevan-Base", "Plug-in onActivityResult exception" + e.getMessage() );
                }
            }
        } catch (Exception e) {
            Log.d("Zenvevan-Base", "Plug-in onActivityResult class exception" + e.getMessage() );
		}

        // Only results from the resolution that onConnectionFailed started arrive with RC_SIGN_IN;
        // a RESULT_OK retries the connection, and any other result leaves the client disconnected.
        if (requestCode == RC_SIGN_IN) {
            Log.d("Zenvevan-Base", "onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + resultCode + ", intent="+ data);
            if (resultCode == RESULT_OK) mGoogleApiClient.connect();
        }
    }
      
    /**
     * Each start requests the default Chartboost interstitial, but the delegate shows it only if
     * showCBAds has set bShowCBAds and no earlier display check has cleared it.
     */
    @Override
	public void onStart() {
		super.onStart();

        if( !"".equals(ChartboostAppId) ) {
            Chartboost.onStart(this);
            Log.d("Zenvevan-Base", "CB ads starts");
            Chartboost.showInterstitial("Default");
        } else {
            Log.d("Zenvevan-Base", "CB ads not show");
        }

        if( !FlurryKey.equals("") ) {
            FlurryAgent.onStartSession(this.getApplicationContext());
        }

        if (mGoogleApiClient != null) {
            Log.d("Zenvevan-Base", "Google API Connection now");
            // Connects on every start; onStop disconnects, so the client is connected only while
            // the activity is visible.
            mGoogleApiClient.connect();
        }

        // Plugins without an onStart method raise NoSuchMethodException, which is logged and
        // skipped.
        for(Object o: paymentPlugin)
        {
            try {
                Method m = o.getClass().getMethod("onStart");
                m.invoke(o);
            } catch (Exception e) {
                Log.d("Zenvevan-Base", "Plug-in onStart exception" + e.getMessage() );
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

		if (bIAP) ServiceManager.getInstance().onResume();
		if (uiHelper != null) uiHelper.onResume();

        // resume chartboost
        if( !"".equals(ChartboostAppId) ) {
            Chartboost.onResume(this);
        }

        // Log app started
        if( !"".equals(FacebookLoggerId) ) {
            // Facebook activation is logged again on each resume, not just in onCreate.
            AppEventsLogger.activateApp(this, FacebookLoggerId);
            Log.d("Zenvevan-Base", "Facebook logger on");
        } else {
            Log.d("Zenvevan-Base", "Facebook logger off");
        }

        if( !"".equals(ServerPushID) ) {
            // While push is enabled, each resume checks Play Services and clears every
            // notification this app has posted.
            GCMRegistrar.checkPlayServices(this);
            NotificationManager nMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }

        // Plugin lifecycle failures from here on are ignored without logging.
        for(Object o: paymentPlugin)
        {
            try {
                Method m = o.getClass().getMethod("onResume");
                m.invoke(o);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

		// Mirrors onResume for the store service, share helper, Chartboost and plugins.
		if (bIAP) ServiceManager.getInstance().onPause();
		if (uiHelper != null) uiHelper.onPause();
        if( !"".equals(ChartboostAppId) ) {
            Chartboost.onPause(this);
        }
		
        for(Object o: paymentPlugin)
        {
            try {
                Method m = o.getClass().getMethod("onPause");
                m.invoke(o);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if( !"".equals(ChartboostAppId) ) Chartboost.onStop(this);

        if( !FlurryKey.equals("") ) {
            FlurryAgent.onEndSession(this);
            Log.d("Zenvevan-Base", "Flurry on");
        } else {
            Log.d("Zenvevan-Base", "Flurry off");
        }

        // has connection
        if( mGoogleApiClient != null && mGoogleApiClient.isConnected() ) mGoogleApiClient.disconnect();

        for(Object o: paymentPlugin)
        {
            try {
                Method m = o.getClass().getMethod("onStop");
                m.invoke(o);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if( !"".equals(ChartboostAppId) ) Chartboost.onDestroy(this);
		if (uiHelper != null) uiHelper.onDestroy();

        for(Object o: paymentPlugin)
        {
            try {
                Method m = o.getClass().getMethod("onDestroy");
                m.invoke(o);
            } catch (Exception e) {
            }
        }
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the Facebook share helper save its pending dialog state alongside the activity's
		// own state.
		if (uiHelper != null) uiHelper.onSaveInstanceState(outState);
	}

    @Override
    public void onBackPressed() {
        // If a Chartboost view exists, close it and return
        if( !"".equals(ChartboostAppId) ) {
            // Chartboost.onBackPressed returns true when it consumed the press by closing its own
            // view; then the activity must not also handle back.
            if (Chartboost.onBackPressed()) {
                return;
            } else {
                // If no Chartboost view exists, continue as normal
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("Zenvevan-Base", "Google API connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("Zenvevan-Base", "Google API connection suspended");
    }
    /**
     * A resolvable failure launches the resolution UI with RC_SIGN_IN, and onActivityResult
     * reconnects on success. If the resolution intent cannot be sent, it reconnects immediately;
     * an unresolvable failure is only logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("Zenvevan-Base", "Google API connection fail");
        Log.d("Zenvevan-Base", "code:"+result.getErrorCode());
        Log.d("Zenvevan-Base", "Message:"+result.toString());
        if(result.hasResolution()) {
            Log.d("Zenvevan-Base", "Fail is resolvable");
            try {
                Log.d("Zenvevan-Base", "Resolve now");
                result.startResolutionForResult(this, RC_SIGN_IN);
            }catch (IntentSender.SendIntentException e) {
                mGoogleApiClient.connect();
            }
        } else {
            Log.d("Zenvevan-Base", "Fail is not resolvable");
        }
    }

    /**
     * Reads the application's manifest meta-data afresh on each call. It returns _default when
     * metaData is null, when the key is missing, or on any exception or NoSuchMethodError from the
     * lookup.
     */
    public String getMetaDataString(String _id, String _default) {
        try {
            Context context = getApplicationContext();
            ApplicationInfo appInfo =
                context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(_id, _default);
            }
        } catch (Exception | NoSuchMethodError e) {
        }
        return _default;
    }

    /**
     * Same lookup as getMetaDataString, but for booleans; lookup exceptions also fall back to
     * _default.
     */
    public boolean getMetaDataBoolean(String _id, boolean _default) {
        try {
            Context context = getApplicationContext();
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData != null) {
                return appInfo.metaData.getBoolean(_id, _default);
            }
        } catch (Exception e) {
        }
        return _default;
    }

    // ------------------------
    // Cross platform api
    public final static void showCBAds() {
        if( !"".equals(ac.ChartboostAppId) ) {
            Log.d("Zenvevan-Base", "showCBAds");
            ac.bShowCBAds = true;
            Chartboost.showInterstitial("Default");
        }
    }
    /**
     * Sends the whole _params string as the single value of a "Param" key; it is skipped entirely
     * when Flurry is off.
     */
    public final static void logEvent(String _event,String _params) {
        if( !"".equals(ac.FlurryKey) ) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("Param", _params);
            FlurryAgent.logEvent( _event, eventParams );
            Log.d("Zenvevan-Base", "Fulrry"+_event+eventParams.toString() );
        }
    }
    public final static void logEvent(String _event) {
        if( !"".equals(ac.FlurryKey) ) {
            FlurryAgent.logEvent( _event );
            Log.d("Zenvevan-Base", "Fulrry"+_event);
        }
    }

    // ---------------------------
    // JNI
    public static void openURL(String sUrl) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(sUrl));
            ac.startActivity(i);
        } catch (Exception e) {
        }
    }

    // -------------------------------
    // Social
    public static void share_google (String textToShare, String urlToShare) {
        // Started with request code 0, not RC_SIGN_IN, so its result passes through
        // onActivityResult without triggering a Google reconnect.
        Intent shareIntent = new PlusShare.Builder(ac)
            .setType("text/plain")
            .setText(textToShare)
            .setContentUrl(Uri.parse(urlToShare))
            .getIntent();
        ac.startActivityForResult(shareIntent, 0);
    }

    // Facebook
	private Session currentSession;
	// Variable listens to a session change event
	private Session.StatusCallback sessionStatusCallback;
	/**
	 * Pipe-separated share text, which publishFeedDialog splits into name, caption, description
	 * and picture.
	 */
	public String textToShare;
	public String urlToShare;

	/**
	 * Stores the text and link on the instance, then opens a new publish session. SUPPRESS_SSO
	 * keeps login inside the SDK's own dialog rather than the Facebook app. The default authorize
	 * request code lets onActivityResult route the login result back to currentSession. The feed
	 * dialog appears only later, when the callback sees the session opened.
	 */
	public static void share_facebook (String textToShare, String urlToShare) {

		ac.textToShare = textToShare;
		ac.urlToShare  = urlToShare;

		// Define and request publish criteria
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");
        permissions.add("email");
		permissions.add("user_friends");

		// Build a new Session instance
		ac.currentSession = new Session.Builder(ac).build();

		// Add session status callback routine instance
		ac.currentSession.addCallback(ac.sessionStatusCallback);

		// Define open request instance
		Session.OpenRequest openRequest = new Session.OpenRequest(ac);

		// Set defaults and specify a request code
		openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		openRequest.setRequestCode(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		openRequest.setPermissions(permissions);

		// Open Session for publishing
		ac.currentSession.openForPublish(openRequest);
	}

    /**
     * A callback from a session other than currentSession does nothing. An opened state posts the
     * feed dialog to the UI thread, and a closed state is only logged.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	// Response to session state match operation
        if( session == currentSession ) {
        	if (state.isOpened()) {
        		Log.d("Zenvevan-base","session opened");
        		runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
        				publishFeedDialog();
        			}
        		});
            } else if (state.isClosed()) {
        		Log.d("Zenvevan-base","session closed");
            }
        }
    }

    /**
     * Maps the pipe-split text onto the feed fields, with placeholders for missing parts. For
     * example, "Hi|Cap" gives name "Hi", caption "Cap", and the placeholder description and
     * picture. Java's split drops trailing empty strings, so "Hi||" gives a one-element array and
     * the caption also becomes a placeholder. An empty text gives one empty element, so the name
     * is "".
     */
    public static void publishFeedDialog() {
        Bundle params = new Bundle();
    	String[] p = ac.textToShare.split("\\|");
        if(p.length>0) params.putString("name", p[0] );
        else params.putString("name", "- name here -" );
        if(p.length>1) params.putString("caption", p[1] );
        else params.putString("caption", "- caption here -" );
        if(p.length>2) params.putString("description", p[2] );
        else params.putString("description", "- description -" );
        if(p.length>3) params.putString("picture", p[3] );
        else params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png" );
        // The link is always urlToShare, whatever the text contains.
        params.putString("link", ac.urlToShare );

    	Log.d("Zenvevan-base",""+ac.currentSession.getState());

		// The dialog is built on ac.currentSession, so share_facebook must have run first; its
		// completion result is ignored.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(ac, ac.currentSession, params))
            	.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            		@Override public void onComplete(Bundle values, FacebookException error) {
            		}
                }).build();
        feedDialog.show();
    }

    /**
     * Presents the native Facebook share dialog through the UI helper and tracks the pending call,
     * so onActivityResult's callback can log the outcome. It does nothing when FbShare is off, and
     * any exception is swallowed.
     */
    public static void share_facebook2 (String textToShare, String urlToShare) {
        try {
            if(ac.uiHelper!=null) {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(ac)
                        .setDescription(textToShare)
                        .setLink(urlToShare)
                        .build();
                ac.uiHelper.trackPendingDialogCall(shareDialog.present());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a token only for an active session that is open; otherwise it returns null, for
     * example before login or after the session closes.
     */
    public static String getFacebookToken() {
        Session session = Session.getActiveSession();
        return (session != null && session.isOpened())?session.getAccessToken():null;
    }

    public static void loginFacebook() {
        List<String> permissions = new ArrayList<String>();
        permissions.add("public_profile");
        permissions.add("user_friends");
        permissions.add("email");

        // Opens the SDK's active session and allows login UI to show; afterwards, getFacebookToken
        // can read the token from that session.
        Session.openActiveSession(ac, true, new Session.StatusCallback() {
            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (state.isOpened()) {
                }
            }
        });
    }

    /**
     * The ad object and its unit id are set on the calling thread, while the listener and the
     * first load run on the UI thread. Each call replaces the previous interstitial.
     */
    public static void initFullScreenAds(String _admob_id) {
        // Create the interstitial.
        ac.interstitial = new InterstitialAd(ac);
        ac.interstitial.setAdUnitId(_admob_id);
        Log.d("Zenvevan-Base","Init AdMob Fullscreen ads with id "+_admob_id);
        // Create ad request.
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        try {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ac.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d("Zenvevan-Base","AdMob Fullscreen interstitial is loaded");
                        }
                        @Override
                        public void onAdClosed() {
                            // When an ad is closed, the next one starts loading straight away, so
                            // a later showFullScreenAds call can find it ready.
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice("0BA653A31E2A9052F88088CEF77C444B").build();
                            ac.interstitial.loadAd(adRequest);
                        }
                    });
                    ac.interstitial.loadAd(adRequestBuilder.build());
                }
            });
        } catch (Exception e) {
            Log.d("Zenvevan-Base","message " + e.getMessage() );
        }
        Log.d("Zenvevan-Base","AdMob init done");
    }

    /**
     * Does nothing before initFullScreenAds has run. If the ad has not finished loading, it is
     * only logged; there is no retry or queued show.
     */
    public static void showFullScreenAds() {
        if(ac.interstitial != null) {
            // Show Interstitial
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ac.interstitial.isLoaded()) {
                        Log.d("Zenvevan-Base","AdMob Fullscreen Ads isshowing");
                        ac.interstitial.show();
                    } else {
                        Log.d("Zenvevan-Base","Admob Fullscreen Ads does not loaded");
                    }
                }
            });
        }
    }

    public static String getBundleId() {
        Log.d("Zenvevan-Base","getBundleId");
        return ac.getPackageName();
    }

    /**
     * Reads the value on the UI thread and blocks the caller until it arrives, using "---" as a
     * marker for no answer yet. A missing key yields "", which differs from the marker, so the
     * loop ends and returns "".
     */
    public static String getBundleString(final String _id) {
        final Object lock = new Object();
        final String[] ret = {"---"};
        // Read the value on the UI thread and wait until it has been delivered
        while("---".equals(ret[0]))   {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ret[0] = ac.getMetaDataString(_id,"");
                    synchronized (lock) { lock.notifyAll(); }
                }
            });
            try {
                // If the runnable finishes before this wait begins, its notify is missed; the
                // one-second timeout lets the loop re-check ret instead of blocking indefinitely.
                synchronized (lock) { lock.wait(1000); }
            } catch ( Exception e) {}
        }
        return ret[0];
    }
    public static boolean getBundleBoolean(String _id) {
        return ac.getMetaDataBoolean(_id, false);
    }

    // --------------------------
    // Local nofitication
    public static native void giveCoins(int _coins);
    public static native void notifyLoginFacebook();
    // Request codes of the local notifications still scheduled
    private static Vector<Integer> localNotificationCodes = new Vector<Integer>();
    // Schedule a local nofitication
    public static void showLocalNotification(String msgBody, int delay, int requestCode)
    {
        // Schedules a broadcast to LocalNotificationReceiver delay seconds from now. RTC_WAKEUP
        // wakes the device to deliver it. Reusing a request code replaces the earlier alarm and,
        // through FLAG_UPDATE_CURRENT, its message: for example, delay 3600 with code 5 fires in
        // one hour, and a second call with code 5 supersedes the first.
        Log.d("Zenvevan-Base", "a local push was scheduled msg after " + delay+"s :"+msgBody);
        PendingIntent sender = getPendingIntent(msgBody, requestCode);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delay);
        AlarmManager am = (AlarmManager)ac.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        if(!localNotificationCodes.contains(requestCode)) localNotificationCodes.add(requestCode);
    }

    public static void cancelAllLocalNotification()
    {
        // Iterates over a copy because cancelLocalNotification removes codes from the shared
        // vector during the loop, which would otherwise throw ConcurrentModificationException.
        for(Integer code: new Vector<Integer>(localNotificationCodes)) cancelLocalNotification(code);
    }

    public static void cancelLocalNotification(int requestCode)
    {
        // A null message still matches the scheduled alarm, because PendingIntent matching ignores
        // extras and compares the component and request code.
        PendingIntent sender = getPendingIntent(null, requestCode);
        AlarmManager am = (AlarmManager)ac.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        // Integer.valueOf makes this remove the code as a value rather than the element at index
        // requestCode.
        localNotificationCodes.remove(Integer.valueOf(requestCode));
    }

    private static PendingIntent getPendingIntent(String msgBody, int requestCode) {
        Intent i = new Intent(ac.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", requestCode);
        i.putExtra("message", msgBody);
        return PendingIntent.getBroadcast(ac, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setPushLanguage(String lang)
    {
        GCMRegistrar.setLanguage(ac, lang);
    }

    // Unlock achievement
    public static void unlockAchievement(final String key) {
        Log.d("Zenvevan-Base", "Unlock achievement 1 " + key );

        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(ac.mGoogleApiClient==null) Log.d("Zenvevan-Base", "Unlock achievement is null");
                else if(!ac.mGoogleApiClient.isConnected()) Log.d("Zenvevan-Base", "Unlock achievement is not connected");
                if( ac.mGoogleApiClient!=null && ac.mGoogleApiClient.isConnected() )
                {
                    Log.d("Zenvevan-Base", "Unlock achievement 2 " + key );
                    Games.Achievements.unlock(ac.mGoogleApiClient, key);
                }
            }
        });

    }
}
