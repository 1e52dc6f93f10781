/*
 * Shows the signed-in account from a USER_INFO request: the nickname and the names of its boxes,
 * one per line. The logout button drops the stored session and the SDK API object, then shows
 * sign-in. Since clear wipes the preferences, MainActivity would next find no sid and send the
 * user to sign in again.
 */
package com.nordenix.tvvideo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordenix.library.utils.MMToast;
import com.nordenix.request.http.IRequestHttpCallBack;
import com.nordenix.request.http.RequestHttpData;
import com.nordenix.request.http.ResponseHttp;
import com.nordenix.request.sdk.Sdk;
import com.nordenix.tvvideo.R;
import com.nordenix.tvvideo.TvApplication;
import com.nordenix.tvvideo.UIShow;
import com.nordenix.tvvideo.bean.ClusterInfo;
import com.nordenix.tvvideo.bean.UserInfoDetail;
import com.nordenix.tvvideo.request.AppRequest;
import com.nordenix.tvvideo.session.SessionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The account: its nickname and boxes, and sign-out.
 */
public class MenuActivity extends BaseTvActivity {

    private TextView tv_nickname;
    private TextView tv_boxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_boxes = (TextView) findViewById(R.id.tv_boxes);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wiping the stored session first means any later getInstance sees empty values.
                SessionProvider.clear();
                // Nulls the API object built from the old sid; MainActivity and LoginActivity set
                // a new one on the next sign-in.
                Sdk.setApi(null);
                UIShow.showLoginActivityClearTask(MenuActivity.this);
            }
        });

        RequestHttpData data = AppRequest.USER_INFO.getRequestData();
        data.setCallBack(new IRequestHttpCallBack() {
            @Override
            public void callBack(ResponseHttp response) {
                if (!response.isOk()) {
                    // The failure reuses LoginActivity's choice between the reply's body and the
                    // exception's message.
                    MMToast.showShort(LoginActivity.failureMessage(response));
                    return;
                }
                UserInfoDetail detail = new UserInfoDetail();
                detail.parseJson(response.getResult());
                tv_nickname.setText(detail.getUserInfo().getNickname());
                List<String> boxes = new ArrayList<>();
                // One line per box name; an account with no boxes leaves the text empty.
                for (ClusterInfo clusterInfo : detail.getClusterInfoList()) {
                    boxes.add(clusterInfo.getCluster_name());
                }
                tv_boxes.setText(TextUtils.join("\n", boxes));
            }
        });
        TvApplication.getRequestProxy().submit(AppRequest.USER_INFO, data);
    }
}
