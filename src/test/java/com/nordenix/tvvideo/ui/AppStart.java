/*
 * Runs the app from its launcher against a local box server and records every screen it passes.
 * start signs in by simulating the phone's scan and confirm, then opens each home entry in turn,
 * going one level deeper for movies and videos, adding a task on the sources screen, and signing
 * out from the menu. open and show share the shot counter, so printed texts and PNG files follow
 * the visit order. The finally block stops the server and clears the session and api even when a
 * wait times out.
 */
package com.nordenix.tvvideo.ui;

import static com.nordenix.tvvideo.ui.AppDriver.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenix.request.http.HttpGet;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.session.SessionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the box stand-in on -Dbox.dir (else a small sample box), and the app
 * from its launcher as a new user meets it. Each screen's text is printed and its picture saved in
 * target/app-start/. Kept out of the normal test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {
    /**
     * basedir comes from the build when it is set, otherwise the current folder is used.
     */
    private final File out = new File(System.getProperty("basedir", "."), "target/app-start");
    /**
     * Raised for each picture, so the file names sort in the order the screens were visited.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("box.dir", "");
        // An empty box.dir serves a fresh temp folder filled by sampleBox; otherwise the given
        // folder is served as it is.
        File folder = dir.isEmpty() ? AppDriver.sampleBox(Files.createTempDirectory("box").toFile()) : new File(dir);
        out.mkdirs();
        BoxServer box = AppDriver.startBox(folder);
        System.out.println("Box stand-in on " + box.getHost() + " serving " + folder);
        // Clearing the session first makes the launcher behave as it would for a user who has not
        // signed in.
        SessionProvider.clear();
        try {
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            Activity login = open(launcher, "sign-in");
            TextView code = login.findViewById(R.id.tv_code);
            TextView state = login.findViewById(R.id.tv_state);
            // The code shown on screen is passed as the devid in the phone calls, so the wait
            // ensures it has arrived.
            await("the code", () -> code.length() > 0);
            AppDriver.phone(box, code.getText().toString(), "scan");
            // Scan is done once the state text equals the scanned string.
            await("the scan", () -> state.getText().toString().equals(login.getString(R.string.movies_login_scanned)));
            show(login, "sign-in, scanned");
            AppDriver.phone(box, code.getText().toString(), "confirm");
            // Confirming ends the sign-in, which shows as the sign-in activity finishing.
            await("the sign-in", login::isFinishing);

            Activity home = open(login, "home");
            // The menu comes last because its logout ends the signed-in session.
            int[] entries = {R.id.btn_movies, R.id.btn_share_movies, R.id.btn_uncovered_movies, R.id.btn_movie_sources,
                    R.id.btn_files, R.id.btn_share_files, R.id.btn_videos, R.id.btn_menu};
            for (int entry : entries) {
                TextView button = home.findViewById(entry);
                button.performClick();
                Activity screen = open(home, button.getText().toString());
                // The grid may be absent on other screens; the && below reads it only for the
                // movies entry.
                GridView movies = screen.findViewById(R.id.gv_movie);
                if (entry == R.id.btn_movies && movies.getCount() > 0) {
                    movies.performItemClick(null, 0, 0);
                    open(screen, "movie details");
                }
                GridView files = screen.findViewById(R.id.gv_file);
                // For the videos entry, the first file is clicked and the run waits until a player
                // has been started.
                if (entry == R.id.btn_videos && files.getCount() > 0) {
                    files.performItemClick(files.getChildAt(0), 0, 0);
                    await("the player", () -> shadowOf(screen).peekNextStartedActivity() != null);
                    open(screen, "video player");
                }
                // Runs only on the sample tree; the new task's url points back at the server's own
                // /sdk/videos path.
                if (entry == R.id.btn_movie_sources && dir.isEmpty()) {
                    // A task the box starts now joins the open screen at its next read.
                    HttpGet.get(box.getHost() + "/stub/add_task?name=Delta&url=" + box.getHost() + "/sdk/videos", "");
                    ListView sources = screen.findViewById(R.id.lv_source);
                    // The count is taken before the wait, so any growth of the list means the task
                    // has appeared.
                    int shown = sources.getCount();
                    await("the new task", () -> sources.getCount() > shown);
                    show(screen, "movie sources, a new task");
                }
                if (entry == R.id.btn_menu) {
                    screen.findViewById(R.id.btn_logout).performClick();
                    open(screen, "signed out");
                }
            }
        } finally {
            // In finally so the server and shared state are cleared even if a screen or wait
            // fails.
            box.stop();
            SessionProvider.clear();
            Sdk.setApi(null);
        }
        System.out.println("Pictures: " + out);
    }

    /** Starts the screen the activity started, lets it load, and shows it. */
    private Activity open(Activity from, String title) throws Exception {
        // The target class is taken from the intent's component and loaded by name, so any screen
        // can be opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Unlike await there is no condition: for 1.5 s of real time the main looper is idled
        // every 20 ms so background loads can post their results.
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(screen, title);
        return screen;
    }

    private void show(Activity activity, String title) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Idling first lets pending updates apply before the texts are read and the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Two-digit counter plus the lowercased title with each run of non-letters and non-digits
        // turned into "-": "sign-in, scanned" as shot 2 gives "02-sign-in-scanned.png".
        String name = String.format("%02d-%s.png", ++shot, title.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", "-"));
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ", " + name + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // NATIVE graphics mode makes draw produce real pixels, and the decor view's size follows
        // the 960x540 dp mdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks the tree depth first and skips the subtree under any view that is not visible;
     * newlines become '|' so each text prints on one line.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', '|'));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
