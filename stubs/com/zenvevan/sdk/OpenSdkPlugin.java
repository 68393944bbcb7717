/* Stand-in for Zenvevan's OpenSdk payment plug-in. */
package com.zenvevan.sdk;

public class OpenSdkPlugin extends PaymentPlugin { }
