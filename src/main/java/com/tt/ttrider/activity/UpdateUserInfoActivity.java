/*
 * Edits one profile field, chosen by the int extra "type". A value of 0, or a missing extra, shows
 * the name row prefilled from the "name" extra; any other value shows the phone row. The save tap
 * validates the visible field. In name mode it then sends the stored uid and the trimmed name
 * through GetUpdateInfor, whose success closes the screen, and the server's toast is shown in
 * onEnd.
 */
package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetUpdateInfor;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;

    @BoundView(value = R.id.name_et, isClick = false)
    private EditText nameEt;
    @BoundView(value = R.id.phone_et, isClick = false)
    private EditText phoneEt;
    @BoundView(value = R.id.save_tv, isClick = true)
    private TextView saveTv;

    @BoundView(value = R.id.name_ll, isClick = false)
    private LinearLayout nameLl;
    @BoundView(value = R.id.phone_ll, isClick = false)
    private LinearLayout phoneLl;

    /**
     * getIntExtra falls back to 0, so a caller that passes no type gets name mode.
     */
    private int type = 0;//0 修改名字  1 修改电话
    private String name = "";

    private GetUpdateInfor getUpdateInfor = new GetUpdateInfor(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        type = getIntent().getIntExtra("type", 0);
        // getStringExtra returns null when the extra is absent; TextView shows a null text as
        // empty.
        name = getIntent().getStringExtra("name");

        initView();
    }

    private void initView() {
        titleTv.setText("修改信息");

        // Only one row is visible at a time, so the user sees just the field that the matching
        // save branch checks.
        if (type == 0) {
            nameLl.setVisibility(View.VISIBLE);
            phoneLl.setVisibility(View.GONE);
            nameEt.setText(name);
        } else {
            nameLl.setVisibility(View.GONE);
            phoneLl.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.save_tv:
                // Both fields are read on every save, but only the one that matches type is
                // checked.
                String userName = nameEt.getText().toString().trim();
                String userPhone = phoneEt.getText().toString().trim();
                if (type == 0) {
                    if (userName.equals("")) {
                        UtilToast.show("请输入姓名");
                        return;
                    }
                    getUpdateInfor.id = BaseApplication.BasePreferences.readUID();
                    getUpdateInfor.name = userName;
                    getUpdateInfor.execute();


                } else {
                    // In phone mode the number must be non-empty and pass
                    // BaseApplication.isMobile, with the same toasts as the login and register
                    // screens.
                    if (userPhone.equals("")) {
                        UtilToast.show("请输入手机号");
                        return;
                    }
                    if (!BaseApplication.isMobile(userPhone)) {
                        UtilToast.show("请输入格式正确的手机号");
                        return;
                    }
                }
                break;

        }
    }
}
