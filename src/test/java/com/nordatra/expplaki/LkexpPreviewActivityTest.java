/*
 * Tests the launcher screen, which checks for a network, shows a retry panel when the check fails
 * and otherwise loads a content page in a WebView whose app-scheme links hand off to the
 * catalogue. setUp removes the active network so the real check always fails, which makes the
 * retry panel the settled state that launch() waits for. Tests that need the page call passCheck,
 * which runs the check task's result step with true directly instead of running the check.
 * launch() also asserts that the manifest's launcher activity is this screen.
 */
package com.nordatra.expplaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LkexpPreviewActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static hand-off fields so a link or ad setting from another test class cannot
        // affect these results.
        LkexpUtilityUnity.myurldata = "";
        LkexpUtilityUnity.isAdsVisible = true;
        // No connected network: the check fails whatever this machine's name lookups do.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private LkexpPreviewActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest names a different launcher activity.
        assertEquals(LkexpPreviewActivity.class.getName(), launcher.getComponent().getClassName());
        LkexpPreviewActivity activity = Robolectric.buildActivity(LkexpPreviewActivity.class, launcher).setup().get();
        View checkclick = activity.findViewById(R.id.checkclick);
        // The retry panel appears only after the network check finishes off the main thread.
        Looping.runUntil(() -> checkclick.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The check passes: its true branch loads the page. */
    private WebView passCheck(LkexpPreviewActivity activity) {
        // Only the result step of Checknet runs here, so the page loads without any network
        // lookup.
        activity.new Checknet().onPostExecute(true);
        return activity.findViewById(R.id.lkexpwebview);
    }

    @Test
    public void withoutNetworkTheRetryPanelShowsAndRetryChecksAgain() throws InterruptedException {
        LkexpPreviewActivity activity = launch();
        View web = activity.findViewById(R.id.lkexpwebview);
        View checkclick = activity.findViewById(R.id.checkclick);
        assertEquals(View.GONE, web.getVisibility());

        // The two views are first set to the opposite state, so the assertions can only pass if
        // the retry runs the check again and its failure restores the panel.
        web.setVisibility(View.VISIBLE);
        checkclick.setVisibility(View.GONE);
        activity.findViewById(R.id.retryclick).performClick();
        Looping.runUntil(() -> checkclick.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void aPassedCheckLoadsTheContentPageWithTheDeviceIdAndBackDoesNothing() throws InterruptedException {
        LkexpPreviewActivity activity = launch();
        WebView web = passCheck(activity);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkclick).getVisibility());
        // loadpage appends Settings.Secure.ANDROID_ID after the '?', and the page gets a
        // JavaScript interface named AdjustBridge.
        assertEquals("https://content.example/com.nordatra.expplaki.html?", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("AdjustBridge"));

        // Once a device id is stored, calling loadpage again loads the page with that id appended.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        activity.loadpage();
        assertEquals("https://content.example/com.nordatra.expplaki.html?a1b2c3", shadowOf(web).getLastLoadedUrl());

        // Back is swallowed on this screen: the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAppSchemeLinkKeepsItsQueryTurnsAdsOffAndOpensTheCatalogue() throws InterruptedException {
        LkexpPreviewActivity activity = launch();
        WebView web = passCheck(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "expplaki://open?https://videos.example/page?sName=Fun";

        // Returning true means the WebView does not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        // Everything after the first '?' is kept as the stored link, including the inner '?' and
        // the sName parameter.
        assertEquals("https://videos.example/page?sName=Fun", LkexpUtilityUnity.myurldata);
        assertFalse(LkexpUtilityUnity.isAdsVisible);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The catalogue is started by a VIEW intent carrying the whole link, which resolves to
        // LkexpMainActivity through an intent filter rather than by naming the class; the preview
        // screen then finishes.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
        assertEquals(LkexpMainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppSchemeLinkWithoutQueryChangesNothingAndOtherLinksStayInTheWebView() throws InterruptedException {
        LkexpPreviewActivity activity = launch();
        WebView web = passCheck(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Any other link returns false, so it loads in the WebView and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://other.example/page?x=1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // An app-scheme link without a query is still consumed and still starts the catalogue, but
        // neither static field changes.
        assertTrue(client.shouldOverrideUrlLoading(web, "expplaki://open"));
        assertEquals("", LkexpUtilityUnity.myurldata);
        assertTrue(LkexpUtilityUnity.isAdsVisible);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
