/*
 * Holds process-wide static ad state and wraps the Unity Ads SDK for the activities. isAdsVisible
 * acts as the master switch: while it is false, initializeUnityAds does nothing, showBannerAds
 * returns null and showVideosAds finishes the caller at once. LkexpPreviewActivity sets it to
 * false when a scheme link carries a query. As placements become ready, UnityAdslistener fills the
 * ready flags on the UI thread, keyed by the same placement names held in the string fields.
 * showBannerAds hands the banner back so its caller can destroy it later.
 */
package com.nordatra.expplaki;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.core.misc.Utilities;

public class LkexpUtilityUnity {
    /**
     * Read before any SDK call in each of the three methods below.
     */
    public static Boolean isAdsVisible = true;
    public static String unityGameID = "YOUR_UNITY_GAME_ID";
    public static Boolean testMode = false;
    /**
     * Placement names passed to the SDK; they match the case labels in UnityAdslistener.
     */
    public static String bannerAds = "banner";
    public static String videoAds = "video";
    public static String rewardedVideo = "rewardedVideo";
    public static Boolean isBannerReady = false;
    public static Boolean isVideoReady = false;
    public static Boolean isRewardedVideoReady = false;
    /**
     * Query of the last scheme link handled by LkexpPreviewActivity; empty until one arrives.
     */
    public static String myurldata = "";
    public static void initializeUnityAds(Activity activity) {
        if (isAdsVisible) {
            // Adding the listener before initialize lets it catch ready callbacks from start-up;
            // each call registers another listener.
            UnityAds.addListener(new UnityAdslistener());
            try {
                // Any exception from initialize is caught and ignored, so a failed start-up is
                // silent.
                UnityAds.initialize(activity, unityGameID, testMode);
            } catch (Exception e) {
            }
        }
    }

    public static BannerView showBannerAds(Activity activity, RelativeLayout relativeLayout) {
        if (isAdsVisible) {
            try {
                BannerView bannerView = new BannerView(activity, bannerAds, new UnityBannerSize(320, 50));
                bannerView.setListener(new UnityBannerListener());
                // Clearing the container first keeps a single banner in it when this is called
                // again for the same layout.
                relativeLayout.removeAllViews();
                relativeLayout.addView(bannerView);
                bannerView.load();
                return bannerView;
            } catch (Exception e) {
                // Callers must null-check the result, since it is null both here and when ads are
                // off.
                return null;
            }
        } else return null;
    }

    /**
     * Every path ends by finishing the activity. It finishes at once when ads are off or no
     * placement is ready, otherwise after the ad finishes or errors. A rewarded video is preferred
     * over a plain video. The listener this call registers is removed once it is done.
     */
    public static void showVideosAds(final Activity activity) {
        if (isAdsVisible) {
            final IUnityAdsListener listener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {

                }

                @Override
                public void onUnityAdsStart(String s) {

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    // The listener is global, so removing it first keeps a later ad on another
                    // screen from finishing this activity again.
                    UnityAds.removeListener(this);
                    activity.finish();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    UnityAds.removeListener(this);
                    activity.finish();
                }
            };
            UnityAds.addListener(listener);
            // Readiness is asked of the SDK directly rather than taken from the static flags.
            if (UnityAds.isReady(rewardedVideo)) {
                UnityAds.show(activity, rewardedVideo);
            } else if (UnityAds.isReady(videoAds)) {
                UnityAds.show(activity, videoAds);
            } else {
                // No ad is shown, so this listener would never fire and is removed here.
                UnityAds.removeListener(listener);
                activity.finish();
            }
        } else activity.finish();
    }

    public static class UnityAdslistener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            // Posting to the UI thread means the flags are always written there.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Placement ids other than these three are ignored.
                    switch (placementId) {
                        case "video":
                            isVideoReady = true;
                            break;
                        case "rewardedVideo":
                            isRewardedVideoReady = true;
                            break;
                        case "banner":
                            isBannerReady = true;
                            break;

                    }

                }
            });

        }

        /**
         * Start, finish and error are ignored; this listener only tracks readiness.
         */
        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {

        }
    }

    /**
     * Every callback is empty, so load failures, clicks and leaving the app have no effect here.
     */
    public static class UnityBannerListener implements BannerView.IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {

        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {

        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {

        }
    }
}
