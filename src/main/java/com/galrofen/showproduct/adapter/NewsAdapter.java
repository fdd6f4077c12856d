/*
 * Shows ChildClassBean rows in a RecyclerView with a leading header slot: getItemViewType gives
 * header type to positions below mHeader, and onCreateViewHolder picks the holder type from it.
 * Only content holders are filled, with the child class name and its picture via Glide. Tapping
 * the picture starts ProductActivity without extras.
 */
package com.galrofen.showproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrofen.showproduct.R;
import com.galrofen.showproduct.activity.ProductActivity;
import com.galrofen.showproduct.mode.ChildClassBean;

import java.util.List;

/**
 * List of child classes. Every view type is inflated from class_list_item; the header slot is held
 * by a HeaderViewHolder and left unbound, and data row i sits at position i + mHeader.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values; getItemViewType returns only the header and content ones.
     */
    private static final int ITEM_HEADER = 0;
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_FOOT = 2;

    /**
     * Count of header slots. With 1 and three items, getItemCount is 4, position 0 is the header
     * and positions 1 to 3 show items 0 to 2; with 0 every position is content.
     */
    private int mHeader = 1;
    private int mFoot = 1;

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ChildClassBean> mData;


    public NewsAdapter(Context context, List<ChildClassBean> list) {
        this.mContext = context;
        // The list is kept by reference, so later changes to it affect getItemCount and binding.
        this.mData = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header is inflated from the same layout, so it shows that layout's default content.
        View view = mLayoutInflater.inflate(R.layout.class_list_item, parent, false);
        if (viewType == ITEM_HEADER) {
            return new HeaderViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            String classnamechird = mData.get(position - mHeader).getClassnamechird();
            ViewHolder mHolder = (ViewHolder) holder;
            mHolder.tvText.setText(classnamechird);
            // The picture is loaded with Glide's default options, unlike the other lists.
            Glide.with(mContext).load(mData.get(position - mHeader).getClasspic()).into(mHolder.iv);

            mHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductActivity.class);
                // The intent carries no extras, so no product or class is passed on.
                mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mHeader + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The mHeader != 0 check lets a zero header count turn every position into content.
        if (mHeader != 0 && position < mHeader) {
            return ITEM_HEADER;
        } else {
            return ITEM_CONTENT;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;
        ImageView iv;

        public ViewHolder(View view) {
            super(view);
            tvText = (TextView) view.findViewById(R.id.clild_item_name);
            iv = (ImageView) view.findViewById(R.id.clild_item_img);
        }
    }

    /**
     * Carries no fields, since header rows are never bound.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
