/*
 * Grid adapter for an order's images. Each cell loads its `Icon.img` through Glide, with a
 * placeholder shown while loading and on error. Tapping a cell copies the list into the static
 * `BaseApplication.list` and opens `BigIconActivity` with only the tapped position in the intent.
 */
package com.tt.ttrider.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tt.ttrider.BaseApplication;
import com.tt.ttrider.R;
import com.tt.ttrider.activity.BigIconActivity;
import com.tt.ttrider.model.Icon;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class OrderIconAdapter extends BaseAdapter {
    private Context context;
    /**
     * `getCount` calls `size()` on this list, so it must be set before the grid asks for cells.
     */
    public ArrayList<Icon> list;

    public OrderIconAdapter(Context context,ArrayList<Icon> list) {
        super();
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    private class ViewHolder {
        private ImageView item_order_icon_iv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderIconAdapter.ViewHolder holder = null;
        // A cell view is inflated only when none is offered for reuse. Its ImageView is cached in
        // the view's tag, so reused cells skip `findViewById`.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_icon, null);
            // Screen scaling runs only on freshly inflated views, never on reused ones.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.item_order_icon_iv=convertView.findViewById(R.id.item_order_icon_iv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is set on every call, because a reused cell may still show another item's
        // picture.
        Glide.with(context)
                .load(list.get(position).img)
                .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                .placeholder(R.mipmap.zwt_hz)
                .transform()
                .into(holder.item_order_icon_iv);
        holder.item_order_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `clone()` on ArrayList makes a new list holding the same `Icon` objects. Images
                // reach the next screen through this static field, not through the intent.
                BaseApplication.list = (ArrayList<Icon>) list.clone();
                context.startActivity(new Intent(context, BigIconActivity.class)
                        .putExtra("position",position)
                );
            }
        });
        return convertView;
    }
}
