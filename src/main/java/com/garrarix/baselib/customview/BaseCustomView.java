/*
 * Gives list rows a common shape: the constructor inflates the subclass's layout and wires one
 * click listener, the adapter calls bind on each bind, and bind stores the item before setData and
 * setDataToView render it. Because the fields are stored before rendering, subclasses and the
 * click handler see the latest bound item, position and size.
 */
package com.garrarix.baselib.customview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrarix.baselib.entity.BaseRsp;
import com.garrarix.baselib.recyclerview.OnItemClickCallback;

/**
 * Base of the row views of {@link com.garrarix.baselib.recyclerview.BaseListAdapter}: it inflates
 * {@link #getViewLayoutId()} into itself, keeps the data binding of that layout (null when the
 * layout is not a data-binding layout) and gets its item through
 * {@link #setData(BaseRsp, int, int)}.
 * <p>
 * A click on the view goes to {@link #onRootClick(View)} and then to the adapter's item click
 * callback.
 */
public abstract class BaseCustomView<B extends ViewDataBinding, D extends BaseRsp> extends LinearLayout {

    private B mDataBinding;
    private D mViewModel;
    private int mPosition;
    private int mSize;
    private OnItemClickCallback mItemClickCallback;

    public BaseCustomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated into this view either way; the binding is null for a plain layout.
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), getViewLayoutId(), this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick(v);
                // Clicks before the first bind reach onRootClick but not the adapter callback,
                // since mViewModel is still null.
                if (mItemClickCallback != null && mViewModel != null) {
                    mItemClickCallback.onItemClick(v, mViewModel, mPosition);
                }
            }
        });
    }

    /**
     * Called once from the base constructor, before the subclass's own field initialisers run, so
     * it must not depend on subclass fields.
     */
    public abstract @LayoutRes int getViewLayoutId();

    /**
     * Shows the item; called by setData.
     */
    public abstract void setDataToView(D data);

    /**
     * Called on a click on this view, before the adapter's item click callback.
     */
    public abstract void onRootClick(View v);

    /**
     * Shows an item at a position of a list of the given size. The default passes the item on to
     * setDataToView.
     */
    public void setData(D data, int position, int size) {
        // Overrides can use position and size; an override that does not call super skips
        // setDataToView.
        setDataToView(data);
    }

    /**
     * Used by the adapter on every bind: keeps the item, position and list size, then calls
     * setData.
     */
    public void bind(D data, int position, int size) {
        // Stored before setData, so a click during or after rendering reports this bind's item and
        // position.
        this.mViewModel = data;
        this.mPosition = position;
        this.mSize = size;
        setData(data, position, size);
    }

    public void setItemClickCallback(OnItemClickCallback callback) {
        // A new callback takes effect on the next click; null stops forwarding to the adapter but
        // not onRootClick.
        this.mItemClickCallback = callback;
    }

    public B getDataBinding() {
        return mDataBinding;
    }

    /**
     * The item shown now, or null before the first bind.
     */
    public D getViewModel() {
        return mViewModel;
    }

    /**
     * Position of the item shown in its list.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Size of the list the item belongs to.
     */
    public int getSize() {
        return mSize;
    }
}
