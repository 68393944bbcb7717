/* Stand-in for Soomla's store configuration. */
package com.soomla;

public class SoomlaConfig {
    public static boolean logDebug = false;
}
