/*
 * Base for RecyclerView adapters: subclasses give a layout per view type and fill each row in
 * convert. onCreateViewHolder inflates that layout into a VH, and onBindViewHolder passes the
 * row's item and position to convert. The item count comes from the same list, so the list and the
 * notify calls must stay in step.
 */
package com.galrofen.showproduct.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and fill each row in convert.
 * setDatas keeps the list it is given, so a caller may hand back the adapter's own list.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    private List<T> mDatas;

    public QuickAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T data, int position);

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Removes from the held list itself, so that list must support remove; notifyItemRemoved then
     * updates only that row.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked by viewType; with the default single view type, every row uses one
        // layout.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, as in MyAdapter.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            return itemView.findViewById(id);
        }

        public void setText(int id, String value) {
            ((TextView) getView(id)).setText(value);
        }
    }
}
