/* Stand-in for Google+: its API and sign-in scope names. */
package com.google.android.gms.plus;

public class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
