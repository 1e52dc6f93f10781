package com.nordenix.tvvideo.ui;

import static com.nordenix.tvvideo.ui.AppDriver.await;
import static com.nordenix.tvvideo.ui.AppDriver.next;
import static com.nordenix.tvvideo.ui.AppDriver.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.nordenix.request.sdk.NotInitYHApiException;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxServer box;

    @Before
    public void setUp() throws Exception {
        box = AppDriver.startBox(AppDriver.sampleBox(tmp.newFolder("box")));
    }

    @After
    public void tearDown() {
        AppDriver.stopBox(box);
    }

    @Test
    public void newUserSignsInByCodeFromTheStart() throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);
        TextView code = login.findViewById(R.id.tv_code);
        TextView state = login.findViewById(R.id.tv_state);
        await("the code", () -> code.length() > 0);
        String devid = code.getText().toString();
        assertEquals(login.getString(R.string.movies_login_waiting), state.getText().toString());

        phone(box, devid, "scan");
        await("scanned", () -> state.getText().toString().equals(login.getString(R.string.movies_login_scanned)));
        phone(box, devid, "confirm");
        await("signed in", login::isFinishing);
        MainActivity home = next(login, MainActivity.class);
        assertFalse(home.isFinishing());

        SessionInfo session = SessionProvider.getInstance();
        assertEquals(devid, session.getDevid());
        assertEquals("10001", session.getAppuid());
        assertTrue(session.isSignedIn());
        assertEquals(session.getSid(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("session", Context.MODE_PRIVATE).getString("sid", ""));
        Sdk.getApi();

        // The account call answers only to the session's sid cookie.
        home.findViewById(R.id.btn_menu).performClick();
        MenuActivity menu = next(home, MenuActivity.class);
        TextView nickname = menu.findViewById(R.id.tv_nickname);
        await("the account", () -> nickname.length() > 0);
        assertEquals("Ann", nickname.getText().toString());
        assertEquals("Living room", ((TextView) menu.findViewById(R.id.tv_boxes)).getText().toString());
    }

    @Test
    public void aFailedSignInIsShown() throws Exception {
        box.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView state = login.findViewById(R.id.tv_state);
        await("the failure", () -> state.getText().toString().startsWith(login.getString(R.string.movies_login_failed, "")));
        assertEquals(0, ((TextView) login.findViewById(R.id.tv_code)).length());
        // The menu toasts the same message when the account can't be read.
        Robolectric.buildActivity(MenuActivity.class).setup();
        await("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(state.getText().toString(), login.getString(R.string.movies_login_failed, ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signOutClearsTheSessionAndGoesBackToSignIn() throws Exception {
        SessionProvider.getInstance().setSid("s1");
        SessionProvider.save();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_menu).performClick();
        MenuActivity menu = next(home, MenuActivity.class);

        menu.findViewById(R.id.btn_logout).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertFalse(SessionProvider.getInstance().isSignedIn());
        try {
            Sdk.getApi();
            fail();
        } catch (NotInitYHApiException expected) {
        }
        // A restart finds no session.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}
