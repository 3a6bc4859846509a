/*
 * Hosts the DB Poi screen as a tabbed pager activity and hooks it into dependency injection. An
 * injector registered in the constructor runs once a context becomes available. The component
 * manager is created lazily and is told when the activity is created and destroyed. View models
 * come from an injection-aware factory that wraps the inherited one.
 */
package com.dradenia.android.library.drariNoV1.view;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import ui.pager.ViewPagerFragmentAdapter;

import app.ui4.AnalyticsParams;

import dagger.hilt.internal.GeneratedComponentManager;

import app.nortarex.NortaRexActivity;

import androidx.fragment.app.FragmentManager;

import activities.ActivityInjector;

import app.components.ComponentProviderHolder;

import weltatra.android.locus.R;

import app.poi.folder.TabPagerAdapter;

import app.context.ResourceUtils;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class DbPoiActivity extends NortaRexActivity implements GeneratedComponentManager<Object> {
  public static final int DEFAULT_VALUE;
  public volatile ComponentProviderHolder componentManager;
  public final Object lock = new Object();
  public boolean injected = false;

  static {
    DEFAULT_VALUE = 0;
  }

  public DbPoiActivity() {
    addOnContextAvailableListener(new ActivityInjector(this, 12));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Double-checked locking is used here. The volatile field lets the unsynchronized first check
   * see a fully built holder, and the second check under the lock stops two threads from each
   * creating one.
   */
  public final ComponentProviderHolder getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = new ComponentProviderHolder(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is passed in as the delegate of the injection-aware factory rather
    // than being discarded.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final AnalyticsParams getState() {
    return new AnalyticsParams("DB Poi", "DbPoiActivity", null, null);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // This runs after super.onCreate, so the activity is initialized before the component manager
    // is notified.
    getComponentManager().onActivityCreated();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    getComponentManager().onActivityDestroyed();
  }

  @Override
  public final ViewPagerFragmentAdapter createPagerAdapter() {
    FragmentManager fragmentManager = getPagerFragmentManager();
    // The tabs are backed by the fragment manager that the pager supplies, not by one created
    // here.
    return new TabPagerAdapter(fragmentManager, 0);
  }

  @Override
  public final CharSequence getTitleText() {
    return ResourceUtils.getStringRes(R.string.drarino_v1_title);
  }
}
