/*
 * Ties a presenter's lifecycle to this dialog fragment by forwarding each lifecycle callback to a
 * PresenterDelegate built for the concrete subclass. Presenter state is saved under the
 * "presenter_state" key and handed back in onCreate before create is called. The view is attached
 * in onResume and detached in onPause, and onDestroy reports whether the fragment is being
 * removed.
 */
package com.dradenia.android.library.core.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dradenia.android.library.core.gui.DialogFragmentEx;

import presenter.BasePresenter;
import presenter.PresenterDelegate;
import presenter.PresenterResolver;

/**
 * Base abstract dialog fragment which delegates logic to a presenter.
 */
public abstract class MvpDialogFragment<P extends BasePresenter> extends DialogFragmentEx {

    /**
     * getClass() here yields the runtime subclass, so the resolver is keyed on the concrete dialog
     * type rather than on this base class.
     */
    private final PresenterDelegate<P> mvpDelegate = new PresenterDelegate<>(PresenterResolver.forView(getClass()));

    public P getPresenter() {
        return mvpDelegate.getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("presenter_state");
            mvpDelegate.restoreState(bundle);
        }
        mvpDelegate.create(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = mvpDelegate.saveState();
        outState.putBundle("presenter_state", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mvpDelegate.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mvpDelegate.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvpDelegate.destroy(this.isRemoving());
    }
}
