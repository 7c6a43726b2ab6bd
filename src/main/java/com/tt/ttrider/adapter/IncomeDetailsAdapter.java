/*
 * Recycler adapter for income and expense records. Each row shows the remark and time, plus the
 * amount with a sign and color chosen by the record type.
 */
package com.tt.ttrider.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.model.IncomeDetailsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class IncomeDetailsAdapter extends AppRecyclerAdapter{
    private Context context;
    public IncomeDetailsAdapter(Context context) {
        super(context);
        // Rows whose items are `IncomeDetailsItem` are bound with `Holder`.
        addItemHolder(IncomeDetailsItem.class,Holder.class);
    }
    public static class Holder extends AppRecyclerAdapter.ViewHolder<IncomeDetailsItem>{
        @BoundView(R.id.item_details_title_tv)
        private TextView itemDetailsTitleTv;
        @BoundView(R.id.item_details_time_tv)
        private TextView itemDetailsTimeTv;
        @BoundView(R.id.item_details_price_tv)
        private TextView itemDetailsPriceTv;

        public Holder(AppRecyclerAdapter recyclerAdapter, Context c, View itemView) {
            super(recyclerAdapter, c, itemView);
        }

        @Override
        public void load(int position, IncomeDetailsItem item) {
            itemDetailsTitleTv.setText(item.remarks);
            itemDetailsTimeTv.setText(item.createTime);
            // Only an exact "收入" type counts as income. For example, price "12.5" becomes "+12.5"
            // in yellow, while any other type, such as "支出", gives "-12.5" in gray.
            if(item.type.equals("收入")){
                itemDetailsPriceTv.setText("+"+item.price);
                // `context` here is the one the holder received from its base class.
                itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.yellow_f2b64c));
            }else {
                itemDetailsPriceTv.setText("-"+item.price);
                itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.gray32));
            }
        }

        @Override
        public int resourceId() {
            // Each row is inflated from this layout.
            return R.layout.item_icome_details;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
