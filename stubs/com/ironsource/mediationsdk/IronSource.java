/*
 * Stand-in for the IronSource ad SDK, which no registry here serves. There is no ad network, so it
 * holds no ad: only a test's own call sets hasInterstitial or hasRewardedVideo. Callbacks arrive
 * later on the main looper, to the listener set when they are delivered.
 */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public static boolean hasInterstitial;
    public static boolean hasRewardedVideo;

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInterstitialReady() {
        return hasInterstitial;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        later(() -> {
            if (interstitialListener == null) return;
            if (hasInterstitial) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
            }
        });
    }

    /**
     * placementName is ignored here; IronSource uses it to pick the placement's settings.
     */
    public static void showInterstitial(String placementName) {
        boolean shown = hasInterstitial;
        hasInterstitial = false;
        later(() -> {
            if (interstitialListener == null) return;
            // The ad closes in the same task that opens it, where IronSource waits for the user to
            // close it.
            if (shown) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            } else {
                interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return hasRewardedVideo;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        later(() -> {
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(hasRewardedVideo);
            }
        });
    }

    public static void showRewardedVideo(String placementName) {
        boolean shown = hasRewardedVideo;
        hasRewardedVideo = false;
        later(() -> {
            if (rewardedVideoListener == null) return;
            // Unlike IronSource, a shown video never reports onRewardedVideoAdStarted,
            // onRewardedVideoAdEnded or onRewardedVideoAdRewarded; it opens and closes at once.
            if (shown) {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdClosed();
            } else {
                rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            }
        });
    }
}
