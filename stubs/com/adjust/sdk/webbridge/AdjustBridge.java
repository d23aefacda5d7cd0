package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

/**
 * Stand-in for the Adjust web bridge (an attribution service, not rebuilt here): it registers a
 * JavaScript interface named "AdjustBridge" on the WebView and sends nothing anywhere.
 */
public final class AdjustBridge {
    private AdjustBridge() {
    }

    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        AdjustBridge bridge = new AdjustBridge();
        webView.addJavascriptInterface(bridge, "AdjustBridge");
        return bridge;
    }
}
