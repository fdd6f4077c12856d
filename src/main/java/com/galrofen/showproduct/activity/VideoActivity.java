/*
 * Full-screen player for one product video. onCreate reads the title and URL from the intent
 * extras and starts playback at once. The lifecycle overrides then pause, resume and release the
 * player in step with the activity, so videoView must be set in onCreate before any of them runs.
 */
package com.galrofen.showproduct.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrofen.showproduct.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays one product's video from the "videouri" extra, under the "videoname" title.
 */
public class VideoActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.video_name)).setText(bundle.getString("videoname"));
        videoView = findViewById(R.id.video_player);
        videoView.setUrl(bundle.getString("videouri"));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is hidden; onResume picks up again from the
        // same spot.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources; the view is not used after this.
        videoView.release();
    }
}
