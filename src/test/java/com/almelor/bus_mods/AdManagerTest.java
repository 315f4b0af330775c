/*
 * Checks AdManager's static ad logic under Robolectric: how often an interstitial is tried, the
 * order IronSource, then Appodeal, then Unity, the Unity ready flags, and native ad insertion. The
 * ad classes expose static state that each test sets to decide which ads are available. Callbacks
 * after a shown ad are posted to the main looper, so tests idle to deliver them, while a skipped
 * or empty attempt finishes at once.
 */
package com.almelor.bus_mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private int finished;
    /**
     * Counts every finished callback. A lambda works because onFinished is AdCallback's only
     * abstract method.
     */
    private final AdManager.AdCallback callback = () -> finished++;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdManager and the ad classes keep static state across tests, so every field is reset
        // before each one.
        AdManager.interstitialCounter = 0;
        AdManager.unityInterstitialReady = false;
        AdManager.unityRewardedReady = false;
        IronSource.hasInterstitial = false;
        IronSource.hasRewardedVideo = false;
        Appodeal.loadedTypes.clear();
        Appodeal.nativeAds.clear();
        UnityAds.loadedPlacements.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialIsTriedOnEveryOtherCall() {
        // With the counter starting at 0, odd calls skip the ad and even calls try it. Call 1
        // skips, call 2 shows the held IronSource ad, and call 4 finds nothing and finishes at
        // once.
        IronSource.hasInterstitial = true;
        AdManager.showInterstitial(activity, callback);
        assertEquals("skip: at once", 1, finished);
        assertTrue(IronSource.hasInterstitial);

        AdManager.showInterstitial(activity, callback);
        assertFalse("try: the ad is shown", IronSource.hasInterstitial);
        idle();
        assertEquals(2, finished);

        AdManager.showInterstitial(activity, callback);
        assertEquals(3, finished);
        AdManager.showInterstitial(activity, callback);
        assertEquals("try with no ad held: at once", 4, finished);
    }

    @Test
    public void interstitialTriesIronSourceThenAppodealThenUnity() {
        IronSource.hasInterstitial = true;
        Appodeal.loadedTypes.add(Appodeal.INTERSTITIAL);
        UnityAds.loadedPlacements.add(AdManager.interstitialPlacementId);
        AdManager.unityInterstitialReady = true;

        for (int shown = 1; shown <= 3; shown++) {
            // Setting the counter to 1 before each call makes that call a try rather than a skip.
            AdManager.interstitialCounter = 1;
            AdManager.showInterstitial(activity, callback);
            assertEquals("waits for the close", shown - 1, finished);
            idle();
            assertEquals(shown, finished);
            // Each pass uses up the first network still holding an ad: pass 1 takes IronSource,
            // pass 2 Appodeal, pass 3 Unity. So Appodeal stays loaded only after pass 1, and
            // Unity's placement only after passes 1 and 2.
            assertEquals(shown < 2, Appodeal.isLoaded(Appodeal.INTERSTITIAL));
            assertEquals(shown < 3, UnityAds.loadedPlacements.contains(AdManager.interstitialPlacementId));
            assertFalse(IronSource.hasInterstitial);
        }
        // Showing the Unity ad starts a reload, which finds no loaded placement and clears the
        // ready flag.
        assertFalse("the reload after the show finds none", AdManager.unityInterstitialReady);

        AdManager.interstitialCounter = 1;
        AdManager.showInterstitial(activity, callback);
        // With no network holding an ad, the callback runs during the call and nothing more is
        // posted.
        assertEquals("none held: at once", 4, finished);
        idle();
        assertEquals(4, finished);
    }

    @Test
    public void unityShowFailureStillFinishes() {
        // Unity is flagged ready but its placement is not loaded, so the show fails; the callback
        // still comes, but only after idling.
        AdManager.interstitialCounter = 1;
        AdManager.unityInterstitialReady = true;
        AdManager.showInterstitial(activity, callback);
        assertEquals(0, finished);
        idle();
        assertEquals(1, finished);
    }

    @Test
    public void rewardedVideoTriesIronSourceThenAppodealThenUnity() {
        IronSource.hasRewardedVideo = true;
        Appodeal.loadedTypes.add(Appodeal.REWARDED_VIDEO);
        UnityAds.loadedPlacements.add(AdManager.rewardedPlacementId);
        AdManager.unityRewardedReady = true;

        for (int shown = 1; shown <= 3; shown++) {
            // Unlike the interstitial calls, no call is skipped here: each one uses up the next
            // network's ad.
            AdManager.showRewardedVideo(activity, callback);
            assertEquals("waits for the close", shown - 1, finished);
            idle();
            assertEquals(shown, finished);
            assertEquals(shown < 2, Appodeal.isLoaded(Appodeal.REWARDED_VIDEO));
            assertEquals(shown < 3, UnityAds.loadedPlacements.contains(AdManager.rewardedPlacementId));
            assertFalse(IronSource.hasRewardedVideo);
        }
        assertFalse(AdManager.unityRewardedReady);

        AdManager.showRewardedVideo(activity, callback);
        assertEquals("none held: at once", 4, finished);
        idle();
        assertEquals(4, finished);
    }

    @Test
    public void unityReadyFlagsFollowTheLastLoad() {
        UnityAds.loadedPlacements.add(AdManager.interstitialPlacementId);
        UnityAds.loadedPlacements.add(AdManager.rewardedPlacementId);
        // Once the looper delivers the load results, each Unity ready flag matches whether its
        // placement is loaded.
        AdManager.loadAds();
        idle();
        assertTrue(AdManager.unityInterstitialReady);
        assertTrue(AdManager.unityRewardedReady);

        UnityAds.loadedPlacements.clear();
        // Each load refreshes only its own flag: reloading the interstitial clears that flag,
        // while the rewarded flag keeps its earlier true.
        AdManager.loadUnityInterstitial();
        idle();
        assertFalse(AdManager.unityInterstitialReady);
        assertTrue(AdManager.unityRewardedReady);
        AdManager.loadUnityRewarded();
        idle();
        assertFalse(AdManager.unityRewardedReady);
    }

    @Test
    public void nativeAdIsAddedOnlyWhenOneLoads() {
        // A load with no native ad available leaves the container empty.
        NativeAdViewContentStream container = new NativeAdViewContentStream(activity, (AttributeSet) null);
        AdManager.loadNativeAd(activity, container);
        idle();
        assertEquals(0, container.getChildCount());

        // One available native ad yields one child view of the same stream type, and AdManager
        // keeps the ad in its nativeAds list.
        Appodeal.nativeAds.add(new NativeAd());
        AdManager.loadNativeAd(activity, container);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdViewContentStream);
        assertEquals(1, AdManager.nativeAds.size());
    }
}
