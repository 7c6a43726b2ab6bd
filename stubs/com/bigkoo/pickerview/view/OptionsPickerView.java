// Stand-in for the PickerView library: a bottom dialog with three linked columns (a tap in one
// column refills the columns after it), cancel and confirm; confirm reports the chosen positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends Dialog {
    private final int centerColor, textSize;
    private final Column c1, c2, c3;
    private List<?> items2 = Collections.emptyList(), items3 = Collections.emptyList();

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String title, int dividerColor,
                             int centerColor, int textSize, int cancelColor, int submitColor) {
        super(context);
        this.centerColor = centerColor;
        this.textSize = textSize;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(context, "取消", cancelColor, 16);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = text(context, "确定", submitColor, 16);
        bar.addView(cancel);
        bar.addView(text(context, title, Color.BLACK, 18), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, -1, 1);
        LinearLayout columns = new LinearLayout(context);
        c1 = new Column(columns);
        c2 = new Column(columns);
        c3 = new Column(columns);
        submit.setOnClickListener(v -> {
            dismiss();
            listener.onOptionsSelect(c1.sel, c2.sel, c3.sel, v);
        });
        root.addView(columns, -1, (int) (220 * context.getResources().getDisplayMetrics().density));
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** o2.get(i) holds the second column for first-column item i; o3.get(i).get(j) the third. */
    public void setPicker(List<?> o1, List<? extends List<?>> o2, List<? extends List<? extends List<?>>> o3) {
        // A null o2 or o3 throws a NullPointerException in this stub at the first changed() call,
        // while PickerView accepts null there and leaves those columns out.
        items2 = o2;
        items3 = o3;
        c1.set(o1);
        changed(c1);
    }

    private void changed(Column column) {
        if (column == c1) c2.set(at(items2, c1.sel));
        if (column != c3) c3.set(at(at(items3, c1.sel), c2.sel));
    }

    private static List<?> at(List<?> list, int i) {
        return i < list.size() ? (List<?>) list.get(i) : Collections.emptyList();
    }

    private static TextView text(Context context, String s, int color, int sp) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView list;
        List<?> items = Collections.emptyList();
        int sel;

        Column(LinearLayout parent) {
            list = new ListView(parent.getContext());
            list.setAdapter(this);
            list.setOnItemClickListener(this);
            parent.addView(list, new LinearLayout.LayoutParams(0, -1, 1));
        }

        void set(List<?> items) {
            this.items = items;
            sel = 0;
            notifyDataSetChanged();
            list.setSelection(0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView != null ? (TextView) convertView : text(parent.getContext(), "", 0, textSize);
            // Each item is shown as String.valueOf(item), while PickerView shows
            // getPickerViewText() for items that implement its IPickerViewData.
            tv.setText(String.valueOf(items.get(position)));
            tv.setTextColor(position == sel ? centerColor : 0xFFA8A8A8);
            return tv;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            sel = position;
            notifyDataSetChanged();
            changed(this);
        }
    }
}
