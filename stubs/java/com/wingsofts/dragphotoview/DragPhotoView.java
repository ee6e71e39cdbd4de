// Stand-in for DragPhotoView (com.wingsofts:dragphotoview, not served by a registry): an image
// view that follows a downward drag and, released far enough down, reports an exit; otherwise it
// springs back.
package com.wingsofts.dragphotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A plain ImageView with no pinch zoom and no dark background fading behind the drag; the
 * library's view extends PhotoView and draws that background.
 */
public class DragPhotoView extends ImageView {

    /** Share of the view height a drag must pass to count as an exit. */
    private static final float EXIT_RATIO = 0.2f;

    private OnExitListener mExitListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float w, float h);
    }

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnExitListener(OnExitListener listener) {
        mExitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && dy > mTouchSlop && dy > Math.abs(dx)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    setTranslationX(dx);
                    setTranslationY(Math.max(0, dy));
                    float scale = 1f - Math.min(0.5f, Math.max(0, dy) / Math.max(1, getHeight()));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float translateX = getTranslationX();
                    float translateY = getTranslationY();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && translateY > getHeight() * EXIT_RATIO && mExitListener != null) {
                        mExitListener.onExit(this, translateX, translateY, getWidth(), getHeight());
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap reaches the ordinary click listener here; the library's view reports
                    // taps through its own tap listener.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
