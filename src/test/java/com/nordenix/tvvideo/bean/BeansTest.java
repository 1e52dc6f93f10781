/*
 * Checks how the sign-in, cluster, download-task and user beans read JSON. Each bean parses a
 * string through parseJson, and the tests read its getters and flag checks. They also cover what
 * these return for absent members and for text that is not JSON at all.
 */
package com.nordenix.tvvideo.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    @Test
    public void signInBeansReadTheirMembersOrTheirDefaults() {
        AuthStateBean state = new AuthStateBean();
        // State 1 is expected to read as scanned only, neither waiting nor logged in.
        state.parseJson("{\"state\":1,\"token\":\"t\",\"appuid\":\"u\",\"cluster_id\":\"c\"}");
        assertTrue(state.isScaned());
        assertFalse(state.isWaiting() || state.isLogin());
        assertEquals("c", state.getClusterid());

        GenDevBean dev = new GenDevBean();
        dev.parseJson("{\"devid\":\"d1\",\"other\":2}");
        assertEquals("d1", dev.getDevid());
        ThirdLoginBean login = new ThirdLoginBean();
        login.parseJson("{\"sid\":\"s1\"}");
        assertEquals("s1", login.getSid());

        AuthStateBean empty = new AuthStateBean();
        // An empty object gives the waiting state and an empty token, so absent members fall back
        // to defaults and not to null.
        empty.parseJson("{}");
        assertTrue(empty.isWaiting());
        assertEquals("", empty.getToken());

        UserInfoDetail detail = new UserInfoDetail();
        // Text that is not JSON does not throw: strings come back empty, lists empty, and the
        // nested user info exists with its lock off.
        detail.parseJson("not json");
        assertEquals("", detail.getSid());
        assertEquals(0, detail.getClusterInfoList().size());
        assertFalse(detail.getUserInfo().getAppLock().isOn());
    }

    @Test
    public void clusterRolesAndBind() {
        ClusterList list = new ClusterList();
        // Roles 1, 2 and 3 with bind 1, bind 2 and no bind, so each role and bind case appears
        // once.
        list.parseJson("{\"clusters\":[{\"cluster_name\":\"a\",\"role\":1,\"bind\":1,\"total\":9},"
                + "{\"cluster_name\":\"b\",\"role\":2,\"bind\":2},{\"cluster_name\":\"c\",\"role\":3}]}");
        ClusterInfo superAdmin = list.getClusterList().get(0);
        ClusterInfo admin = list.getClusterList().get(1);
        ClusterInfo user = list.getClusterList().get(2);
        assertEquals(3, list.getClusterList().size());
        assertEquals("a", superAdmin.getCluster_name());
        assertEquals(9, superAdmin.getTotal());
        // Role 1 counts as both super admin and admin, and bind 1 counts as bound.
        assertTrue(superAdmin.isSuperAdmin() && superAdmin.isAdmin() && superAdmin.isBind());
        assertTrue(admin.isAdmin());
        // Role 2 is admin only, and bind 2 is not bound.
        assertFalse(admin.isSuperAdmin() || admin.isBind());
        // Role 3 is not admin, and an absent bind is not bound.
        assertFalse(user.isAdmin() || user.isBind());
    }

    @Test
    public void downloadTaskStatusBits() {
        DownloadTaskListBean list = new DownloadTaskListBean();
        // Status 10, status 5 and no status, one entry each.
        list.parseJson("{\"list\":[{\"name\":\"m\",\"status\":10,\"size\":100,\"downloaded\":50},{\"status\":5},{}]}");
        DownloadTaskBean pausedDownloading = list.getList().get(0);
        assertEquals("m", pausedDownloading.getName());
        assertEquals(50, pausedDownloading.getDownloaded());
        // Status 10 is expected to read as paused and downloading together, yet neither finished
        // nor failed.
        assertTrue(pausedDownloading.isTaskPause() && pausedDownloading.isTaskDownloading());
        assertFalse(pausedDownloading.isTaskFinished() || pausedDownloading.isTaskFailed());
        DownloadTaskBean finishedFailed = list.getList().get(1);
        // Status 5 is expected to read as finished and failed together.
        assertTrue(finishedFailed.isTaskFinished() && finishedFailed.isTaskFailed());
        // The static overload takes a raw status: 0 is not downloading, and an entry with no
        // status is not paused.
        assertFalse(DownloadTaskBean.isTaskDownloading(0) || list.getList().get(2).isTaskPause());
    }

    @Test
    public void userInfoNameAndAppLock() {
        UserInfo info = new UserInfo();
        // set_name 2 counts as set, and pwdLock 1 turns the app lock on with its password read.
        info.parseJson("{\"nickname\":\"n\",\"set_name\":2,\"applock\":{\"pwdLock\":1,\"pwd\":\"p\"}}");
        assertTrue(info.isSetName());
        assertTrue(info.getAppLock().isOn());
        assertEquals("p", info.getAppLock().getPwd());

        UserInfo unset = new UserInfo();
        // set_name 0 is unset, and pwdLock 2 leaves the lock off.
        unset.parseJson("{\"set_name\":0,\"applock\":{\"pwdLock\":2}}");
        assertFalse(unset.isSetName());
        assertFalse(unset.getAppLock().isOn());
        // Setting a nickname, even an empty one, makes isSetName true.
        unset.setNickname("");
        assertTrue(unset.isSetName());
    }
}
