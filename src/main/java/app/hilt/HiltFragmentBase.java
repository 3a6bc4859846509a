/*
 * Hilt fragment base that builds the dependency component lazily and hands out a context and
 * layout inflater wrapped around it. On attach it creates the wrapper context and then fetches the
 * generated component once, guarded by injected. getContext and onGetLayoutInflater return the
 * wrapper instead of the host's own context. The default view model factory is routed through
 * Hilt's fragment factories.
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

/**
 * @see BaseViewModelFragment
 */
public abstract class HiltFragmentBase<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
  public boolean contextFromSuper = false;

  /**
   * Volatile so that the double-checked lock in generatedComponent publishes a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();

  public ContextWrapper componentContext;
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
      // The first check avoids locking once the manager exists, and the second check, under
      // componentLock, stops two threads from each creating one.
      if (componentManager == null) {
          synchronized (componentLock) {
              if (componentManager == null) {
                  componentManager = new FragmentComponentManager(this);
              }
          }
      }
      return componentManager.generatedComponent();
  }

  public final void initializeComponentContext() {
      if (componentContext == null) {
          componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
          // This flag is read only while componentContext is still null. Once set, it lets
          // getContext return the wrapper even when the host context is null.
          contextFromSuper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
  }

  @Override
  public final Context getContext() {
      // Without a host context, report none unless the context fix is disabled.
      if (super.getContext() == null && !contextFromSuper) {
          return null;
      }
      initializeComponentContext();
      return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @SuppressWarnings("deprecation")
  public final void onAttach(Activity activity) {
      super.onAttach(activity);
      Context wrappedActivity = componentContext;
      // Fails when the fragment is attached again to a different activity than the one its wrapper
      // context was built for, because the component is tied to that activity.
      Preconditions.checkState(
              wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
              "onAttach called multiple times with different Context! Hilt Fragments"
                      + " should not be retained.");
      initializeComponentContext();
      // injected is never reset here, so the component is fetched only once, even if both onAttach
      // overloads run for the same attach.
      if (!injected) {
          injected = true;
          ReportPhotoFragment_GeneratedInjector hiltComponentManager = (ReportPhotoFragment_GeneratedInjector) generatedComponent();
          app.hilt.ReportPhotoFragment reportPhotoFragment = (app.hilt.ReportPhotoFragment) this;
          hiltComponentManager.getClass();
      }
  }

  @Override
  public final void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      if (!injected) {
          injected = true;
          ReportPhotoFragment_GeneratedInjector hiltComponentManager = (ReportPhotoFragment_GeneratedInjector) generatedComponent();
          app.hilt.ReportPhotoFragment reportPhotoFragment = (app.hilt.ReportPhotoFragment) this;
          hiltComponentManager.getClass();
      }

  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      // Cloning the inflater with the wrapper context lets views inflated by this fragment reach
      // the same component.
      return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
