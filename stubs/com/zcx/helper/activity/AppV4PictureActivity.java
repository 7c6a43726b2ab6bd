// Stand-in for the com.zcx.helper library: activity base that takes a photo with the camera app
// into a file under getCameraAbsolutePath() and hands its path to resultPhotoPath.
package com.zcx.helper.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

public abstract class AppV4PictureActivity extends AppV4Activity {

    private static final int CAMERA = 0x7a01;

    private ImageView cameraView;
    private String photoPath;

    protected abstract String getCameraAbsolutePath();

    protected abstract void resultPhotoPath(ImageView camera, String photoPath);

    protected void startCamera(ImageView camera) {
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        cameraView = camera;
        photoPath = photo.getAbsolutePath();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            resultPhotoPath(cameraView, photoPath);
        }
    }
}
