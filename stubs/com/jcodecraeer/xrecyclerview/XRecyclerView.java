// Stand-in for the XRecyclerView library: the stand-in RecyclerView with a header row that calls
// onRefresh and a footer row that calls onLoadMore when tapped (while enabled); each shows a busy
// word until refreshComplete / loadMoreComplete. Progress styles are not drawn.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerTv, footerTv;
    private LoadingListener listener;
    private boolean pullEnabled = true, loadEnabled = true, refreshing, loadingMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = headerTv = row(context);
        footer = footerTv = row(context);
        headerTv.setOnClickListener(v -> {
            // Refresh starts only when the header row is tapped, while XRecyclerView starts it
            // when the list is pulled down past the header.
            if (pullEnabled && !refreshing && listener != null) {
                refreshing = true;
                show();
                listener.onRefresh();
            }
        });
        footerTv.setOnClickListener(v -> {
            // Loading more starts only when the footer row is tapped, while XRecyclerView starts
            // it on its own when a scroll comes to rest at the last rows.
            if (loadEnabled && !loadingMore && listener != null) {
                loadingMore = true;
                show();
                listener.onLoadMore();
            }
        });
        show();
        rebuild();
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        return tv;
    }

    private void show() {
        headerTv.setText(refreshing ? "正在刷新..." : "点击刷新");
        footerTv.setText(loadingMore ? "正在加载..." : "点击加载更多");
        headerTv.setVisibility(pullEnabled ? VISIBLE : GONE);
        footerTv.setVisibility(loadEnabled ? VISIBLE : GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
        show();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadEnabled = enabled;
        show();
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        show();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        show();
    }
}
