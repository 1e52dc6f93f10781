package com.nordenix.tvvideo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordenix.request.BaseResponse;
import com.nordenix.request.RequestProxy;
import com.nordenix.request.http.HttpGet;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.stubs.BoxServer;
import com.nordenix.tvvideo.Global;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.bean.AuthStateBean;
import com.nordenix.tvvideo.bean.GenDevBean;
import com.nordenix.tvvideo.bean.ThirdLoginBean;
import com.nordenix.tvvideo.bean.UserInfoDetail;
import com.nordenix.tvvideo.session.SessionInfo;
import com.nordenix.tvvideo.session.SessionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxServer box;
    private RequestProxy proxy;

    @Before
    public void setUp() throws Exception {
        File folder = tmp.newFolder("box");
        Files.write(new File(folder, "account.properties").toPath(), "nickname=Ann\nbox_name=Den\n".getBytes());
        box = BoxServer.start(folder, URI.create(Global.HOST).getPort());
        proxy = TvApplication.getRequestProxy();
    }

    @After
    public void tearDown() {
        box.stop();
        SessionProvider.clear();
    }

    @Test
    public void signInByCodeThroughTheAppRequests() throws Exception {
        GenDevBean dev = new GenDevBean();
        dev.parseJson(proxy.submitSync(AppRequest.GEN_DEV, AppRequest.GEN_DEV.getRequestData()).getResult());
        SessionInfo session = SessionProvider.getInstance();
        session.setDevid(dev.getDevid());
        assertTrue(authState().isWaiting());
        assertFalse(thirdLogin("", "").isOk());

        phone("scan");
        assertTrue(authState().isScaned());
        phone("confirm");
        AuthStateBean state = authState();
        assertTrue(state.isLogin());
        assertFalse(thirdLogin(state.getToken(), "wrong").isOk());
        BaseResponse login = thirdLogin(state.getToken(), state.getAuth());
        assertTrue(login.isOk());
        ThirdLoginBean sid = new ThirdLoginBean();
        sid.parseJson(login.getResult());

        session.setAppuid(state.getAppuid());
        session.setSid(sid.getSid());
        UserInfoDetail user = new UserInfoDetail();
        user.parseJson(proxy.submitSync(AppRequest.USER_INFO, AppRequest.USER_INFO.getRequestData()).getResult());
        assertEquals(sid.getSid(), user.getSid());
        assertEquals("Ann", user.getUserInfo().getNickname());
        assertEquals("Den", user.getClusterInfoList().get(0).getCluster_name());
        session.setSid("other");
        assertFalse(proxy.submitSync(AppRequest.USER_INFO, AppRequest.USER_INFO.getRequestData()).isOk());
    }

    private AuthStateBean authState() {
        BaseResponse r = proxy.submitSync(AppRequest.AUTH_STATE, AppRequest.AUTH_STATE.getRequestData());
        AuthStateBean bean = new AuthStateBean();
        bean.parseJson(r.getResult());
        return bean;
    }

    private BaseResponse thirdLogin(String token, String auth) {
        RequestHttpData data = AppRequest.THIRD_LOGIN.getRequestData();
        data.getParams().add("token", token).add("auth", auth);
        return proxy.submitSync(AppRequest.THIRD_LOGIN, data);
    }

    private void phone(String step) throws Exception {
        String devid = SessionProvider.getInstance().getDevid();
        assertTrue(HttpGet.get(box.getHost() + "/stub/phone?devid=" + devid + "&step=" + step, "").contains("\"ok\""));
    }
}
