/*
 * Tests the player screen, which fetches a video's stream list through VimeoExtractor, plays the
 * stream in a VideoView, shows an error toast and closes when there is no stream or the fetch
 * fails, and with ads on shows a banner and a rewarded ad on back. setUp starts an HttpServer on a
 * free loopback port and points the extractor at it through a system property, so the video number
 * in each link selects the server's answer. tearDown stops the server and clears the property. Ads
 * start off, and only the two ad tests turn them on.
 */
package com.nordatra.expplaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import vimeoextractor.VimeoExtractor;

@RunWith(RobolectricTestRunner.class)
public class LkexpViewActivityTest {
    private HttpServer server;

    /** Serves player configs on this machine: video 1 has streams, 2 has none, 3 is an HTTP error. */
    @Before
    public void setUp() throws Exception {
        LkexpUtilityUnity.myurldata = "";
        LkexpUtilityUnity.isAdsVisible = false;
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only video 1's config lists a progressive stream; every other path gets an empty
            // list, and video 3's path is also answered with status 500.
            String body = path.equals("/video/1/config")
                    ? "{\"request\":{\"files\":{\"progressive\":[{\"quality\":\"360p\",\"url\":\"http://media.example/1-360.mp4\"}]}}}"
                    : "{\"request\":{\"files\":{\"progressive\":[]}}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The response length is the body's UTF-8 byte count, matching exactly what is written
            // next.
            exchange.sendResponseHeaders(path.equals("/video/3/config") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(VimeoExtractor.HOST_PROPERTY, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(VimeoExtractor.HOST_PROPERTY);
        // The catalogue started by the ads test may leave a thumbnail load running.
        Glide.tearDown();
    }

    private static LkexpViewActivity play(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LkexpViewActivity.class)
                .putExtra("vimeo", link)
                .putExtra("title", "Forest Walk");
        // Sends the same "vimeo" and "title" extras the catalogue sends when a thumbnail is
        // tapped.
        return Robolectric.buildActivity(LkexpViewActivity.class, intent).setup().get();
    }

    @Test
    public void theFetchedStreamPlaysUnderTheTitleAndBackClickCloses() throws InterruptedException {
        LkexpViewActivity activity = play("https://vimeo.com/1");
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertEquals("Forest Walk", ((TextView) activity.findViewById(R.id.videotitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.LkexpvimeoPlayer));

        // The loading dialog stays up during the fetch and is dismissed once playback of the 360p
        // stream has started.
        Looping.runUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals("http://media.example/1-360.mp4", video.getVideoURIString());
        assertFalse(progress.isShowing());

        // With ads off, the on-screen back button finishes the screen at once.
        activity.findViewById(R.id.backclick).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoWithoutStreamsShowsTheErrorAndCloses() throws InterruptedException {
        LkexpViewActivity activity = play("https://vimeo.com/2");
        // An empty stream list leads to the video_error toast and the screen finishing.
        Looping.runUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFetchShowsTheErrorAndCloses() throws InterruptedException {
        LkexpViewActivity activity = play("https://vimeo.com/3");
        Looping.runUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.video_error), ShadowToast.getTextOfLatestToast());
        // On a failed fetch the loading dialog is dismissed as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withAdsOnABannerShowsAndBackClosesAfterTheVideoAd() throws InterruptedException {
        LkexpUtilityUnity.isAdsVisible = true;
        // The catalogue initialises the ads.
        Robolectric.buildActivity(LkexpMainActivity.class).setup();
        List<String> started = new ArrayList<>();
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                started.add(placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            }
        });

        LkexpViewActivity activity = play("https://vimeo.com/1");
        assertTrue(((ViewGroup) activity.findViewById(R.id.bottomBanner)).getChildAt(0) instanceof BannerView);
        activity.onBackPressed();
        // Back shows the rewarded placement exactly once, and the screen finishes because the ad
        // completes as soon as it starts.
        assertEquals(List.of(LkexpUtilityUnity.rewardedVideo), started);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedVideoScreenIsNotKeptByTheAdFlow() throws InterruptedException {
        LkexpUtilityUnity.isAdsVisible = true;
        // No title extra is given, since this test only concerns what is left holding the screen
        // after it closes.
        ActivityController<LkexpViewActivity> controller = Robolectric.buildActivity(LkexpViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LkexpViewActivity.class).putExtra("vimeo", "https://vimeo.com/1"));
        LkexpViewActivity activity = controller.setup().get();
        // Waits for the fetch to end so no dialog or pending work is still open when back runs the
        // ad flow.
        Looping.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Once the strong references are dropped, only the weak reference remains, so the closed
        // screen can be collected unless something else still holds it.
        WeakReference<LkexpViewActivity> closed = new WeakReference<>(activity);
        activity = null;
        controller = null;
        // Robolectric itself keeps the last dialogs shown, and they hold their activity.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        // Collects repeatedly until the activity is gone; if anything keeps it reachable,
        // Looping's time limit fails the test.
        Looping.runUntil(() -> {
            System.gc();
            return closed.get() == null;
        });
    }
}
