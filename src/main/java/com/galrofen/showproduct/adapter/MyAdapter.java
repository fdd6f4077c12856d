/*
 * Base for GridView adapters: subclasses supply only bindView, while getView handles inflating and
 * recycling cells. Each inflated cell carries its ViewHolder as its tag, which is how a recycled
 * convertView finds its holder again. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.galrofen.showproduct.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * GridView adapter over a list: every cell is inflated from one layout and filled in bindView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    private List<T> mData;
    private int mLayoutRes;

    public MyAdapter(List<T> data, int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    /**
     * Called for every cell shown, new or recycled, so it must set every view it fills or values
     * from a recycled cell remain.
     */
    public abstract void bindView(ViewHolder holder, T obj);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false));
        } else {
            // A recycled cell was inflated by this adapter, so its tag is the ViewHolder set in
            // the constructor below.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    public static class ViewHolder {
        private final View item;

        ViewHolder(View item) {
            this.item = item;
            // getView relies on this tag to reuse the holder.
            item.setTag(this);
        }

        public View getView(int id) {
            return item.findViewById(id);
        }

        /**
         * Returns this so several setText calls can be chained in bindView.
         */
        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public View getItemView() {
            return item;
        }
    }
}
