/*
 * Stand-in for the Appodeal ad SDK's native ad: the stand-in SDK shows no ad content.
 */
package com.appodeal.ads;

public class NativeAd {
}
