package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.zcx.helper.bound.BoundView;

/**
 * Shows the picture of BaseApplication.list at the "position" extra full screen; a tap closes it.
 */
public class BigIconActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.big_icon_iv, isClick = true)
    private ImageView bigIconIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        int position = getIntent().getIntExtra("position", 0);
        // A run order detail whose order has no voucher image hands an empty list: nothing to show.
        if (position >= BaseApplication.list.size()) {
            finish();
            return;
        }
        Glide.with(this).load(BaseApplication.list.get(position).img).into(bigIconIv);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
