// Stand-in for the banner library (not served by any registry): called members only.
// A horizontal row of image slots, one a data item, each bound through the switch listener.
package com.loonggg.rvbanner.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one parent-sized image view per data item horizontally; binding passes the position and
 * view to the switch listener, if set, and setting data or listener refreshes the adapter.
 */
public class RecyclerViewBanner extends RecyclerView {
    private List<?> data = new ArrayList<>();
    private OnSwitchRvBannerListener listener;

    public interface OnSwitchRvBannerListener {
        void switchBanner(int position, AppCompatImageView view);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                AppCompatImageView view = new AppCompatImageView(parent.getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (listener != null) {
                    listener.switchBanner(position, (AppCompatImageView) holder.itemView);
                }
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    public void setRvBannerData(List<?> data) {
        this.data = data;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener listener) {
        this.listener = listener;
        getAdapter().notifyDataSetChanged();
    }
}
