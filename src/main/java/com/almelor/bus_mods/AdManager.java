/*
 * Shows full-screen ads by trying IronSource, then Appodeal, then Unity Ads, and reports back
 * through AdCallback when the ad closes or fails, or at once when no network has one ready.
 * Interstitials are throttled by a static counter, while rewarded videos are attempted on every
 * call. Unity readiness is held in two static flags that only the load listeners set, so loadAds
 * should run before the first show to prime Unity and IronSource. The Unity and IronSource show
 * paths request the next ad when they end. Native ads are cached separately through Appodeal and
 * added to a container view supplied by the caller.
 */
package com.almelor.bus_mods;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    // An interstitial is attempted only on every other call
    public static int interstitialCounter;

    /**
     * The same placement id is passed to UnityAds.load and UnityAds.show, so a show finds the ad
     * that its load prepared.
     */
    public static String interstitialPlacementId = "Interstitial_Android";
    public static String rewardedPlacementId = "Rewarded_Android";

    /**
     * Only the Unity load listeners below set these flags; the show methods read them to decide
     * whether to fall through to Unity.
     */
    public static boolean unityInterstitialReady = false;
    public static boolean unityRewardedReady = false;

    /**
     * Replaced with an empty list on each loadNativeAd call, then with the ads Appodeal returns
     * when one loads.
     */
    public static List<NativeAd> nativeAds;

    /**
     * Continuation for the caller: it runs after the ad closes, after a failure, or immediately
     * when no ad is shown.
     */
    public interface AdCallback {
        void onFinished();
    }

    /**
     * Context must be an Activity whenever the Appodeal or Unity branch is reached, because it is
     * cast for their show calls.
     */
    public static void showInterstitial(Context context, AdCallback callback) {
        // Trace from 0: the first call takes the else branch, runs the callback and sets the
        // counter to 1. The second call resets it to 0 and tries the networks. The third call
        // skips again.
        if (interstitialCounter == 1) {
            interstitialCounter = 0;

            // IronSource is tried first. Its listener is registered right after the show request
            // and runs the callback on close or show failure, then loads the next interstitial.
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial("DefaultInterstitial");
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        callback.onFinished();
                        IronSource.loadInterstitial();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        callback.onFinished();
                        IronSource.loadInterstitial();
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }
                });
            } else if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show((Activity) context, Appodeal.INTERSTITIAL);
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean isPrecache) {
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                        callback.onFinished();
                    }

                    @Override
                    public void onInterstitialShowFailed() {
                    }

                    @Override
                    public void onInterstitialShown() {
                    }

                    @Override
                    public void onInterstitialClicked() {

                    }

                    @Override
                    public void onInterstitialClosed() {
                        callback.onFinished();
                    }

                    @Override
                    public void onInterstitialExpired() {
                    }
                });
            } else if (unityInterstitialReady) {
                UnityAds.show((Activity) context, interstitialPlacementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        callback.onFinished();
                        loadUnityInterstitial();
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {

                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        callback.onFinished();
                        loadUnityInterstitial();
                    }
                });
            } else {
                // No network has an interstitial ready, so the caller continues at once and an
                // IronSource load is requested for a later call.
                callback.onFinished();
                IronSource.loadInterstitial();
            }
        } else {
            // Skipped turn: the caller continues without any ad.
            callback.onFinished();
            interstitialCounter++;
        }
    }

    /**
     * Uses the same network order as showInterstitial, but with no counter. The callback runs on
     * close or show failure and receives no reward information.
     */
    public static void showRewardedVideo(Context context, AdCallback callback) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo("DefaultRewardedVideo");
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    callback.onFinished();
                    IronSource.loadRewardedVideo();
                }

                @Override
                public void onRewardedVideoAdStarted() {
                }

                @Override
                public void onRewardedVideoAdEnded() {
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    callback.onFinished();
                    IronSource.loadRewardedVideo();
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                }
            });
        } else if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show((Activity) context, Appodeal.REWARDED_VIDEO);
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded(boolean isPrecache) {
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                }

                @Override
                public void onRewardedVideoShowFailed() {
                    callback.onFinished();
                }

                @Override
                public void onRewardedVideoShown() {
                }

                @Override
                public void onRewardedVideoFinished(double amount, String name) {
                }

                @Override
                public void onRewardedVideoClosed(boolean finished) {
                    callback.onFinished();
                }

                @Override
                public void onRewardedVideoExpired() {
                }

                @Override
                public void onRewardedVideoClicked() {
                }
            });
        } else if (unityRewardedReady) {
            UnityAds.show((Activity) context, rewardedPlacementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    callback.onFinished();
                    loadUnityRewarded();
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {

                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    callback.onFinished();
                    loadUnityRewarded();
                }
            });
        } else {
            // Nothing is ready, so the caller continues immediately; unlike the interstitial path,
            // no load is requested here.
            callback.onFinished();
        }
    }

    /**
     * Starts Unity loads for both placements, which set the readiness flags asynchronously, and
     * asks IronSource to load both formats.
     */
    public static void loadAds() {
        loadUnityInterstitial();
        loadUnityRewarded();

        IronSource.loadInterstitial();
        IronSource.loadRewardedVideo();
    }

    /**
     * Turns off Appodeal native auto-caching and requests one cache; context must be an Activity.
     * When a native ad loads, the callback takes one ad and adds a content-stream view for it to
     * container. A failed load leaves container untouched.
     */
    public static void loadNativeAd(Context context, NativeAdViewContentStream container) {
        nativeAds = new ArrayList<>();
        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        Appodeal.cache((Activity) context, Appodeal.NATIVE);
        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeLoaded() {
                // Asks Appodeal for a single ad; get(0) expects at least one to be returned.
                nativeAds = Appodeal.getNativeAds(1);
                NativeAdViewContentStream adView = new NativeAdViewContentStream(context, nativeAds.get(0));
                container.addView(adView);
            }

            @Override
            public void onNativeFailedToLoad() {

            }

            @Override
            public void onNativeShown(NativeAd nativeAd) {

            }

            @Override
            public void onNativeShowFailed(NativeAd nativeAd) {

            }

            @Override
            public void onNativeClicked(NativeAd nativeAd) {

            }

            @Override
            public void onNativeExpired() {

            }
        });
    }

    /**
     * Starts an asynchronous Unity load. The flag becomes true on success and false on failure,
     * and keeps its previous value until one of those arrives.
     */
    public static void loadUnityInterstitial() {
        UnityAds.load(interstitialPlacementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                unityInterstitialReady = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityInterstitialReady = false;
            }
        });
    }

    /**
     * Same as loadUnityInterstitial, but for the rewarded placement and its flag.
     */
    public static void loadUnityRewarded() {
        UnityAds.load(rewardedPlacementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                unityRewardedReady = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityRewardedReady = false;
            }
        });
    }
}
