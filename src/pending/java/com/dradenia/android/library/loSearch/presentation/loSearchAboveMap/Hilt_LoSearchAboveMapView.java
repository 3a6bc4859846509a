package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.component.ManagedComponent;

import managers.ComponentProvider;

public abstract class Hilt_LoSearchAboveMapView extends FrameLayout implements ManagedComponent {
  public ComponentProvider componentManager;
  public boolean injected;

  @Override
  public final Object getGeneratedComponent() {
    if (componentManager == null) {
      componentManager = new ComponentProvider(this);
    }

    return componentManager.getGeneratedComponent();
  }

  public Hilt_LoSearchAboveMapView(Context context, AttributeSet set) {
    super(context, set);
  }
}
