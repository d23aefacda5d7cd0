package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): why a banner failed to load.
 * The stand-in's banners never fail, so it carries nothing.
 */
public class BannerErrorInfo {
}
