/*
 * Generic RecyclerView adapter that inflates one data-binding layout for every row and leaves
 * filling it to a Kotlin lambda that takes the position, the item and the binding. The list is
 * held by reference. setData swaps it with a full refresh, while addData appends and notifies only
 * the inserted range. Each bind ends with executePendingBindings, so the row shows its values at
 * once.
 */
package com.garrarix.baselib.recyclerview;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * RecyclerView adapter for one data-bound row layout: each row is inflated from layoutId and
 * handed to the binder with its position and item.
 * <p>
 * The list passed in is kept, not copied, so changes the caller makes to it show after a notify.
 */
public class BaseSimpleAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseSimpleAdapter.BindingHolder<B>> {

    private List<T> mData;
    private final int layoutId;
    /**
     * May be null; rows are then inflated and their pending bindings run, but nothing else is set.
     */
    private final Function3<Integer, T, B, Unit> binder;

    public BaseSimpleAdapter(List<T> data, @LayoutRes int layoutId, Function3<Integer, T, B, Unit> binder) {
        // A null list starts the adapter empty.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
        this.binder = binder;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows a new list (a null list shows nothing).
     */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current ones.
     */
    public void addData(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        // A list that cannot grow (for example an immutable one) is swapped for a copy first.
        if (!(mData instanceof ArrayList)) {
            // After the copy, the caller's original list no longer follows this adapter's data.
            mData = new ArrayList<>(mData);
        }
        // Five items plus three more gives notifyItemRangeInserted(5, 3), so only the new rows are
        // bound.
        int start = mData.size();
        mData.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public BindingHolder<B> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, because RecyclerView attaches rows
        // itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder<B> holder, int position) {
        if (binder != null) {
            // The Unit the lambda returns is ignored.
            binder.invoke(position, mData.get(position), holder.binding);
        }
        // Applies the bound expressions now, so the row is measured with its data rather than one
        // frame later.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final B binding;

        public BindingHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
