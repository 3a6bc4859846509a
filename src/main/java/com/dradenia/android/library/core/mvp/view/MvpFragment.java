/*
 * Gives a plain fragment the same presenter wiring as the dialog variant: a PresenterDelegate
 * resolved for the runtime class receives restored state, creation, attach on resume, detach on
 * pause and destruction.
 */
package com.dradenia.android.library.core.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dradenia.android.library.core.gui.FragmentEx;

import presenter.BasePresenter;
import presenter.PresenterDelegate;
import presenter.PresenterResolver;

/**
 * Base fragment which delegates logic to a presenter.
 */
public class MvpFragment<P extends BasePresenter> extends FragmentEx {

    private final PresenterDelegate<P> mvpDelegate = new PresenterDelegate<>(PresenterResolver.forView(this.getClass()));

    public P getPresenter() {
        return mvpDelegate.getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved presenter state is restored only when the fragment is recreated, and before create
        // so the delegate has it at creation; a missing "presenter_state" entry yields a null
        // bundle.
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
        // isRemoving() is true only when the fragment is being removed from its activity, not when
        // it is destroyed for a configuration change.
        mvpDelegate.destroy(this.isRemoving());
    }

}
