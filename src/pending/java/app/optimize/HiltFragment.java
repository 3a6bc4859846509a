package app.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.component.ManagedComponent;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import app.geo2.FragmentContextFix;
import app.util7.AppUtils;
import hilt.bridge.FragmentComponentManager;
import hilt.bridge.InflaterContextWrapper;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that creates its injection component lazily and wraps its context, so lookups and
 * inflation go through InflaterContextWrapper.
 */
public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements ManagedComponent {
   public boolean contextWrapperReady = false;
   public InflaterContextWrapper contextWrapper;
   public final Object componentLock = new Object();
   public volatile FragmentComponentManager componentManager;
   public boolean injected = false;

   @Override
   public final Object getGeneratedComponent() {
      // Double-checked locking. The volatile field makes a manager published by one thread visible
      // to the others, and the lock ensures only one manager is ever created.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManager.getGeneratedComponent();
   }

   public final void createContextWrapper() {
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = new InflaterContextWrapper(context, this);
         // Records whether FragmentContextFix is disabled for this context. getContext relies on
         // the flag to keep returning the wrapper after the base context is gone.
         this.contextWrapperReady = FragmentContextFix.isDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      Context context;
      // Returns null only when the base context is gone and the flag is unset. Otherwise the
      // wrapper is created on demand.
      if (super.getContext() == null && !this.contextWrapperReady) {
         context = null;
      } else {
         this.createContextWrapper();
         context = this.contextWrapper;
      }

      return context;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return AppUtils.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Activity activity) {
      this.mCalled = true;
      InflaterContextWrapper wrapper = this.contextWrapper;
      boolean sameContext;
      // A first attach (no wrapper yet) or a reattach to the same activity passes. A different
      // activity fails the state check.
      if (wrapper == null || FragmentComponentManager.unwrapActivity(wrapper) == activity) {
         sameContext = true;
      } else {
         sameContext = false;
      }

      Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.createContextWrapper();
      // The injected flag makes injection run once across both onAttach overloads.
      if (!this.injected) {
         this.injected = true;
         Directories injector = (Directories)this.getGeneratedComponent();
         ActionItem item = (ActionItem)this;
         injector.getClass();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.createContextWrapper();
      if (!this.injected) {
         this.injected = true;
         Directories injector = (Directories)this.getGeneratedComponent();
         ActionItem item = (ActionItem)this;
         injector.getClass();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Views inflated by this fragment see the wrapped context rather than the plain one.
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }
}
