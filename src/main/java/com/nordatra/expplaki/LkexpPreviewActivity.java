/*
 * Checks for a working connection in the background and, when one is found, shows a WebView that
 * loads a remote page with the device's Android ID appended as its query; otherwise it shows a
 * retry panel. Checknet runs at creation and again on each tap of the retry button. Its result,
 * delivered on the UI thread, sets which of the two views is visible and, on success, calls
 * loadpage. Links the page opens with the app's own scheme leave the WebView: a non-empty query is
 * stored in LkexpUtilityUnity.myurldata, ads are switched off through
 * LkexpUtilityUnity.isAdsVisible, and the activity hands the link to the system and closes.
 */
package com.nordatra.expplaki;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.webbridge.AdjustBridge;

import java.net.InetAddress;

public class LkexpPreviewActivity extends AppCompatActivity {
    private Button retry;
    private LinearLayout checkclick;
    private WebView lkexpwebview;
    private Context lkexpcontext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkexpactivity_preview);
        lkexpcontext = LkexpPreviewActivity.this;
        retry = findViewById(R.id.retryclick);
        checkclick = findViewById(R.id.checkclick);
        lkexpwebview = findViewById(R.id.lkexpwebview);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, because an AsyncTask instance can only be executed
                // once.
                new Checknet().execute();
            }
        });
        new Checknet().execute();
    }

    class Checknet extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread, so the name lookup below does not block the screen.
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Having no active network, or one that is not connected, gives false without trying
            // the lookup.
            if (networkInfo != null && cm.getActiveNetworkInfo().isConnected()) {
                // Resolving a fixed host name checks that name lookup actually answers; if it
                // throws, the task reports false.
                try {
                    if (!InetAddress.getByName("google.com").equals("")) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            super.onPostExecute(connected);

            // After each check exactly one of the WebView and the retry panel is visible.
            if (connected) {
                lkexpwebview.setVisibility(View.VISIBLE);
                checkclick.setVisibility(View.GONE);
                // loadpage runs again on every successful check, so the clients and the bridge are
                // set anew each time.
                loadpage();
            } else {
                lkexpwebview.setVisibility(View.GONE);
                checkclick.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadpage() {
        lkexpwebview.getSettings().setJavaScriptEnabled(true);
        lkexpwebview.setWebChromeClient(new WebChromeClient());
        lkexpwebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(lkexpcontext.getResources().getString(R.string.app_scheme) + "://")) {
                    String query = Uri.parse(url).getQuery();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // A missing or empty query leaves the stored data and the ad switch as they
                    // were.
                    if (query != null && !query.equals("")) {
                        LkexpUtilityUnity.myurldata = query;
                        LkexpUtilityUnity.isAdsVisible = false;
                    }
                    startActivity(intent);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // Registered before loadUrl so the bridge is attached when the page starts.
        AdjustBridge.registerAndGetInstance(this.getApplication(), lkexpwebview);
        try {
            lkexpwebview.loadUrl("https://content.example/com.nordatra.expplaki.html?" + getDeviceIdFromDevice(LkexpPreviewActivity.this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a missing ANDROID_ID becomes "", and the page URL then ends with a bare
     * "?".
     */
    public static String getDeviceIdFromDevice(Context mContext) {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        } else {
            return (id != null ? id : "");
        }
    }

    /**
     * Empty and without super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
