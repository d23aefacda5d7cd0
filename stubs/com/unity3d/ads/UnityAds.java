package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): no ad network is reached. It
 * keeps its listeners and tells them what each call implies: after initialize every placement is
 * ready, and show() starts the ad and completes it at once; show() before initialize is an error.
 */
public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            if (!initialized) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
            } else {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        }
    }
}
