/*
 * Main screen that loads a bundled JSON catalog off the UI thread and shows it as two lists. A
 * category adapter is shared by a horizontal strip and a vertical drawer menu, and a two-column
 * grid shows the videos of the chosen category. The screen switches between this native content
 * and a WebView that loads LkexpUtilityUnity.myurldata, and the category highlight is cleared or
 * restored to match. GetVideoData must finish before any list exists; it fills videoData, then
 * wires categories, the video grid and the web entry cards in that order. Banner and progress
 * dialog are fields so that onDestroy can release them.
 */
package com.nordatra.expplaki;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Browser;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.unity3d.services.banners.BannerView;

import java.io.InputStream;

public class LkexpMainActivity extends AppCompatActivity {


    private RecyclerView videolist,categorylist,categorylistmenu;
    private LkexpListAdapter videolistAdapter;
    private LkexpCategoryAdapter categoryAdapter;

    private LinearLayout privacypolicy,shareclick,nativecontent;
    private ImageView menuicon;


    /**
     * Parsed catalog. It is assigned on the background thread in loadJSONFromAsset and read on the
     * UI thread only after onPostExecute.
     */
    private LkexpVideoData videoData;

    private DrawerLayout navigation_view;

    private Context context;

    private ProgressDialog progressDialog;

    private WebView webviewcontent;

    private CardView clickonmore,exploremore1;

    private TextView exploretitle,exploretitle1;


    BannerView bottomBanner;
    RelativeLayout bottomBannerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkexpactivity_main);

        context = this;

        LkexpUtilityUnity.initializeUnityAds(LkexpMainActivity.this);

        init();

        bottomBannerView = findViewById(R.id.bottomBanner);
        // The returned banner is kept so that onDestroy can destroy it.
        bottomBanner = LkexpUtilityUnity.showBannerAds(LkexpMainActivity.this, bottomBannerView);

        // Lists are built only in onPostExecute, so until then the adapters and videoData stay
        // null.
        new GetVideoData().execute();

    }


    private void init() {

        videolist = findViewById(R.id.videolist);
        privacypolicy = findViewById(R.id.privacypolicy);
        shareclick = findViewById(R.id.shareclick);
        categorylist = findViewById(R.id.categorylist);
        webviewcontent = findViewById(R.id.webviewcontent);
        menuicon = findViewById(R.id.menuicon);
        categorylistmenu = findViewById(R.id.categorylistmenu);
        navigation_view = findViewById(R.id.navigation_view);
        clickonmore = findViewById(R.id.clickonmore);
        nativecontent = findViewById(R.id.nativecontent);
        exploretitle = findViewById(R.id.exploretitle);
        exploretitle1 = findViewById(R.id.exploretitle1);
        exploremore1 = findViewById(R.id.exploremore1);

        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The cast holds because context was set to this activity in onCreate.
                    Activity activity=(Activity) context;
                    Intent urlintent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                    // The flags open the page as a separate task and document, and NO_HISTORY
                    // removes it from the back stack once the user leaves it.
                    urlintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Browsers use this id to reuse one tab for repeated opens from the same app.
                    urlintent.putExtra(Browser.EXTRA_APPLICATION_ID,context.getPackageName());
                    // Prefer Chrome, fall back to any browser
                    try{
                        urlintent.setPackage("com.android.chrome");
                        activity.startActivity(urlintent);
                    }catch (Exception e){
                        // Clearing the package lets the system resolve any app that handles
                        // ACTION_VIEW for the URL.
                        urlintent.setPackage(null);
                        activity.startActivity(urlintent);
                    }

                }catch (Exception e){}

            }
        });

        shareclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the localized body string followed by this app's store page
                // URL, built from its package name.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_body) + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });

        menuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigation_view.openDrawer(Gravity.START);
            }
        });

        clickonmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebViewContent();
            }
        });


        exploremore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebViewContent();
                navigation_view.closeDrawers();
            }
        });

    }



    /**
     * An empty myurldata hides both entry cards. Otherwise the cards show, and the web content
     * opens at once and replaces the native lists.
     */
    private void isPremiumUser() {
        if(LkexpUtilityUnity.myurldata.equals("")){
            clickonmore.setVisibility(View.GONE);
            exploremore1.setVisibility(View.GONE);
        }else{
            clickonmore.setVisibility(View.VISIBLE);
            exploremore1.setVisibility(View.VISIBLE);
            callWebViewContent();
            updateTitleText();
        }

    }

    private void updateTitleText() {
        if(!LkexpUtilityUnity.myurldata.equals("")){
            Uri uri=Uri.parse(LkexpUtilityUnity.myurldata);
            // getQueryParameter returns the decoded value, or null when the key is absent. That
            // null case falls back to app_name, as an empty value does.
            String sname=uri.getQueryParameter("sName");
            if(sname!=null&&!sname.equals("")){
                exploretitle.setText(sname);
                exploretitle1.setText(sname);
            }else{
                exploretitle.setText(getResources().getString(R.string.app_name));
                exploretitle1.setText(getResources().getString(R.string.app_name));
            }
        }else{
            exploretitle.setText(getResources().getString(R.string.app_name));
            exploretitle1.setText(getResources().getString(R.string.app_name));
        }
    }

    private void callWebViewContent() {
        // Runs only while the WebView is hidden, so repeated taps do not reload the page or call
        // setUnselectall a second time.
        if(webviewcontent.getVisibility()!=View.VISIBLE){
            webviewcontent.setVisibility(View.VISIBLE);
            nativecontent.setVisibility(View.GONE);
            webviewcontent.getSettings().setJavaScriptEnabled(true);
            webviewcontent.setWebChromeClient(new WebChromeClient());
            webviewcontent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps link navigation inside this WebView instead of handing
                    // it to another app.
                    return false;
                }

            });
            webviewcontent.loadUrl(LkexpUtilityUnity.myurldata);

            // Removes the category highlight while web content is on screen; callNativeContent
            // restores it.
            if(categoryAdapter!=null){
                categoryAdapter.setUnselectall();
            }

        }
    }

    private void callNativeContent() {
        // Clearing cache and history lets the next callWebViewContent start fresh, because it
        // reloads the URL in any case.
        webviewcontent.clearCache(true);
        webviewcontent.clearHistory();
        webviewcontent.clearView();
        webviewcontent.setVisibility(View.GONE);
        nativecontent.setVisibility(View.VISIBLE);

        if(categoryAdapter!=null){
            categoryAdapter.oldposition();
        }
    }


    private void loadCategory() {
        // One adapter instance is attached to both RecyclerViews, so both show the same selection.
        // Each notifyDataSetChanged redraws both lists.
        categoryAdapter = new LkexpCategoryAdapter(context,videoData);
        categorylist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categorylistmenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categorylist.setAdapter(categoryAdapter);
        categorylistmenu.setAdapter(categoryAdapter);

        categoryAdapter.onCategoryClick(new LkexpCategoryClick() {
            @Override
            public void onCategoryclick(int position) {

                // Requires loadData to have run first, since videolistAdapter is created there.
                videolistAdapter.setdata(videoData.getNewVideos().get(position));
                navigation_view.closeDrawers();
                // Runs before the adapter sets the tapped position, so the restore done here is
                // overwritten by that tap.
                callNativeContent();
            }
        });
    }

    private void loadData() {

        // Opens on the first category, so the catalog must hold at least one entry.
        videolistAdapter = new LkexpListAdapter(context, videoData.getNewVideos().get(0));
        videolist.setLayoutManager(new GridLayoutManager(this, 2));
        videolist.setAdapter(videolistAdapter);


        videolistAdapter.onItemclickListener(new LkexpOnvideoClick() {
            @Override
            public void onvideoclick(String videourl, String videoname) {
                // Entries with empty content are ignored. Otherwise the URL and title go to the
                // player activity under the keys "vimeo" and "title".
                if(!videourl.equals("")){
                    Intent intent = new Intent(LkexpMainActivity.this, LkexpViewActivity.class);
                    intent.putExtra("vimeo", videourl);
                    intent.putExtra("title",videoname);
                    startActivity(intent);
                }
            }
        });
        // The dialog opened in onPreExecute is dismissed only here, after both lists are built.
        progressDialog.dismiss();
    }


    private String loadJSONFromAsset(Context context, String jsonFileName) {

        try {
            InputStream is = context.getAssets().open(jsonFileName);
            // The buffer is sized from available() and filled by a single read, so the parse
            // relies on that read returning the whole asset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // The parse result is stored as a side effect. The returned string itself is not used
            // by the caller.
            videoData = new Gson().fromJson(json, LkexpVideoData.class);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure videoData stays null, and the list setup in onPostExecute then has no
            // catalog to read.
            return null;
        }
    }

    public class GetVideoData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait loading data");
            progressDialog.show();
            // Non-cancelable, so the back key cannot dismiss the dialog while the asset loads.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Runs on a worker thread, so file reading and JSON parsing stay off the UI thread.
            return loadJSONFromAsset(context, "NewLkibtList.json");
        }


        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // An activity destroyed meanwhile, as on rotation, has taken its dialog down already.
            if (isDestroyed()) return;

            // Order matters. loadCategory creates categoryAdapter before isPremiumUser may call
            // setUnselectall, and loadData must run before any category tap.
            loadCategory();
            loadData();
            isPremiumUser();
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView is visible, back returns to the native lists. Only from the lists does
        // it ask before finishing.
        if (webviewcontent.getVisibility() == View.VISIBLE) {
           callNativeContent();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.quit)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).setNegativeButton("No", null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bottomBanner!=null)
        {
            // The banner is destroyed here because it was created in onCreate and is owned by this
            // activity.
            bottomBanner.destroy();
        }
        if(progressDialog!=null)
        {
            // Dismissing here prevents a dialog that is still showing from outliving its window.
            progressDialog.dismiss();
        }
    }
}
