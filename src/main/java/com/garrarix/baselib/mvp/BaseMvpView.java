/*
 * Custom FrameLayout that is both an MVP view and the host of its own presenter. The constructor
 * inflates the layout. The first of onFinishInflate or onAttachedToWindow then runs
 * ensurePagesInited, which creates and attaches the presenter through getPresenter before calling
 * initPages. Attach, detach and visibility callbacks all pass through setShown, which compares
 * against mShown so that onShown and onHidden fire only on a real change. Progress dialogs go to
 * the host BaseActivity, or else to a UserInterfaceModule made lazily for this view.
 */
package com.garrarix.baselib.mvp;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A custom view that is its own MVP view: it inflates {@link #getLayoutId()} into itself, owns the
 * presenter made by {@link #createPresenter()} and attaches itself to it.
 * <p>
 * {@link #initPages()} runs once, after the view is fully constructed (when its XML has been
 * inflated, or else when it is first attached), so subclass fields are ready by then.
 * {@link #onShown()} and {@link #onHidden()} report when the view, attached to a window, becomes
 * visible (itself and all its parents) or stops being so.
 */
public abstract class BaseMvpView<P extends BasePresenter> extends FrameLayout implements BaseView {

    private P mPresenter;

    private View mRoot;

    private UserInterfaceModule mUserInterfaceModule;

    /**
     * Set before initPages runs, so a nested call made while initPages is running cannot run it a
     * second time. It also blocks setShown until the page exists.
     */
    private boolean mPagesInited;

    /**
     * Last reported state. It starts false, so the first shown update after init fires onShown.
     */
    private boolean mShown;

    public BaseMvpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, before the subclass's own field initializers have run, so
        // an override must not depend on subclass fields. Returning 0 skips inflation and leaves
        // getRoot null.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Passing this as the parent with attachToRoot false resolves the layout root's params
            // against this FrameLayout; addView then attaches it.
            mRoot = LayoutInflater.from(context).inflate(layoutId, this, false);
            addView(mRoot);
        }
    }

    public abstract P createPresenter();

    protected abstract @LayoutRes int getLayoutId();

    /**
     * Builds the page once the view and its subclass fields exist.
     */
    protected abstract void initPages();

    /**
     * The presenter is created on first use and attached to this view.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        // A null from createPresenter is not cached, so each later call tries createPresenter
        // again.
        if (mPresenter == null) {
            mPresenter = createPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }
        return mPresenter;
    }

    /**
     * The view inflated from getLayoutId(), or null when the layout id is 0.
     */
    public View getRoot() {
        return mRoot;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensurePagesInited();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view built in code gets no onFinishInflate, so its first attach runs initPages; for a
        // view inflated from XML this call does nothing.
        ensurePagesInited();
        // Runs after the init above; otherwise setShown would ignore the first attach.
        updateShownState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Still counted as attached during this call, so the hidden state is set directly.
        setShown(false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateShownState();
    }

    private void ensurePagesInited() {
        if (!mPagesInited) {
            mPagesInited = true;
            // Creates and attaches the presenter before the page asks for it.
            getPresenter();
            initPages();
        }
    }

    private void updateShownState() {
        // Both must hold. For example, a view that is attached but has a GONE ancestor gives false
        // and fires onHidden once.
        setShown(isAttachedToWindow() && isShown());
    }

    /**
     * Fires onShown/onHidden only on a change, so repeated visibility events give one call each.
     */
    private void setShown(boolean shown) {
        // Visibility events can arrive from the super constructor, before initPages has run.
        if (!mPagesInited) {
            return;
        }
        // Two VISIBLE events in a row: the first flips mShown to true and calls onShown; the
        // second finds shown equal to mShown and does nothing.
        if (shown != mShown) {
            mShown = shown;
            if (shown) {
                onShown();
            } else {
                onHidden();
            }
        }
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    @Override
    public void showProgressDialog() {
        // Uses the host's dialog when it is a BaseActivity so only one dialog shows.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressDialog();
        } else {
            // Outside a BaseActivity host, the module is made on first use with this view's
            // context and kept, so the matching dismiss reaches the same dialog.
            getUserInterfaceModule().showProgressDialog();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        } else {
            getUserInterfaceModule().dismissProgressDialog();
        }
    }

    private UserInterfaceModule getUserInterfaceModule() {
        if (mUserInterfaceModule == null) {
            mUserInterfaceModule = new UserInterfaceModule(getContext());
        }
        return mUserInterfaceModule;
    }
}
