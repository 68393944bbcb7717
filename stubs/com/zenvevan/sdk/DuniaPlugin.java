/* Stand-in for Zenvevan's Dunia payment plug-in. */
package com.zenvevan.sdk;

public class DuniaPlugin extends PaymentPlugin { }
