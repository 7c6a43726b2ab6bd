/*
 * Shows delivery orders in a recycler list and passes taps on each row to a listener the caller
 * supplies. The constructor registers Holder for RunOrderItem, and Holder.load fills one row's
 * labels from an item. It also picks which buttons show and what they say from the item's
 * runOrderStatus. Holder reaches back through its adapter to read the listener that
 * setOnItemClickListener stores. It reads that listener once per bind, so the listener must be set
 * before rows bind for their taps to be handled.
 */
package com.tt.ttrider.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.model.RunOrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class RunOrderAdapter extends AppRecyclerAdapter {
    private Context context;
    /**
     * Read by each Holder during load; while it is null, bound rows get no click handlers at all.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Every callback receives the position captured when the row was bound. Which method the green
     * button fires depends on runOrderStatus, as dispatched in Holder.load.
     */
    public interface OnItemClickListener {
        void onItem(int position);
        void onItemGetOrder(int position);
        void onItemDaoDa(int position);
        void onItemVoucher(int position);
        void onItemFinish(int position);
        void onItemCall(int position);
        void onDaoHang(int position);
    }

    public RunOrderAdapter(Context context) {
        super(context);
        
        // Maps the RunOrderItem data type to Holder, so rows for that type are built with Holder's
        // layout and filled by its load method.
        addItemHolder(RunOrderItem.class, Holder.class);
    }
    
    public static class Holder extends AppRecyclerAdapter.ViewHolder<RunOrderItem> {

        @BoundView(R.id.item_runOrder_ll)
        private LinearLayout itemRunOrderLl;

        @BoundView(R.id.item_runOrder_black2_tv)
        private TextView itemRunOrderBlack2Tv;

        @BoundView(R.id.item_runOrder_black_tv)
        private TextView itemRunOrderBlackTv;

        @BoundView(R.id.item_runOrder_green_tv)
        private TextView itemRunOrderGreenTv;

        @BoundView(R.id.item_runOrder_orderType_tv)
        private TextView itemRunOrderOrderTypeTv;

        @BoundView(R.id.item_runOrder_time_tv)
        private TextView itemRunOrderTimeTv;

        @BoundView(R.id.item_runOrder_weight_tv)
        private TextView itemRunOrderWeightTv;

        @BoundView(R.id.item_runOrder_price_tv)
        private TextView itemRunOrderPriceTv;

        @BoundView(R.id.item_runOrder_start_address_tv)
        private TextView itemRunOrderStartAddressTv;

        @BoundView(R.id.item_runOrder_start_user_tv)
        private TextView itemRunOrderStartUserTv;

        @BoundView(R.id.item_runOrder_end_address_tv)
        private TextView itemRunOrderEndAddressTv;

        @BoundView(R.id.item_runOrder_end_user_tv)
        private TextView itemRunOrderEndUserTv;

        @BoundView(R.id.item_runOrder_type_tv)
        private TextView itemRunOrderTypeTv;

        private final RunOrderAdapter adapter;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast succeeds only when this holder belongs to a RunOrderAdapter, as the
            // registration in the constructor arranges; it gives load access to the adapter's
            // listener field.
            this.adapter = (RunOrderAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_run_order;
        }
        
        @Override
        public void load(final int position, final RunOrderItem item) {
            // A type of "1" shows one service label; any other value shows the other.
            if (item.type.equals("1")){
                itemRunOrderTypeTv.setText("帮我送");
            } else {
                itemRunOrderTypeTv.setText("帮我取");
            }
            // Weight and price get a fixed prefix and unit; for example, freightWeight "3" gives a
            // label ending in "_3KG".
            itemRunOrderWeightTv.setText("同城配送_"+item.freightWeight+"KG");
            itemRunOrderTimeTv.setText(item.createTime);
            itemRunOrderPriceTv.setText("总价  ￥"+item.money);

            itemRunOrderStartAddressTv.setText(item.fa_address);
            // The sender line joins name and phone with one space, so name "A" and tel "123" give
            // "A 123"; the receiver line below follows the same pattern.
            itemRunOrderStartUserTv.setText(item.fa_name+" "+item.fa_tel);

            itemRunOrderEndAddressTv.setText(item.shou_address);
            itemRunOrderEndUserTv.setText(item.shou_name+" "+item.shou_tel);
            // Sets the status label, whether the two black buttons show, and the green button's
            // text. Statuses "3" and "5" show both black buttons as contact and navigation.
            // Statuses "1", "4" and "6" hide them, so only the green button remains.
            switch (item.runOrderStatus){
                case "1":
                    itemRunOrderOrderTypeTv.setText("待接单");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderBlack2Tv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("立即接单");
                    break;
                case "3":
                    itemRunOrderOrderTypeTv.setText("取货中");
                    itemRunOrderBlackTv.setVisibility(View.VISIBLE);
                    itemRunOrderBlack2Tv.setVisibility(View.VISIBLE);
                    itemRunOrderBlackTv.setText("联系客户");
                    itemRunOrderBlack2Tv.setText("导航");
                    itemRunOrderGreenTv.setText("确认到达");
                    break;
                case "4":
                    itemRunOrderOrderTypeTv.setText("已取货");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderBlack2Tv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("上传凭证");
                    break;
                case "5":
                    itemRunOrderOrderTypeTv.setText("送货中");
                    itemRunOrderBlackTv.setVisibility(View.VISIBLE);
                    itemRunOrderBlack2Tv.setVisibility(View.VISIBLE);
                    itemRunOrderBlackTv.setText("联系客户");
                    itemRunOrderBlack2Tv.setText("导航");
                    itemRunOrderGreenTv.setText("确认完成");
                    break;
                case "6":
                    itemRunOrderOrderTypeTv.setText("已完成");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderBlack2Tv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("联系客户");
                    break;
            }
            // The listener is copied when the row binds, so the handlers below use whichever
            // listener was present at that moment. If none is set, the method returns before
            // attaching any handler.
            final OnItemClickListener onItemClickListener = adapter.onItemClickListener;
            if (onItemClickListener == null) return;
            // Tapping anywhere on the row reports the bound position through onItem.
            itemRunOrderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItem(position);
                }
            });
            // The first black button is visible only for statuses "3" and "5", and it reports
            // onItemCall.
            itemRunOrderBlackTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemCall(position);
                }
            });
            // The second black button is also shown only for statuses "3" and "5", and it reports
            // onDaoHang.
            itemRunOrderBlack2Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onDaoHang(position);
                }
            });
            // The green button's action follows the item's status when it is tapped. Status "1"
            // calls onItemGetOrder, "3" calls onItemDaoDa, "4" calls onItemVoucher, "5" calls
            // onItemFinish and "6" calls onItemCall. Any other value falls back to onItem. This
            // matches the button text chosen in the switch above, so label and action change
            // together.
            itemRunOrderGreenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.runOrderStatus.equals("1")){
                        onItemClickListener.onItemGetOrder(position);
                    } else if (item.runOrderStatus.equals("3")){
                        onItemClickListener.onItemDaoDa(position);
                    } else if (item.runOrderStatus.equals("4")){
                        onItemClickListener.onItemVoucher(position);
                    } else if (item.runOrderStatus.equals("5")){
                        onItemClickListener.onItemFinish(position);
                    } else if (item.runOrderStatus.equals("6")){
                        onItemClickListener.onItemCall(position);
                    } else {
                        onItemClickListener.onItem(position);
                    }
                }
            });
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }

    /**
     * Replaces any earlier listener, but rows already bound keep the listener they captured until
     * they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
