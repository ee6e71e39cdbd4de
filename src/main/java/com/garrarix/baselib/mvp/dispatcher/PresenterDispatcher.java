/*
 * Relays lifecycle callbacks and activity results to each registered presenter, in the order the
 * presenters were added. A host registers presenters through addPresenter, attaches its view with
 * dispatchAttachView, and then forwards each lifecycle step through the matching dispatch method.
 * The constructor is package-private, so code outside this package obtains an instance through
 * create().
 */
package com.garrarix.baselib.mvp.dispatcher;

import android.content.Intent;

import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.mvp.BaseView;
import com.garrarix.baselib.mvp.IPresenterDispatcher;

import java.util.ArrayList;

public class PresenterDispatcher implements IPresenterDispatcher {
    ArrayList<BasePresenter> mPresenters = new ArrayList<>();

    PresenterDispatcher() {}

    public static IPresenterDispatcher create() {
        return new PresenterDispatcher();
    }

    @Override
    public void addPresenter(BasePresenter... presenters) {
        for (BasePresenter presenter : presenters) {
            // Skips null entries and presenters already in the list, so a call such as
            // addPresenter(p, p) registers p only once.
            if (presenter != null && !mPresenters.contains(presenter)) {
                mPresenters.add(presenter);
            }
        }
    }

    @Override
    public void dispatchAttachView(BaseView view) {
        // A null view is ignored. Presenters that are already bound to this same view instance are
        // left alone.
        if (view == null) return;
        for (BasePresenter presenter:mPresenters) {
            if (presenter.getView() != view) {
                presenter.attachView(view);
            }
        }
    }

    @Override
    public void dispatchOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The dispatcher does not filter by requestCode, so every presenter sees every result.
        for (BasePresenter presenter:mPresenters) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void dispatchOnCreate(Intent intent) {
        for (BasePresenter presenter:mPresenters) {
            presenter.onCreate(intent);
        }
    }

    @Override
    public void dispatchOnStart() {
        for (BasePresenter presenter:mPresenters) {
            presenter.onStart();
        }
    }

    @Override
    public void dispatchOnResume() {
        for (BasePresenter presenter:mPresenters) {
            presenter.onResume();
        }
    }

    @Override
    public void dispatchOnPause() {
        for (BasePresenter presenter:mPresenters) {
            presenter.onPause();
        }
    }

    @Override
    public void dispatchOnStop() {
        for (BasePresenter presenter:mPresenters) {
            presenter.onStop();
        }
    }

    @Override
    public void dispatchOnDestroy() {
        for (BasePresenter presenter:mPresenters) {
            presenter.onDestroy();
        }
    }
}
