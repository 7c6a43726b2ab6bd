/*
 * Shows the signed-in rider's wallet balance and links to income details, the payment agreement
 * page and a withdrawal hint. The balance comes from GetSelectByBalance, keyed by the stored uid.
 * It is requested in onCreate and again in every onResume, so the figure refreshes when the user
 * comes back from another screen. On first start both calls run, so two requests go out.
 */
package com.tt.ttrider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.conn.Conn;
import com.tt.ttrider.conn.GetSelectByBalance;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.titlebar_line, isClick = false)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;

    @BoundView(value = R.id.income_details_ll, isClick = true)
    private LinearLayout incomeDetailsLl;
    @BoundView(value = R.id.payment_management_ll, isClick = true)
    private LinearLayout paymentManagementLl;
    @BoundView(value = R.id.tixian_rl, isClick = true)
    private RelativeLayout tixianRl;

    @BoundView(value = R.id.wallet_price_tv, isClick = false)
    private TextView walletPriceTv;

    /**
     * Set from each successful balance response, together with the text view.
     */
    private int balance = 0;//钱数

    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info responseInfo) throws Exception {
            super.onSuccess(toast, type, responseInfo);
            balance = responseInfo.balance;
            // The int is shown as plain digits, for example 150 becomes "150", with no currency
            // formatting.
            walletPriceTv.setText(responseInfo.balance + "");
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        initView();
        getSelectByBalance.id = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }

    private void initView() {
        titleTv.setText("我的钱包");
        // Sizes the title-bar spacer using the status bar height reported by BaseApplication.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0,BaseApplication.getstatusBarHeight());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.income_details_ll:
                startVerifyActivity(IncomeDetailsActivity.class);
                break;

            case R.id.payment_management_ll:
                // The payment agreement opens in WebActivity with an empty id.
                startActivity(new Intent(MyWalletActivity.this, WebActivity.class).putExtra("id", "").putExtra("title", "支付协议").putExtra("linkurl", Conn.SERVICE + Conn.QIANBAO_FUWUXIEYI));


                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.tixian_rl:
                // Withdrawal does not happen in the app; this tap only shows a toast telling the
                // user to contact customer service.
                UtilToast.show("请联系客服为您提现");
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again on each resume, so the request uses whatever value is stored at
        // that moment.
        getSelectByBalance.id = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }
}
