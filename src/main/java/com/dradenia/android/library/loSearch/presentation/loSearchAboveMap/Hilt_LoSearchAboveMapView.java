/*
 * Base view that injects dependencies into LoSearchAboveMapView from its constructor. It creates
 * the view component manager the first time the component is requested.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.component.ManagedComponent;
import app.di.LazyHolder;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_LoSearchAboveMapView extends FrameLayout implements ManagedComponent {
  public ViewComponentManager componentManager;
  public boolean injected;

  @Override
  public final Object getGeneratedComponent() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }

    return componentManager.generatedComponent();
  }

  public Hilt_LoSearchAboveMapView(Context context, AttributeSet set) {
    super(context, set);
    inject();
  }

  public void inject() {
    // The injected flag makes injection run only once, even if a subclass calls inject again. The
    // cast throws if this view is not a LoSearchAboveMapView.
    if (!injected) {
      injected = true;
      ((LazyHolder) getGeneratedComponent()).injectLoSearchAboveMapView((LoSearchAboveMapView) this);
    }
  }
}
