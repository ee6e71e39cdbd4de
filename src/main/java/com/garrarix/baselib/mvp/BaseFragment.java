/*
 * Base for MVP fragments: onAttach creates a PresenterDispatcher once and attaches this fragment
 * as the view, getPresenter lazily creates and registers the presenter, and the lifecycle
 * overrides forward start, resume, pause, stop, destroy and activity results through it. The view
 * is inflated from getLayoutId in onCreateView, kept as root in onViewCreated, and initPages runs
 * there. Progress dialogs go through the host when it is a BaseActivity, otherwise through the
 * fragment's own UserInterfaceModule.
 */
package com.garrarix.baselib.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrotra.compiler.parceler.Parceler;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    View root;

    BasePresenter mPresenter;

    UserInterfaceModule mUserInterfaceModule;

    public abstract P createPresenter();

    IPresenterDispatcher dispatcher;

    /**
     * Needs onAttach to have run, since addPresenter uses the dispatcher created there.
     */
    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = createPresenter();
            addPresenter(mPresenter);
        }
        return (P) mPresenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled from the saved state, or from the arguments on first creation.
        Parceler.toEntity(this, savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    public void addPresenter(BasePresenter... presenters) {
        dispatcher.addPresenter(presenters);
        dispatcher.dispatchAttachView(this);
    }

    /**
     * True only for a BaseActivity host, so the fragment then shares the host's progress dialog
     * instead of its own.
     */
    boolean isActivityAvailable() {
        FragmentActivity activity = getActivity();
        return activity != null && (activity instanceof BaseActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.root = view;
        initPages();
    }

    /**
     * Fires for show and hide transactions; show and hide below call the same hooks after changing
     * root's visibility directly.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void showProgressDialog() {
        if (isActivityAvailable()) {
            ((BaseActivity) getActivity()).showProgressDialog();
        } else {
            mUserInterfaceModule.showProgressDialog();
        }
    }

    protected void onShown() {
    }

    protected void onHidden() {
    }

    @Override
    public void dismissProgressDialog() {
        if (isActivityAvailable()) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        } else {
            mUserInterfaceModule.dismissProgressDialog();
        }
    }

    /**
     * Requires onViewCreated to have set root.
     */
    public void show() {
        root.setVisibility(View.VISIBLE);
        onShown();
    }

    public void hide() {
        root.setVisibility(View.GONE);
        onHidden();
    }

    public View getRoot() {
        return root;
    }


    protected abstract void initPages();


//  =============================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mUserInterfaceModule = new UserInterfaceModule(context);
        // Kept across detach and reattach, so presenters registered earlier stay registered.
        if (dispatcher == null) {
            dispatcher = PresenterDispatcher.create();
        }
        dispatcher.dispatchAttachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dispatcher.dispatchOnDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatcher.dispatchOnStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatcher.dispatchOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatcher.dispatchOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher.dispatchOnStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dispatcher != null) {
            dispatcher.dispatchOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from super.onDestroy is discarded so the presenters still receive
        // onDestroy.
        try {
            super.onDestroy();
        } catch (NullPointerException ignored) {
        }
        dispatcher.dispatchOnDestroy();
    }

    /**
     * The default 0 is not a layout, so subclasses must override this for onCreateView to inflate
     * anything.
     */
    public int getLayoutId() {
        return 0;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
