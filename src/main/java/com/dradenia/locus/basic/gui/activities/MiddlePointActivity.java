/*
 * Shows the middle-point layout through setComposeContent and manages a lazily created component
 * holder for dependency injection. The constructor registers an injector that runs once a context
 * is available. onCreate first calls initComponent, which runs the base onCreate and then tells
 * the holder the activity was created, and only then sets the content with the saved state.
 * onDestroy tells the holder after the base teardown, and generatedComponent always goes through
 * getComponentManager, so the holder is created on first use.
 */
package com.dradenia.locus.basic.gui.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import activities.ActivityInjector;

import app.activity2.BaseActivity;

import app.actions7.DispatchLambda;

import app.components.ComponentProviderHolder;

import app.ui4.AnalyticsParams;


import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView;

import dagger.hilt.internal.GeneratedComponentManager;

import helpers.ComposeContentKt;

import weltatra.android.locus.R;

public final class MiddlePointActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    public static final int DEFAULT_MIDDLE_FLAG = 0;

    // lazily created component holder
    public volatile ComponentProviderHolder componentManager;

    // references to panels
    public GetLocationPanelView startPanel;
    public GetLocationPanelView destinationPanel;

    /**
     * Monitor used only by getComponentManager when creating the holder.
     */
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public MiddlePointActivity() {
        // Injection is triggered by the context-available callback, which fires before onCreate
        // runs.
        addOnContextAvailableListener(new ActivityInjector(this, 22));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's activity factory so view models can receive
        // injected dependencies.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initComponent must come first because that is where the base onCreate runs; the content
        // set below needs the created activity.
        initComponent(savedInstanceState);
        ComposeContentKt.setComposeContent(this, R.layout.gc_middle_point, (kotlin.jvm.functions.Function1)
                new DispatchLambda(28, this, savedInstanceState));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The holder is told only after the base onDestroy has run.
        getComponentManager().onActivityDestroyed();
    }

    public final ComponentProviderHolder getComponentManager() {
        // Double-checked locking: the field is volatile, and the second null check inside the lock
        // ensures only one ComponentProviderHolder is ever created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentProviderHolder(this);
                }
            }
        }
        return componentManager;
    }

    public final void initComponent(Bundle savedInstanceState) {
        // super.onCreate is called from here rather than from onCreate, so onCreate must keep
        // calling this method first.
        super.onCreate(savedInstanceState);
        getComponentManager().onActivityCreated();
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Middle point", "MiddlePointActivity", null, null);
    }
}
