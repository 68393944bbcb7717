/* Stand-in for Soomla's Google Play billing service: nothing here buys. */
package com.soomla.store.billing.google;

public class GooglePlayIabService {
    public static boolean AllowAndroidTestPurchases = false;
}
