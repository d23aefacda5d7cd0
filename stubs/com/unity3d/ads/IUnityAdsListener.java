package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): what UnityAds tells about a
 * placement.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId);
}
