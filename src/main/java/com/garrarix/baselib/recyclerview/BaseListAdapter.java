/*
 * RecyclerView adapter over a list of BaseRsp items whose row views come from the subclass.
 * onCreateViewHolder gives a row without layout params a width that suits the list's orientation.
 * onBindViewHolder hands a BaseCustomView the click callback plus the item, its position and the
 * list size. Any other row gets a click listener that reports the item at the holder's current
 * position. One mData list backs the count, the binding and the clicks.
 */
package com.garrarix.baselib.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrarix.baselib.customview.BaseCustomView;
import com.garrarix.baselib.entity.BaseRsp;

import java.util.ArrayList;

/**
 * RecyclerView adapter whose rows are views made by {@link #createItemView(Context)}, usually a
 * {@link BaseCustomView}, which gets its item through setData(data, position, size).
 * <p>
 * The list is open through getData(): callers change it in place and then call one of the
 * notify methods themselves.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.ItemViewHolder> {

    /**
     * Never null, because setData replaces a null argument with an empty list.
     */
    private ArrayList<BaseRsp> mData = new ArrayList<>();

    /**
     * May be null, in which case clicks are ignored. A BaseCustomView row receives it only when it
     * binds, so a callback set later reaches such rows on their next bind.
     */
    private OnItemClickCallback mItemClickCallback;

    /**
     * Makes the view of one row.
     */
    public abstract View createItemView(Context context);

    public ArrayList<BaseRsp> getData() {
        return mData;
    }

    /**
     * Shows a new list (a null list shows nothing).
     */
    public void setData(ArrayList<BaseRsp> data) {
        this.mData = data == null ? new ArrayList<BaseRsp>() : data;
        notifyDataSetChanged();
    }

    public void setItemClickCallback(OnItemClickCallback callback) {
        this.mItemClickCallback = callback;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = createItemView(parent.getContext());
        // Params already set by createItemView are kept.
        if (itemView.getLayoutParams() == null) {
            // Rows fill the width of a vertical list and wrap their content in a horizontal one.
            boolean horizontal = parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
            // Any LinearLayoutManager set to HORIZONTAL, a grid included, gives WRAP_CONTENT
            // width; a vertical one or any other manager gives MATCH_PARENT.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ItemViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final BaseRsp item = mData.get(position);
        if (holder.itemView instanceof BaseCustomView) {
            BaseCustomView customView = (BaseCustomView) holder.itemView;
            // Passed on every bind, so a recycled row picks up the current callback.
            customView.setItemClickCallback(mItemClickCallback);
            customView.bind(item, position, mData.size());
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so inserts or
                    // removals after binding still report the right item. NO_POSITION covers a row
                    // being removed, and the size check covers a list that shrank without a
                    // notify.
                    int pos = holder.getAdapterPosition();
                    if (mItemClickCallback != null && pos != RecyclerView.NO_POSITION && pos < mData.size()) {
                        mItemClickCallback.onItemClick(v, mData.get(pos), pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
