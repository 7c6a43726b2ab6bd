/*
 * Shows the signed-in user's profile page, filling the avatar, nickname, name and phone views from
 * a GetSelectUser request keyed by the stored UID. The request is sent when the activity is
 * created, on every resume and on swipe-to-refresh, so the views pick up edits made in other
 * screens. Clicks on the bound rows open feedback, wallet, web pages or the profile editor. The
 * logout row asks for confirmation before clearing the login. A separate call helper checks the
 * phone permission at runtime before dialing.
 */
package com.tt.ttrider.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.activity.WebActivity;
import com.tt.ttrider.activity.FeedBackActivity;
import com.tt.ttrider.activity.LoginActivity;
import com.tt.ttrider.activity.MainActivity;
import com.tt.ttrider.activity.MyWalletActivity;
import com.tt.ttrider.activity.UpdateUserInfoActivity;
import com.tt.ttrider.conn.Conn;
import com.tt.ttrider.conn.GetSelectUser;
import com.tt.ttrider.dialog.EmptyDialog;
import com.tt.ttrider.util.AppManager;
import com.tt.ttrider.view.FScrollView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;

import kr.co.namee.permissiongen.PermissionGen;

public class MineFragment extends AppV4Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Request code passed to requestPermissions in onCall, so the permission result for that
     * request arrives with this code.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    @BoundView(R.id.mine_iv)
    private ImageView mineIv;

    @BoundView(R.id.username_tv)
    private TextView usernameTv;

    @BoundView(isClick = true,value = R.id.feedback_rl)
    private RelativeLayout feedbackRl;

    @BoundView(isClick = true,value = R.id.fuwu_rl)
    private RelativeLayout fuwuRl;

    @BoundView(isClick = true,value = R.id.log_out_tv)
    private TextView logOutTv;

    @BoundView(isClick = true,value = R.id.wallet_rl)
    private RelativeLayout walletRl;

    @BoundView(isClick = true,value = R.id.yinsi_rl)
    private RelativeLayout yinsiRl;

    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;

    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.mine_srll)
    private SwipeRefreshLayout mine_srll;

    @BoundView(R.id.name_tv)
    private TextView nameTv;

    @BoundView(R.id.phone_number_tv)
    private TextView phoneNumberTv;

    @BoundView(isClick = true,value = R.id.name_rl)
    private RelativeLayout nameRl;

    @BoundView(isClick = true,value = R.id.phone_rl)
    private RelativeLayout phoneRl;

    @BoundView(R.id.mine_scrollView)
    private FScrollView mine_scrollView;

    /**
     * A single reusable request object: initData overwrites its id before each execute, so every
     * fetch reports through this one callback.
     */
    private GetSelectUser getSelectUser = new GetSelectUser(new AsyCallBack<GetSelectUser.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUser.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The same placeholder mipmap is shown while the avatar loads and again if the load
            // fails; CircleCrop makes the image round.
            Glide.with(getActivity()).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.touxiang)
                    .error(R.mipmap.touxiang).into(mineIv);
            usernameTv.setText(info.nickName);

            // Caches the real name so jumpUpdate can pass it to the editor; until the first
            // successful fetch it stays the empty string.
            name = info.name;
            nameTv.setText(info.name);
            phoneNumberTv.setText(info.tel);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for CALL_PHONE as soon as the fragment is set up, with its own request code, apart
        // from the check that onCall repeats before dialing.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CALL_PHONE).request();
        initView();
        initData();
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        titleTv.setText("我的");
        // Pulling down the refresh layout calls onRefresh on this fragment, which sends the
        // profile request again.
        mine_srll.setOnRefreshListener(this);
        mine_srll.setColorSchemeResources(R.color.mainColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.feedback_rl:
            startVerifyActivity(FeedBackActivity.class);
            break;
        case R.id.fuwu_rl:
            jumpWeb(Conn.SERVICE + Conn.FUWUXIEYI,"服务协议");
            break;
        case R.id.log_out_tv:
            EmptyDialog emptyDialog = new EmptyDialog(getActivity()) {
                @Override
                protected void onRight() {
                    // The UID is blanked first, so any later initData sends an empty id. The login
                    // screen is started before MainActivity is finished, so a screen is already
                    // queued to replace it; push tags are cleared last.
                    BaseApplication.BasePreferences.saveUID("");
                    startVerifyActivity(LoginActivity.class);
                    AppManager.getAppManager().finishActivity(MainActivity.class);
                    BaseApplication.setTagUtils.clearTag();
                }

                @Override
                protected void onLeft() {

                }
            };
            emptyDialog.setTitle("确定要退出此账号么？");
            emptyDialog.setLeftText("取消");
            emptyDialog.setRightText("确定");
            emptyDialog.show();
            break;
        case R.id.wallet_rl:
            startVerifyActivity(MyWalletActivity.class);
            break;
        case R.id.yinsi_rl:
            jumpWeb(Conn.SERVICE + Conn.YINSIZHENGCE,"隐私政策");
            break;
        case R.id.name_rl:
            jumpUpdate(0);
            break;
        }
    }

    private void jumpUpdate(int type){
        // Passes type 0 and the cached name, which is empty if the profile has not loaded yet.
        startActivity(new Intent(getActivity(),UpdateUserInfoActivity.class).putExtra("type",type).putExtra("name",name));
    }

    private void jumpWeb(String url,String title){
        Intent intent = new Intent(getActivity(),WebActivity.class);
        intent.putExtra("linkurl",url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onActivityCreated on first display, so the first showing
        // sends two requests. Later resumes reload after returning from screens such as
        // UpdateUserInfoActivity.
        initData();
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner is cleared right after execute is called rather than in onSuccess, and the
        // scroll view is reset to the top.
        mine_srll.setRefreshing(false);
        mine_scrollView.scrollTo(0,0);
    }

    private String name = "";

    private void initData(){
        // Reads the UID on every call, so a changed login is picked up; after logout it is the
        // empty string.
        getSelectUser.id = BaseApplication.BasePreferences.readUID();
        getSelectUser.execute();
    }

    public void onCall(String phone) {
        // Below API 23 runtime checks don't apply, so it dials straight away. On API 23 and up
        // without the permission it only asks for it and does not dial, so the caller must call
        // again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    private void callDirectly(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // For example, phone "5551234" becomes the URI "tel:5551234".
        intent.setData(Uri.parse("tel:" + phone));
        // startActivity is skipped when no app handles ACTION_CALL, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

}
