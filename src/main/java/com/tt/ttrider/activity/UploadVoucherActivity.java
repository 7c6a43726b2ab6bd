/*
 * Lets a rider add a photo to an order and submit it. The photo comes from the camera or from a
 * picker result with request code 1000. Either path fills `files` and runs `getFilesUpload`. A
 * successful upload stores the returned string in `img` and shows it in `picIv`. Submitting
 * requires a non-empty `img`, then sends it with the order id through `getUpdateRunOrderStatus5`.
 * That request's success refreshes `RunOrderFragment.orderF` when it exists and closes the screen.
 */
package com.tt.ttrider.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.GetFilesUpload;
import com.tt.ttrider.conn.GetUpdateRunOrderStatus5;
import com.tt.ttrider.fragment.RunOrderFragment;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class UploadVoucherActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true,value = R.id.pic_iv)
    private ImageView picIv;
    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView submitTv;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    /**
     * One list is reused for every upload and handed to `getFilesUpload` by reference, so each new
     * pick or photo replaces its whole contents.
     */
    private List<File> files = new ArrayList<File>();
    /**
     * Stays "" until an upload succeeds, and the submit button checks exactly that. Each later
     * successful upload overwrites it, so only the latest image is submitted.
     */
    private String img="";
    private GetFilesUpload getFilesUpload=new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The returned `data` string is kept unchanged and also given straight to Glide as the
            // image source. A failed load shows the `zwt_hz` placeholder instead.
            img=info.data;
            Glide.with(context)
                    .load(img)
                    .error(getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform()
                    .into(picIv);
        }
    });
    private GetUpdateRunOrderStatus5 getUpdateRunOrderStatus5=new GetUpdateRunOrderStatus5(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // `orderF` is a static reference that may be null. The refresh runs before `finish()`
            // so the order list reflects the new status when the rider returns to it.
            if(RunOrderFragment.orderF!=null){
                RunOrderFragment.orderF.refreshData();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows whatever message the request ended with. This is separate from `onSuccess`,
            // which is the only place the screen is closed.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_voucher);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Request code 100. The outcome goes back to PermissionGen through
        // `onRequestPermissionsResult` below.
        PermissionGen.with(this).addRequestCode(100).permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        ).request();
        // Taken from the launching intent without a check, and later copied unchanged into the
        // status request.
        id=getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        titleTv.setText("上传凭证");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.pic_iv:
                // The captured file's path comes back through `resultPhotoPath`, which starts the
                // upload.
                startCamera(null);
                break;
            case R.id.submit_tv:
                // Exact comparison with the empty string. Until an upload has set `img`, the rider
                // only gets the reminder toast and nothing is sent.
                if(img.equals("")){
                    UtilToast.show("为了保证服务质量，请拍照上传物品图片");
                }else {
                    getUpdateRunOrderStatus5.id=id;
                    getUpdateRunOrderStatus5.image=img;
                    getUpdateRunOrderStatus5.execute();
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @Override
    protected void resultPhotoPath(ImageView camera, String photoPath) {
        // Clearing first means only the newest photo is uploaded, even if earlier picks are still
        // in the list.
        files.clear();
        files.add(new File(photoPath));
        getFilesUpload.files=files;
        getFilesUpload.execute();
    }
    @Override
    protected String getCameraAbsolutePath() {
        // Camera files go under a "qs" folder at the root of external storage, for example
        // `<external root>/qs`.
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/qs";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1000 with RESULT_OK is handled. Every path in "select_result" is uploaded in
        // one request, but `img` still receives the single `data` string from the response.
        if(requestCode==1000 && resultCode == RESULT_OK){
            List<String> paths=data.getStringArrayListExtra("select_result");
            files.clear();
            for(int i=0;i<paths.size();i++){
                files.add(new File(paths.get(i)));
            }
            getFilesUpload.files=files;
            getFilesUpload.execute();
        }
    }
}
