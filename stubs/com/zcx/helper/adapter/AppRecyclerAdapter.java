// Stand-in for the com.zcx.helper library: a RecyclerView adapter that shows each item with the
// holder class registered for the item's class.
package com.zcx.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zcx.helper.bound.BoundViewHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<?>> holderClasses = new ArrayList<>();
    /** The layout of each holder class, learnt from its first holder. */
    private final List<Integer> layouts = new ArrayList<>();
    private final List<Object> list = new ArrayList<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<?> item, Class<?> holder) {
        itemClasses.add(item);
        holderClasses.add(holder);
        layouts.add(0);
    }

    /** Like clear(), shows nothing new until the caller's notifyDataSetChanged(). */
    public void setList(List<?> items) {
        list.clear();
        list.addAll(items);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = list.get(position).getClass();
        for (int i = 0; i < itemClasses.size(); i++) {
            if (itemClasses.get(i).isAssignableFrom(c)) {
                return i;
            }
        }
        throw new IllegalStateException("no holder for " + c.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            Constructor<?> k = holderClasses.get(viewType).getConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            if (layouts.get(viewType) == 0) {
                // A first holder on an empty view only tells the layout to inflate.
                layouts.set(viewType, ((ViewHolder<?>) k.newInstance(this, context, new View(context))).resourceId());
            }
            return (ViewHolder<?>) k.newInstance(this, context, LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
            BoundViewHelper.bind(this, itemView);
        }

        public abstract void load(int position, T t);

        public abstract int resourceId();

        /** Whether the holder's view may show other rows later; this adapter always reuses views. */
        public boolean reuse() {
            return true;
        }
    }
}
