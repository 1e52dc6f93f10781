/*
 * Shows the "movieBean" extra's name, info and formatted size, and wires Play. Play stays disabled
 * when the movie has no files. With exactly one file it goes straight to the player; with two or
 * more it opens a MovieSourceChooser over those files.
 */
package com.nordenix.tvvideo.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.MovieBean;
import com.nordenix.tvvideo.ui.dialog.MovieSourceChooser;

/**
 * The "movieBean" extra's name, size and info. Play plays its one file, or lets the user pick
 * one of its several files.
 */
public class MovieDetailActivity extends BaseTvActivity {

    private MovieBean movieBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        movieBean = (MovieBean) getIntent().getSerializableExtra("movieBean");
        ((TextView) findViewById(R.id.tv_name)).setText(movieBean.getName());
        ((TextView) findViewById(R.id.tv_info)).setText(movieBean.getInfo());
        ((TextView) findViewById(R.id.tv_size)).setText(Formatter.formatFileSize(this, movieBean.getSize()));
        View btn_play = findViewById(R.id.btn_play);
        // A movie without files has nothing to play.
        btn_play.setEnabled(!movieBean.getFiles().isEmpty());
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, three files open the chooser, while one file skips it and plays
                // directly.
                if (movieBean.getFiles().size() == 1) {
                    UIShow.showPlayer(MovieDetailActivity.this, movieBean);
                } else {
                    MovieSourceChooser chooser = new MovieSourceChooser();
                    chooser.setSources(MovieDetailActivity.this, movieBean.getFiles());
                    chooser.show(getFragmentManager(), "source");
                }
            }
        });
        // Gives Play the focus when the screen opens.
        btn_play.requestFocus();
    }
}
