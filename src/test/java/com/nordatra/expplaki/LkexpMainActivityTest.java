/*
 * Drives the catalogue activity under Robolectric and checks its category lists, video grid,
 * web-content panel, drawer, menu actions, back handling and banner. setUp resets the two static
 * fields on LkexpUtilityUnity, because they live for the whole JVM and one test's link or ad
 * setting would otherwise leak into the next. Every test starts the screen through start(), which
 * waits until the grid has an adapter. The helpers read list cells by position and poll the main
 * looper through Looping.runUntil, because lists fill and thumbnails load only after background
 * work. The web-content test builds its launch intent by running the preview screen's link
 * handling, so it depends on that screen as well.
 */
package com.nordatra.expplaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LkexpMainActivityTest {
    private Application app;
    /**
     * Kept in a field so a test can drive the same activity's lifecycle through pause, stop and
     * destroy after starting it.
     */
    private ActivityController<LkexpMainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the hand-off link and turns ads on so each test begins from the same static
        // state, whatever ran before it.
        LkexpUtilityUnity.myurldata = "";
        LkexpUtilityUnity.isAdsVisible = true;
    }

    /** A thumbnail load still running when a test ends would never finish: the next test starts a fresh Glide. */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * setup() runs create, start and resume, but the grid's adapter may not be attached when it
     * returns, so the grid is polled before any test reads a list.
     */
    private LkexpMainActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(LkexpMainActivity.class, intent).setup();
        LkexpMainActivity activity = controller.get();
        RecyclerView videolist = activity.findViewById(R.id.videolist);
        Looping.runUntil(() -> videolist.getAdapter() != null);
        return activity;
    }

    private LkexpMainActivity start() throws InterruptedException {
        return start(new Intent(app, LkexpMainActivity.class));
    }

    private static View item(LkexpMainActivity activity, int list, int position) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(list);
        // getChildAt counts laid-out child views, not adapter positions, so this only reaches
        // cells that are on screen; position 2, for example, waits for at least three children.
        Looping.runUntil(() -> recyclerView.getChildCount() > position);
        return recyclerView.getChildAt(position);
    }

    /** Runs the drawer's slide, which steps on each frame drawn, until it is open or closed. */
    private static void runDrawerUntil(DrawerLayout drawer, boolean open) throws InterruptedException {
        Looping.runUntil(() -> {
            // With no drawn frames the slide never advances on its own; computeScroll does the
            // step a frame would, and without it the drawer state would never change and the wait
            // would time out.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) == open;
        });
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the category at position carries the highlight; read in the drawer, which is laid out even when closed. */
    private static boolean highlighted(LkexpMainActivity activity, int position) {
        View cell = ((RecyclerView) activity.findViewById(R.id.categorylistmenu)).getChildAt(position);
        // A cell that is not laid out yet counts as not highlighted, so callers that poll with
        // runUntil simply wait for layout.
        return cell != null && cell.findViewById(R.id.bottomview).getVisibility() == View.VISIBLE;
    }

    private static void assertGridShows(LkexpMainActivity activity, int count, String firstTitle) throws InterruptedException {
        RecyclerView videolist = activity.findViewById(R.id.videolist);
        // The item count must match at once; only the first title is polled, since the visible
        // cells are rebound on a later layout pass.
        assertEquals(count, videolist.getAdapter().getItemCount());
        Looping.runUntil(() -> videolist.getChildCount() > 0 && firstTitle.equals(text(videolist.getChildAt(0), R.id.videotitiel)));
    }

    @Test
    public void theCatalogueShowsEveryCategoryAndTheFirstCategorysVideos() throws InterruptedException {
        LkexpMainActivity activity = start();

        // The first dialog shown is the loading dialog; by the time start() returns it must
        // already be dismissed.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        // The bar and the drawer must list the same three categories in the same order.
        for (int list : new int[]{R.id.categorylist, R.id.categorylistmenu}) {
            assertEquals(3, ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount());
            assertEquals("Nature", text(item(activity, list, 0), R.id.categoryname));
        }
        // With nothing picked yet, the first category carries the highlight and no other does.
        assertTrue(highlighted(activity, 0));
        assertFalse(highlighted(activity, 1));
        // The selected name in the bar is drawn in the accent colour.
        assertEquals(app.getColor(R.color.colorAccent),
                ((TextView) item(activity, R.id.categorylist, 0).findViewById(R.id.categoryname)).getCurrentTextColor());
        assertGridShows(activity, 3, "Forest Walk");
        View cell = item(activity, R.id.videolist, 0);
        assertEquals("3:12", text(cell, R.id.duration));
        ImageView thumb = cell.findViewById(R.id.videothumb);
        // Waits for Glide to put a drawable into the thumbnail; tearDown clears Glide afterwards
        // so an unfinished load cannot reach the next test.
        Looping.runUntil(() -> thumb.getDrawable() != null);

        // No web content: both explore cards are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.clickonmore).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exploremore1).getVisibility());
    }

    @Test
    public void pickingACategoryInTheBarOrTheDrawerShowsItsVideos() throws InterruptedException {
        // A link is set before start so the test can check that picking a category hides the web
        // panel and shows the native content.
        LkexpUtilityUnity.myurldata = "https://videos.example/page";
        LkexpMainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.navigation_view);

        drawer.openDrawer(Gravity.START);
        runDrawerUntil(drawer, true);
        // Clicking the third entry in the drawer must also close the drawer, which the next wait
        // relies on.
        item(activity, R.id.categorylistmenu, 2).findViewById(R.id.categoryname).performClick();
        runDrawerUntil(drawer, false);
        assertEquals(View.GONE, activity.findViewById(R.id.webviewcontent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativecontent).getVisibility());
        assertGridShows(activity, 2, "Morning Run");
        Looping.runUntil(() -> highlighted(activity, 2));

        // A pick in the bar moves the single highlight from position 2 to position 1, so the bar
        // and the drawer share one selection.
        item(activity, R.id.categorylist, 1).findViewById(R.id.categoryname).performClick();
        Looping.runUntil(() -> highlighted(activity, 1));
        assertFalse(highlighted(activity, 2));
        assertGridShows(activity, 2, "City Lights");
    }

    @Test
    public void tappingAThumbnailOpensThePlayerUnlessTheEntryHasNoContent() throws InterruptedException {
        LkexpMainActivity activity = start();

        // The third grid entry has no content, so tapping its thumbnail must start nothing.
        item(activity, R.id.videolist, 2).findViewById(R.id.videothumb).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        item(activity, R.id.videolist, 0).findViewById(R.id.videothumb).performClick();
        // The first entry opens LkexpViewActivity with the "vimeo" and "title" extras, the same
        // keys LkexpViewActivityTest.play sends.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LkexpViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://vimeo.com/1000001", started.getStringExtra("vimeo"));
        assertEquals("Forest Walk", started.getStringExtra("title"));
    }

    @Test
    public void handedOnWebContentShowsAtOnceAndBackReturnsToTheGrid() throws InterruptedException {
        // Produces the launch intent the way the app does: the preview screen's check is passed
        // directly, then its WebViewClient handles an app-scheme link, which stores the link's
        // query, turns ads off and starts the catalogue.
        LkexpPreviewActivity preview = Robolectric.buildActivity(LkexpPreviewActivity.class).setup().get();
        preview.new Checknet().onPostExecute(true);
        WebView page = preview.findViewById(R.id.lkexpwebview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "expplaki://open?https://videos.example/page?sName=Fun");
        // The intent the preview screen recorded as started becomes the catalogue's launch intent.
        LkexpMainActivity activity = start(shadowOf(preview).getNextStartedActivity());
        WebView web = activity.findViewById(R.id.webviewcontent);
        View nativecontent = activity.findViewById(R.id.nativecontent);

        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, nativecontent.getVisibility());
        // The page loaded is the part of the link after "open?", and its sName value becomes the
        // title of both explore cards.
        assertEquals("https://videos.example/page?sName=Fun", shadowOf(web).getLastLoadedUrl());
        assertEquals("Fun", ((TextView) activity.findViewById(R.id.exploretitle)).getText().toString());
        assertEquals("Fun", ((TextView) activity.findViewById(R.id.exploretitle1)).getText().toString());
        // Waits until the drawer list is laid out, so the false result below means nothing is
        // highlighted rather than that the cells are missing.
        item(activity, R.id.categorylistmenu, 0);
        assertFalse(highlighted(activity, 0));
        // The hand-off turned ads off: no banner.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomBanner)).getChildCount());

        // Back from web content returns to the grid and re-highlights category 0 instead of
        // quitting.
        activity.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, nativecontent.getVisibility());
        Looping.runUntil(() -> highlighted(activity, 0));
        assertFalse(activity.isFinishing());

        // Each explore card reopens the web content; the back press after each one restores the
        // grid so the next card starts from the same state.
        for (int card : new int[]{R.id.clickonmore, R.id.exploremore1}) {
            activity.findViewById(card).performClick();
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, nativecontent.getVisibility());
            activity.onBackPressed();
        }
    }

    @Test
    public void webContentWithoutSNameIsTitledWithTheAppName() throws InterruptedException {
        LkexpUtilityUnity.myurldata = "https://videos.example/page";
        LkexpMainActivity activity = start();
        // With no sName in the link, the title falls back to the app name, and the explore card
        // shows because a link is set.
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.exploretitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clickonmore).getVisibility());
    }

    @Test
    public void theMenuIconOpensTheDrawer() throws InterruptedException {
        LkexpMainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.navigation_view);
        activity.findViewById(R.id.menuicon).performClick();
        runDrawerUntil(drawer, true);
    }

    @Test
    public void privacyPolicyPrefersChromeAndFallsBackToAnyBrowser() throws InterruptedException {
        LkexpMainActivity activity = start();
        View privacy = activity.findViewById(R.id.privacypolicy);

        // Robolectric records the started intent without checking that anything can handle it, so
        // the first click yields the intent pinned to the named browser package.
        privacy.performClick();
        Intent chrome = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(Uri.parse("https://privacy.example/policy"), chrome.getData());
        assertEquals("com.android.chrome", chrome.getPackage());

        // Without Chrome, a browser takes the link.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        shadowOf(app).checkActivities(true);
        privacy.performClick();
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://privacy.example/policy"), fallback.getData());
        // No package on the retried intent means any browser that handles the link may take it.
        assertNull(fallback.getPackage());
    }

    @Test
    public void shareOffersTheStoreLink() throws InterruptedException {
        LkexpMainActivity activity = start();
        activity.findViewById(R.id.shareclick).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps a plain-text SEND in a chooser; its text is share_app_body followed directly
        // by the store link for the app's package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share_app_body) + "https://play.google.com/store/apps/details?id=com.nordatra.expplaki",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnTheGridAsksBeforeQuitting() throws InterruptedException {
        LkexpMainActivity activity = start();

        // Back on the grid asks for confirmation; the negative button only dismisses the dialog,
        // and the positive button finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.quit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Looping.runUntil(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.runUntil(activity::isFinishing);
    }

    @Test
    public void withAdsOnABannerShowsUntilTheScreenIsDestroyed() throws InterruptedException {
        LkexpMainActivity activity = start();
        ViewGroup bottomBanner = activity.findViewById(R.id.bottomBanner);
        // With ads on, the banner container's first child is the BannerView.
        assertTrue(bottomBanner.getChildAt(0) instanceof BannerView);

        // BannerView.destroy removes the view from its parent, so an empty container after destroy
        // shows the activity destroyed its banner when it was torn down.
        controller.pause().stop().destroy();
        assertEquals(0, bottomBanner.getChildCount());
    }
}
