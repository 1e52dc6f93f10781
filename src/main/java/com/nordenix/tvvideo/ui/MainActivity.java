/*
 * Acts as the start gate and the hub. onCreate sends a user without a sid to sign-in and stops
 * there. Otherwise it rebuilds the SDK API object from the stored sid and wires every entry button
 * to onClick, which maps each button id to its UIShow screen. When the intent carries a "target"
 * class, that screen opens on top of the home.
 */
package com.nordenix.tvvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;

/**
 * The home, and the app's start: without a session it sends the user to sign in; otherwise it
 * offers each section and opens the "target" extra's screen (UIShow.clearAndToTarget).
 */
public class MainActivity extends BaseTvActivity implements View.OnClickListener {

    /**
     * Each id here gets this activity as its click listener; a new entry needs both an id here and
     * a branch in onClick.
     */
    private static final int[] ENTRY_IDS = {R.id.btn_movies, R.id.btn_share_movies, R.id.btn_uncovered_movies,
            R.id.btn_movie_sources, R.id.btn_files, R.id.btn_share_files, R.id.btn_videos, R.id.btn_menu};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionInfo session = SessionProvider.getInstance();
        if (!session.isSignedIn()) {
            UIShow.showLogin(this);
            // Finishing keeps back from returning to a home screen that was never set up.
            finish();
            return;
        }
        // A restarted app has its stored session but no API object yet.
        Sdk.setApi(new YHApi(Global.HOST, session.getSid()));
        setContentView(R.layout.activity_main);
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The extra is a Class object; when it is set, that activity starts over the home, so back
        // leads home.
        Class<?> target = (Class<?>) getIntent().getSerializableExtra("target");
        if (target != null) {
            startActivity(new Intent(this, target));
        }
    }

    @Override
    public void onClick(View v) {
        // An id not matched below does nothing.
        int id = v.getId();
        if (id == R.id.btn_movies) {
            UIShow.showMovieList(this);
        } else if (id == R.id.btn_share_movies) {
            UIShow.showShareMovieList(this);
        } else if (id == R.id.btn_uncovered_movies) {
            UIShow.showUncoveredMovieList(this);
        } else if (id == R.id.btn_movie_sources) {
            UIShow.showMovieSourceList(this);
        } else if (id == R.id.btn_files) {
            UIShow.showFileList(this);
        } else if (id == R.id.btn_share_files) {
            UIShow.showShareFileList(this);
        } else if (id == R.id.btn_videos) {
            UIShow.showVodList(this);
        } else if (id == R.id.btn_menu) {
            UIShow.showMenu(this);
        }
    }
}
