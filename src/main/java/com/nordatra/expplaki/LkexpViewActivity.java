/*
 * Plays one Vimeo video named by the "vimeo" and "title" intent extras, with a Unity banner below
 * it. On creation it shows a progress dialog, places the banner, sets the title and asks
 * VimeoExtractor for the video's streams. The callback either picks a stream URL and starts the
 * VideoView on the UI thread, or shows an error and closes. Leaving goes through
 * LkexpUtilityUnity.showVideosAds, which may play a full-screen ad before finishing, and onDestroy
 * releases the banner when one was made.
 */
package com.nordatra.expplaki;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.services.banners.BannerView;

import java.util.Map;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class LkexpViewActivity extends AppCompatActivity {

    String vimeoLink = null;
    /**
     * Direct stream URL chosen in onSuccess and read later by the runnable posted to the UI
     * thread.
     */
    String vimeoMp4Link = null;
    VideoView myVideoView = null;
    BannerView bottomBanner;
    private TextView videotitle;
    RelativeLayout bottomBannerView;
    private ImageView backclick;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkexpactivity_videoview);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait loading data");
        // The dialog stays up until playback starts, the fetch fails or there is no link.
        progressDialog.show();
        vimeoLink = getIntent().getStringExtra("vimeo");

        myVideoView = findViewById(R.id.LkexpvimeoPlayer);
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        myVideoView.setMediaController(new MediaController(this));

        bottomBannerView = findViewById(R.id.bottomBanner);
        // Null when ads are off or the banner could not be built; onDestroy checks for that.
        bottomBanner = LkexpUtilityUnity.showBannerAds(LkexpViewActivity.this, bottomBannerView);

        backclick = findViewById(R.id.backclick);
        backclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon takes the same ad-then-finish path as the back key.
                onBackPressed();
            }
        });


        videotitle = findViewById(R.id.videotitle);
        videotitle.setText(getIntent().getStringExtra("title"));

        // The "vimeo" extra must be present, because a null value throws here. An empty link skips
        // extraction and only takes the dialog down.
        if (!vimeoLink.isEmpty()) {
            // The callbacks may arrive off the UI thread, so each UI change below is posted with
            // runOnUiThread.
            VimeoExtractor.getInstance().fetchVideoWithURL(vimeoLink, null, new OnVimeoExtractionListener() {

                @Override
                public void onSuccess(VimeoVideo video) {

                    // Each entry overwrites vimeoMp4Link until a 1080 stream is found; without
                    // one it holds the last stream the map yields.
                    for (Map.Entry<String, String> entry : video.getStreams().entrySet()) {
                        // For example, streams {"360": a, "720": b} end with whichever the map
                        // yields last, while {"720": b, "1080": c} stop at c.
                        vimeoMp4Link = entry.getValue();
                        String quality = entry.getKey();
                        if (quality.equals("1080")) {
                            vimeoMp4Link = entry.getValue();
                            break;
                        }

                    }
                    // Null here when the map held no entries or when the value kept was itself
                    // null.
                    if (vimeoMp4Link != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //use myVideoView
                                myVideoView.setVideoURI(Uri.parse(vimeoMp4Link));
                                myVideoView.requestFocus();
                                myVideoView.start();
                                progressDialog.dismiss();

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes without playing when no stream URL was found.
                                Toast.makeText(LkexpViewActivity.this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });

                    }


                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failure is logged, then the user sees the error and the screen closes.
                    throwable.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(LkexpViewActivity.this, getString(R.string.video_error), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });

                }
            });
        } else {
            // With an empty link nothing plays, and the screen stays open showing only the title
            // and the banner.
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because showBannerAds can return null.
        if (bottomBanner != null)
            bottomBanner.destroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called; showVideosAds finishes the activity itself, either after an ad or
        // at once.
        LkexpUtilityUnity.showVideosAds(LkexpViewActivity.this);
    }
}
