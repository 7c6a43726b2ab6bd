/*
 * Signs a rider in with phone number and password, and offers a forgot-password path that looks up
 * an agency phone number and offers to dial it. Taps on the bound views arrive in onClick, which
 * validates the inputs and fills the request objects getLogin or getAgencyTel before executing
 * them. Their callbacks finish each flow. A login success stores the uid and moves on to
 * MainActivity. An agency-number success stores tel and opens a dialog whose button calls onCall.
 * Both requests show the server's toast text in onEnd.
 */
package com.tt.ttrider.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetAgencyTel;
import com.tt.ttrider.conn.GetLogin;
import com.tt.ttrider.dialog.MsgDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;

    @BoundView(value = R.id.register_phone_et, isClick = false)
    private EditText registerPhoneEt;
    @BoundView(value = R.id.register_password_et, isClick = false)
    private EditText registerPasswordEt;
    @BoundView(value = R.id.login_tv, isClick = true)
    private TextView loginTv;
    @BoundView(value = R.id.login_register_tv, isClick = true)
    private TextView loginRegisterTv;
    @BoundView(value = R.id.login_forgetPwd_tv, isClick = true)
    private TextView loginForgetPwdTv;

    @BoundView(value = R.id.register_login_pwd_img, isClick = false)
    private ImageView registerLoginPwdImg;
    @BoundView(value = R.id.register_login_pwd_right_ll, isClick = true)
    private LinearLayout registerLoginPwdRightLl;

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;

    /**
     * True while the password is masked; each tap on the eye area flips it, so the first tap
     * reveals the text.
     */
    private boolean isChecked = true;


    /**
     * Refilled from the inputs on every login or forgot-password tap, trimmed of outer spaces.
     */
    private String mobile = "", password = "";

    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            // The uid is saved before MainActivity starts, and finish then removes the login
            // screen from the back stack.
            BaseApplication.BasePreferences.saveUID(responseInfo.uid);
            BaseApplication.setTagUtils.setTags(context);
            startVerifyActivity(MainActivity.class);
            finish();
        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetAgencyTel getAgencyTel = new GetAgencyTel(new AsyCallBack<GetAgencyTel.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyTel.Info responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);

            // Kept in the field so the dialog's onSubmit dials the same number that the dialog
            // text shows.
            tel = responseInfo.data;
            MsgDialog dialog = new MsgDialog(LoginActivity.this) {
                @Override
                public void onSubmit() {
                    onCall(tel);
                    this.cancel();
                }
            };
            dialog.setTitle("联系代理商");
            dialog.setMsg(tel);
            dialog.setBtnText("拨打");
            dialog.show();


        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // Hides the back area, so the left_ll case in onClick is not reached by tapping while it
        // stays hidden.
        leftLl.setVisibility(View.GONE);

        titleTv.setText("登录");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forgetPwd_tv:
                //忘记密码，弹对话框，拨打代理商电话
                mobile = registerPhoneEt.getText().toString().trim();
                // Only the phone is checked on this path: empty input is rejected first, then the
                // isMobile format check; the password field is not read.
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号码");
                    return;
                }
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                getAgencyTel.tel = mobile;
                getAgencyTel.execute();
                break;

            case R.id.register_login_pwd_right_ll:
                // The masking method on the EditText and the eye icon are switched together, so
                // the icon always matches the current state.
                if (isChecked) {
                    //显示明文
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_xs);
                } else {
                    //密文
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_bxs);
                }


                break;

            case R.id.login_tv:

                // Checks run in order and stop at the first failure with a toast: empty phone,
                // phone format, empty password, then length. Length counts after trim, so "  12345
                // " has 5 characters and is rejected, while "123456" passes.
                mobile = registerPhoneEt.getText().toString().trim();
                password = registerPasswordEt.getText().toString().trim();

                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号码");
                    return;
                }
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                if (password.length() == 0) {
                    UtilToast.show("请输入登录密码");
                    return;
                }
                if (password.length() < 6 || password.length() > 16) {
                    UtilToast.show("密码长度为6-16位");
                    return;
                }

                getLogin.tel = mobile;
                getLogin.pwd = password;
                // The same request object serves every tap; its tel and pwd are overwritten just
                // before each execute.
                getLogin.execute(LoginActivity.this);

                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.login_register_tv:
                startVerifyActivity(RegisterActivity.class);
                break;

        }
    }


    public void onCall(String tel) {
        // Every branch ends in callDirectly. On API 23 and above the CALL_PHONE request is raised
        // only when the permission is not granted, and dialing goes ahead without waiting for the
        // user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(tel);
            } else {
                callDirectly(tel);
            }
        } else {
            callDirectly(tel);
        }

    }


    private void callDirectly(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // resolveActivity skips startActivity when no app can handle the intent, which would
        // otherwise throw ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Request code passed to requestPermissions from onCall.
     */
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;

}
