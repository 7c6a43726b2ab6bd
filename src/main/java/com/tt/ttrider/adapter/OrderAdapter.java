/*
 * Recycler adapter for order rows. Binding a row maps the `classify` code to a category label, and
 * maps `status` and `state` to a status label plus the text and visibility of three buttons.
 * Tapping the row opens the order detail screen. Button taps go to the listener set on the
 * adapter, or open the appeal screen for finished orders that are eligible. The listener is read
 * each time a row is bound.
 */
package com.tt.ttrider.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ttrider.R;
import com.tt.ttrider.activity.AppealActivity;
import com.tt.ttrider.activity.OrderDetailActvity;
import com.tt.ttrider.model.OrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptGrid;

public class OrderAdapter extends AppRecyclerAdapter {
    private Context context;
    public OrderAdapter(Context context) {
        super(context);
        // Each `OrderItem` in the data is bound with `Holder`.
        addItemHolder(OrderItem.class, Holder.class);
    }
    /**
     * Each adapter's own; its rows read it through their holder's adapter.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Rows already on screen keep the listener they read when last bound. A new listener reaches
     * them only after they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Each callback receives the row position the holder was bound with.
     */
    public static interface OnItemClickListener {
        void onItemGet(int position);

        void onItemCall(int position);

        void onDaoHang(int position);

        void onItemBtn(int position);
    }
    public static class Holder extends AppRecyclerAdapter.ViewHolder<OrderItem>{
        @BoundView(R.id.item_order_status_tv)
        private TextView itemOrderStatusTv;
        @BoundView(R.id.item_order_recycling_type_tv)
        private TextView itemOrderRecyclingTypeTv;
        @BoundView(R.id.item_order_weight_tv)
        private TextView itemOrderWeightTv;
        @BoundView(R.id.item_order_content_tv)
        private TextView itemOrderContentTv;
        @BoundView(R.id.item_order_gv)
        private AppAdaptGrid itemOrderGv;
        @BoundView(R.id.item_order_address_tv)
        private TextView itemOrderAddressTv;
        @BoundView(R.id.item_order_btn)
        private TextView itemOrderBtn;
        @BoundView(R.id.item_order_two_btn)
        private TextView itemOrderTwoBtn;
        @BoundView(R.id.item_order_time_tv)
        private TextView itemOrderTimeTv;
        @BoundView(R.id.item_order_date_tv)
        private TextView itemOrderDateTv;
        @BoundView(R.id.item_order_num_tv)
        private TextView itemOrderNumTv;
        @BoundView(R.id.item_order_three_btn)
        private TextView itemOrderThreeBtn;
        @BoundView(R.id.item_order_ll)
        private LinearLayout itemOrderLl;
        private final OrderAdapter adapter;
        public Holder(AppRecyclerAdapter recyclerAdapter, Context c, View itemView) {
            super(recyclerAdapter, c, itemView);
            // The cast assumes this holder is only registered by `OrderAdapter`, which is what
            // gives it access to the adapter's listener.
            adapter = (OrderAdapter) recyclerAdapter;
        }

        @Override
        public void load(int position, OrderItem item) {
            // City, area and address are joined with no separator.
            itemOrderAddressTv.setText(item.city+item.area+item.address);
            itemOrderTimeTv.setText(item.createTime);
            itemOrderDateTv.setText("预约时间："+item.appointmentTime);
            itemOrderNumTv.setText(item.orderId);
            itemOrderWeightTv.setText(item.weight);
            // The content text and image grid are hidden first because holders are reused. Only
            // category "3" with non-empty `goodsContent`, and category "7", show them again.
            itemOrderContentTv.setVisibility(View.GONE);
            itemOrderGv.setVisibility(View.GONE);
            switch (item.classify){
                case "1":
                    itemOrderRecyclingTypeTv.setText("纸壳");
                    break;
                case "2":
                    itemOrderRecyclingTypeTv.setText("塑料");
                    break;
                case "3":
                    itemOrderRecyclingTypeTv.setText("家电");
                    if(!item.goodsContent.equals("")){
                        itemOrderContentTv.setVisibility(View.VISIBLE);
                        itemOrderGv.setVisibility(View.VISIBLE);
                    }
                    break;
                case "4":
                    itemOrderRecyclingTypeTv.setText("废铁");
                    break;
                case "5":
                    itemOrderRecyclingTypeTv.setText("废铜");
                    break;
                case "6":
                    itemOrderRecyclingTypeTv.setText("废铝");
                    break;
                case "7":
                    itemOrderRecyclingTypeTv.setText("废旧汽车");
                    itemOrderContentTv.setVisibility(View.VISIBLE);
                    itemOrderGv.setVisibility(View.VISIBLE);
                    break;
                case "8":
                    itemOrderRecyclingTypeTv.setText("废旧衣物");
                    break;
                default:
                    break;
            }
            // Status "0" is a new order: the main button accepts it and the other two are hidden.
            // Status "1" uses `state` to pick the second button's step and whether navigation
            // shows. Status "2" is finished. For example, status "1" with state "1" shows "取货中", a
            // second button labelled "确认到达", and a visible navigation button.
            if(item.status.equals("0")){
                itemOrderBtn.setText("立即接单");
                itemOrderStatusTv.setText("待接单");
                itemOrderTwoBtn.setText("联系客户");
                itemOrderTwoBtn.setVisibility(View.GONE);
                itemOrderThreeBtn.setVisibility(View.GONE);
            }else {
                itemOrderBtn.setText("联系客户");
                if(item.status.equals("1")){
                    itemOrderStatusTv.setText("待取货");
                    itemOrderTwoBtn.setVisibility(View.VISIBLE);
                    if(item.state.equals("0")){
                        itemOrderStatusTv.setText("待取货");
                        itemOrderTwoBtn.setText("开始上门");
                        itemOrderThreeBtn.setVisibility(View.VISIBLE);
                    }else if(item.state.equals("1")){
                        itemOrderStatusTv.setText("取货中");
                        itemOrderTwoBtn.setText("确认到达");
                        itemOrderThreeBtn.setVisibility(View.VISIBLE);
                    }else if(item.state.equals("2")){
                        itemOrderStatusTv.setText("量货中");
                        itemOrderTwoBtn.setText("确认完成");
                        itemOrderThreeBtn.setVisibility(View.GONE);
                    }
                }else if(item.status.equals("2")){
                    itemOrderStatusTv.setText("已完成");
                    itemOrderTwoBtn.setVisibility(View.GONE);
                    itemOrderThreeBtn.setVisibility(View.GONE);
                    // After evaluation, the appeal button shows unless `complainStatus` is 1.
                    if(item.evaStatus==1){
                        if(item.complainStatus==1){
                            itemOrderTwoBtn.setVisibility(View.GONE);
                        }else {
                            itemOrderTwoBtn.setVisibility(View.VISIBLE);
                            itemOrderTwoBtn.setText("申诉");
                        }
                    }
                }
            }
            itemOrderContentTv.setText(item.goodsContent);
            // A new grid adapter is built on every bind from the item's image list.
            itemOrderGv.setAdapter(new OrderIconAdapter(context,item.list));
            itemOrderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives both the record `id` and the displayed `orderId`.
                    context.startActivity(new Intent(context, OrderDetailActvity.class)
                            .putExtra("id",item.id)
                            .putExtra("orderId",item.orderId)
                    );
                }
            });
            // Read once per bind. If no listener is set, this bind attaches no button handlers at
            // all.
            final OnItemClickListener onItemClickListener = adapter.onItemClickListener;
            if (onItemClickListener != null) {
                itemOrderBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main button accepts a new order (status "0"); in every other status
                        // it contacts the customer.
                        if(item.status.equals("0"))
                             onItemClickListener.onItemGet(position);
                        else onItemClickListener.onItemCall(position);
                    }
                });
                itemOrderTwoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order: first the appeal case, then contacting the
                        // customer for status "0", and otherwise `onItemBtn`. For example, status
                        // "1" with state "2" ("确认完成") goes to `onItemBtn`.
                        if(item.status.equals("2")&&item.evaStatus==1&&item.complainStatus==0){
                            context.startActivity(new Intent(context,AppealActivity.class)
                                    .putExtra("orderId",item.orderId)
                            );
                        }else if(item.status.equals("0"))
                            onItemClickListener.onItemCall(position);
                        else onItemClickListener.onItemBtn(position);
                    }
                });
                itemOrderThreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button is visible only for status "1" with state "0" or "1", and it
                        // always triggers navigation.
                        onItemClickListener.onDaoHang(position);
                    }
                });
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
