/*
 * Drives sign-in by code as a chain of requests. GEN_DEV gives a devid, which is shown as the code
 * and stored in the session. AUTH_STATE is then polled every two seconds through the main-thread
 * handler, and each reply schedules the next poll until the state says signed in. THIRD_LOGIN then
 * exchanges the token and auth for a sid, which is saved with the rest of the session before the
 * home screen opens. A failed reply at any step shows its message and ends the chain.
 */
package com.nordenix.tvvideo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.nordenix.library.sdk.YHApi;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.AuthStateBean;
import com.nordenix.tvvideo.bean.GenDevBean;
import com.nordenix.tvvideo.bean.ThirdLoginBean;
import com.nordenix.tvvideo.request.AppRequest;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;

/**
 * Sign-in by code: the box gives this device an id, shown as the code; the phone app scans it and
 * confirms. The auth state is polled until signed in, then the third-party login gives the sid.
 */
public class LoginActivity extends BaseTvActivity {

    /**
     * Delay between one auth state reply and the next poll, and before the first poll.
     */
    private static final long POLL_MS = 2000;

    private TextView tv_code;
    private TextView tv_state;
    /**
     * Bound to the main looper, so the poll and its view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable poll = new Runnable() {
        @Override
        public void run() {
            requestAuthState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_state = (TextView) findViewById(R.id.tv_state);
        submit(AppRequest.GEN_DEV, new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                if (!response.isOk()) {
                    showFailed(response);
                    return;
                }
                GenDevBean bean = new GenDevBean();
                bean.parseJson(response.getResult());
                // AuthCookieController sends the devid with the auth state requests.
                SessionProvider.getInstance().setDevid(bean.getDevid());
                tv_code.setText(bean.getDevid());
                tv_state.setText(R.string.movies_login_waiting);
                // Starts the poll chain; it stays alive only while each reply re-posts it.
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    private void requestAuthState() {
        submit(AppRequest.AUTH_STATE, new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                // A reply arriving after onDestroy must not touch the views or post another poll.
                if (isDestroyed()) {
                    return;
                }
                // Returning without re-posting ends polling, so the failure message stays shown.
                if (!response.isOk()) {
                    showFailed(response);
                    return;
                }
                AuthStateBean state = new AuthStateBean();
                state.parseJson(response.getResult());
                // Once signed in, polling stops; the appuid goes into the session before the login
                // request that yields the sid.
                if (state.isLogin()) {
                    tv_state.setText(R.string.movies_login_signing_in);
                    SessionProvider.getInstance().setAppuid(state.getAppuid());
                    thirdLogin(state);
                    return;
                }
                // Not signed in yet: the state line tells whether the code has been scanned, and
                // the next poll is scheduled.
                tv_state.setText(state.isScaned() ? R.string.movies_login_scanned : R.string.movies_login_waiting);
                handler.postDelayed(poll, POLL_MS);
            }
        });
    }

    private void thirdLogin(AuthStateBean state) {
        RequestHttpData data = AppRequest.THIRD_LOGIN.getRequestData();
        // The token and auth from the auth state reply are the login's parameters.
        data.getParams().add("token", state.getToken()).add("auth", state.getAuth());
        data.setCallBack(new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                if (!response.isOk()) {
                    showFailed(response);
                    return;
                }
                ThirdLoginBean bean = new ThirdLoginBean();
                bean.parseJson(response.getResult());
                SessionInfo session = SessionProvider.getInstance();
                session.setSid(bean.getSid());
                // Saving here persists devid, appuid and sid together, so MainActivity finds a
                // signed-in session after a restart.
                SessionProvider.save();
                // Later SDK requests go through an API object built from the new sid.
                Sdk.setApi(new YHApi(Global.HOST, bean.getSid()));
                UIShow.showMain(LoginActivity.this);
                // Finishing keeps back from returning to the sign-in screen.
                finish();
            }
        });
        TvApplication.getRequestProxy().submit(AppRequest.THIRD_LOGIN, data);
    }

    private void submit(AppRequest request, IRequestHttpCallBack callBack) {
        RequestHttpData data = request.getRequestData();
        data.setCallBack(callBack);
        TvApplication.getRequestProxy().submit(request, data);
    }

    private void showFailed(ResponseHttp response) {
        tv_state.setText(getString(R.string.movies_login_failed, failureMessage(response)));
    }

    /** The box's answer, or the exception's message where there is none. */
    static String failureMessage(ResponseHttp response) {
        // For example, an empty body with a timeout exception gives the exception's message; a
        // non-empty error body is shown as it is.
        return TextUtils.isEmpty(response.getResult()) ? response.getException().getMessage() : response.getResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending poll so it cannot fire after the screen is gone.
        handler.removeCallbacks(poll);
    }
}
