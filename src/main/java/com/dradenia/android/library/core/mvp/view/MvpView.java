package com.dradenia.android.library.core.mvp.view;

import presenter.PresenterDelegate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import presenter.PresenterFactory;

import presenter.BasePresenter;

import presenter.PresenterResolver;

/**
 * Custom view that supports MVP approach with its internal {@link BasePresenter} implementation
 * that is retained during orientation changes.
 * <p>
 * <p></>It's recommended to do proper detection in case of recreated <b>view</b> during orientation
 * change by</p>
 * <pre>if (!((Activity)getContext()).isChangingConfigurations()) {...}</pre>
 */
public class MvpView<P extends BasePresenter> extends View {

    /**
     * Host for performing presenter operations.
     */
    public final PresenterDelegate presenterHost = new PresenterDelegate(PresenterResolver.forView(getClass()));

    /**
     * Public constructor.
     *
     * @param context reference to application context.
     */
    public MvpView(Context context) {
        super(context);
    }

    /**
     * Some basic constructor that is used in cases when view is created from
     * XML file.
     *
     * @param context  reference to application context.
     * @param attrs    attributes defined in XML file.
     * @param defStyle style for view.
     */
    public MvpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Some basic constructor that is used in cases when view is created from
     * XML file.
     *
     * @param context reference to application context.
     * @param attrs   attributes defined in XML file.
     */
    public MvpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tries to extract {@link Activity} from given view. In case of failure
     * throws an {@link IllegalStateException}.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Walk down the ContextWrapper chain, because a view's context may be a wrapper (for
        // example a themed one) around the Activity rather than the Activity itself.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            // Reached when the chain ends at a context that is neither an Activity nor a wrapper,
            // such as an application-level context.
            throw new IllegalStateException("Expected an activity context, got " + context.getClass().getSimpleName());
        }
    }

    /**
     * Get current presenter instance.
     */
    public P getPresenter() {
        return (P) presenterHost.getPresenter();
    }

    /**
     * Get injected presenter factory.
     *
     * @see #setPresenterFactory(PresenterFactory)
     */
    public PresenterFactory getPresenterFactory() {
        return (PresenterFactory) presenterHost.presenterFactory;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview has no real host, so the presenter is attached only at
        // runtime.
        if (!isInEditMode()) {
            presenterHost.attachView(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenterHost.detachView();
        // The presenter is destroyed for good only when the Activity is not being recreated, so it
        // survives rotation. This requires an Activity context, because getActivity() throws
        // otherwise.
        presenterHost.destroy(! getActivity().isChangingConfigurations());
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // restore parent's state
        Bundle bundle = (Bundle) state;
        Parcelable parentState = bundle.getParcelable("parent_state");
        super.onRestoreInstanceState(parentState);
        // restore presenter state first, then the presenter itself
        Bundle presenterState = bundle.getBundle("presenter_state");
        presenterHost.restoreState(presenterState);
        presenterHost.create(this, null);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onRestoreInstanceState().
        bundle.putBundle("presenter_state", presenterHost.saveState());
        bundle.putParcelable("parent_state", super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Injects custom presenter factory. It has to be set before the presenter
     * exists, otherwise an {@link IllegalArgumentException} is thrown.
     */
    public void setPresenterFactory(PresenterFactory compositePresenterFactory) {
        // Once a presenter exists, its factory can no longer be swapped.
        if (presenterHost.presenter != null) {
            throw new IllegalArgumentException("setPresenterFactory() should be called before onResume()");
        }
        presenterHost.presenterFactory = compositePresenterFactory;
    }
}
