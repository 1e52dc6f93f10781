package com.nordenix.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.nordenix.BaseActivity;
import com.nordenix.framework.R;

/**
 * The app's player: plays a URL (or a local path) in a VideoView and shows the video's name.
 */
public class GiraffeTVPlayerActivity extends BaseActivity {

    public static void play(Activity context, String url) {
        play(context, url, url, null, true);
    }

    /**
     * actionName names what plays (the file's fid, else its name or URL); this player does not
     * need it. autoPlay starts the video as soon as it is ready.
     */
    public static void play(Activity context, String url, String actionName, String name, boolean autoPlay) {
        Intent intent = new Intent(context, GiraffeTVPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("autoPlay", autoPlay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_player_name)).setText(intent.getStringExtra("name"));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")));
        if (intent.getBooleanExtra("autoPlay", true)) {
            videoView.start();
        }
    }
}
