/*
 * Fills a list with the rider's wallet entries from GetRiderWater, one page at a time. initData
 * sets the rider, the page and the type code and runs the request. That code comes back to the
 * callbacks, where 0 (refresh) replaces the list and 1 (load more) appends. page, info and list
 * are shared between the loading listener and the callbacks. Load more raises page before the
 * request, and a failed load more lowers it again. onEnd stops both spinners and shows the empty
 * view when no entries remain.
 */
package com.tt.ttrider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.adapter.IncomeDetailsAdapter;
import com.tt.ttrider.conn.GetRiderWater;
import com.tt.ttrider.model.IncomeDetailsItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细: the rider's money entries, page by page, with pull to refresh and load more.
 */
public class IncomeDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv, isClick = false)
    private TextView titleTv;
    @BoundView(R.id.income_details_xr)
    private XRecyclerView incomeDetailsXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    private List<IncomeDetailsItem> list = new ArrayList<>();
    private IncomeDetailsAdapter adapter;
    /**
     * Last successful response; its total_page bounds load more, and it stays null until a first
     * success.
     */
    private GetRiderWater.Info info;
    /**
     * Pages start at 1; initData resets it on every refresh.
     */
    private int page = 1;

    private GetRiderWater getRiderWater = new GetRiderWater(new AsyCallBack<GetRiderWater.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRiderWater.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            IncomeDetailsActivity.this.info = info;
            // Type 0 is a refresh and replaces the list; type 1 is a load-more and appends.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed refresh empties the list so old entries do not stay on screen, and onEnd
            // then shows the empty view.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.notifyDataSetChanged();
            } else {
                // Undoes the raise done in onLoadMore: page 2 is raised to 3, the request fails
                // and page goes back to 2, so the next load more asks for page 3 again.
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            incomeDetailsXr.refreshComplete();
            incomeDetailsXr.loadMoreComplete();
            noDataLl.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);
        initView();
        // The first load is a refresh (type 0) and the only one that shows a dialog.
        initData(true, 0);
    }

    private void initView() {
        titleTv.setText("收支明细");
        incomeDetailsXr.setLayoutManager(new LinearLayoutManager(context));
        incomeDetailsXr.setPullRefreshEnabled(true);
        incomeDetailsXr.setLoadingMoreEnabled(true);
        adapter = new IncomeDetailsAdapter(context);
        incomeDetailsXr.setAdapter(adapter);
        incomeDetailsXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With total_page 3 and page 3 there is nothing left; the spinners still have to
                // be stopped here, since no request runs and so onEnd is never reached.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    incomeDetailsXr.refreshComplete();
                    incomeDetailsXr.loadMoreComplete();
                } else {
                    // Raised before the request so initData sends the next page number.
                    page++;
                    initData(false, 1);
                }
            }
        });
    }

    private void initData(boolean isShowDialog, int type) {
        // Only a refresh resets page; load more keeps the value raised in onLoadMore.
        if (type == 0) {
            page = 1;
        }
        getRiderWater.riderId = BaseApplication.BasePreferences.readUID();
        getRiderWater.type = "";//全部
        getRiderWater.pageNo = page;
        // The type goes along with the request and comes back as the type argument of onSuccess,
        // onFail and onEnd.
        getRiderWater.execute(type, isShowDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
