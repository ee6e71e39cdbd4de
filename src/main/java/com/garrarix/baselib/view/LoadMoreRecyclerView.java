/*
 * The list listens to its own scroll events and calls one listener to load more. notifyLoadMore is
 * the only way out, and it drops the call while mIsLoading is set. The caller should therefore set
 * loading true when a request starts and false when it ends. mAutoLoadedCount is shared state
 * between the layout check and setAutoLoad.
 */
package com.garrarix.baselib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 上拉加载更多的RecyclerView
 * <p>
 * When a scroll comes to rest at the last item, {@link OnLoadMoreListener#onLoadMore()} is called,
 * unless the caller has marked a load as running with {@link #setIsLoading(boolean)}.
 * With auto load on (the default) it is also called once after a layout in which the items do not
 * fill the list, since then there is nothing to scroll.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Only callers set this flag. If it is left true, every later end-of-list request is dropped.
     */
    private boolean mIsLoading;
    private boolean mAutoLoad = true;
    /**
     * Item count at the last automatic load, so one short list asks only once.
     */
    private int mAutoLoadedCount = -1;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This fires again on every later scroll that comes to rest at the bottom, so the
                // loading flag is what prevents duplicate loads.
                if (newState == SCROLL_STATE_IDLE && isLastItemVisible()) {
                    notifyLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // (0, 0) is what RecyclerView reports after a layout pass.
                if (dx == 0 && dy == 0 && mAutoLoad) {
                    int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
                    // Example: 5 items that fit on screen fire once and record 5, and a later
                    // layout with 5 items does nothing. If the load adds 3 items and they still
                    // fit, the count of 8 differs and fires again. An empty adapter never loads by
                    // itself.
                    if (count > 0 && count != mAutoLoadedCount && !canScroll() && isLastItemVisible()) {
                        mAutoLoadedCount = count;
                        notifyLoadMore();
                    }
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * While true, reaching the end asks for nothing.
     */
    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    /**
     * Whether a list too short to scroll asks for more by itself.
     */
    public void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
        // Clearing the recorded count lets a short list ask again once auto load is turned back
        // on.
        mAutoLoadedCount = -1;
    }

    private void notifyLoadMore() {
        // A call dropped here is not queued. It comes back only with the next idle scroll at the
        // end, or a layout with a new item count.
        if (mOnLoadMoreListener != null && !mIsLoading) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private boolean canScroll() {
        return canScrollVertically(1) || canScrollVertically(-1)
                || canScrollHorizontally(1) || canScrollHorizontally(-1);
    }

    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = adapter.getItemCount() - 1;
        if (layoutManager instanceof LinearLayoutManager) {
            // This also covers GridLayoutManager, a subclass. A partly visible last item counts as
            // reached. NO_POSITION (-1), returned when nothing is laid out, fails the check.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= last;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one position per span, and the end counts as reached if any span shows the
            // last item.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                if (position >= last) {
                    return true;
                }
            }
            return false;
        }
        // Other layout managers: the end is reached when the list cannot go further down.
        return !canScrollVertically(1);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
