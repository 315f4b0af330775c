/*
 * Stand-in for the Appodeal ad SDK, which no registry here serves. There is no ad network, so it
 * holds no ad: only a test's own call adds to loadedTypes or nativeAds. Callbacks arrive later on
 * the main looper, to the callbacks set when they are delivered.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Appodeal {

    public static final int INTERSTITIAL = 1;
    public static final int REWARDED_VIDEO = 2;
    public static final int NATIVE = 4;

    /** The ad types that hold a full-screen ad. */
    public static final Set<Integer> loadedTypes = new HashSet<>();
    /** The native ads held, handed out by getNativeAds. */
    public static final List<NativeAd> nativeAds = new ArrayList<>();

    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static NativeCallbacks nativeCallbacks;

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isLoaded(int adType) {
        return loadedTypes.contains(adType);
    }

    /**
     * Returns nothing here, while Appodeal's own show returns whether the ad will be shown.
     */
    public static void show(Activity activity, int adType) {
        boolean shown = loadedTypes.remove(adType);
        later(() -> {
            if (adType == INTERSTITIAL && interstitialCallbacks != null) {
                if (shown) {
                    interstitialCallbacks.onInterstitialShown();
                    interstitialCallbacks.onInterstitialClosed();
                } else {
                    interstitialCallbacks.onInterstitialShowFailed();
                }
            } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
                // A shown video never calls onRewardedVideoFinished here, though Appodeal reports
                // a finished view before closing; onRewardedVideoClosed still passes true.
                if (shown) {
                    rewardedVideoCallbacks.onRewardedVideoShown();
                    rewardedVideoCallbacks.onRewardedVideoClosed(true);
                } else {
                    rewardedVideoCallbacks.onRewardedVideoShowFailed();
                }
            }
        });
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    /**
     * Nothing caches by itself here, so there is nothing to turn on or off.
     */
    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    /**
     * Only native ads are asked for by cache; the native callbacks hear whether one is held.
     */
    public static void cache(Activity activity, int adTypes) {
        later(() -> {
            if ((adTypes & NATIVE) == 0 || nativeCallbacks == null) return;
            if (nativeAds.isEmpty()) {
                nativeCallbacks.onNativeFailedToLoad();
            } else {
                nativeCallbacks.onNativeLoaded();
            }
        });
    }

    /**
     * Hands out up to count of the held native ads; each is handed out once.
     */
    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> handedOut = new ArrayList<>();
        while (handedOut.size() < count && !nativeAds.isEmpty()) {
            handedOut.add(nativeAds.remove(0));
        }
        return handedOut;
    }
}
