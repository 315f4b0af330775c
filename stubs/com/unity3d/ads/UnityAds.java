/*
 * Stand-in for the Unity Ads SDK, which no registry here serves. There is no ad network, so it
 * holds no ad: only a test's own call adds a placement to loadedPlacements. Callbacks arrive later
 * on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    /**
     * Each enum holds one constant here; the Unity Ads enums have more, such as SKIPPED for
     * completion.
     */
    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    /** The placements that hold an ad. */
    public static final Set<String> loadedPlacements = new HashSet<>();

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        later(() -> {
            if (loadedPlacements.contains(placementId)) {
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No ad to load");
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        boolean shown = loadedPlacements.remove(placementId);
        later(() -> {
            if (shown) {
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            } else {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad to show");
            }
        });
    }
}
