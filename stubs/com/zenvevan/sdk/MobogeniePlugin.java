/* Stand-in for Zenvevan's Mobogenie payment plug-in. */
package com.zenvevan.sdk;

public class MobogeniePlugin extends PaymentPlugin { }
