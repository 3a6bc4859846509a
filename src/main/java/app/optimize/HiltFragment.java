/*
 * Gives a fragment its Hilt component and a wrapped context. generatedComponent lazily creates a
 * single FragmentComponentManager. getContext, both onAttach overloads and onGetLayoutInflater all
 * go through wrappers that this manager builds. The first attach looks up the component once,
 * guarded by the injected flag. The wrapper can only be built after the fragment has a base
 * context, and onAttach guarantees that.
 */
package app.optimize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import app.dialog.BaseViewModelFragment;
import app.dialog.EventViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that creates its injection component lazily and wraps its context, so lookups and
 * inflation go through ContextWrapper.
 */
public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
   /**
    * Set from FragmentGetContextFix when the wrapper is built. While it is false, getContext
    * returns null if the base context is gone.
    */
   public boolean contextWrapperReady = false;
   /**
    * Built from the first base context and then reused. onAttach checks later attaches against its
    * activity.
    */
   public ContextWrapper contextWrapper;
   public final Object componentLock = new Object();
   /**
    * Created under componentLock. It is volatile so the unlocked first read in generatedComponent
    * sees a fully built manager.
    */
   public volatile FragmentComponentManager componentManager;
   /**
    * Both onAttach overloads may run, so this flag keeps the component lookup to a single run per
    * instance.
    */
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // The outer check skips locking once the manager exists. The inner check stops two threads
      // from each creating one.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }

   public final void createContextWrapper() {
      // Only the first call builds the wrapper. That is why onAttach rejects a re-attach to a
      // different activity.
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
         this.contextWrapperReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Context getContext() {
      Context context;
      // Returns null only when there is no base context and the flag is false. Otherwise it
      // returns the wrapper, building it first if needed.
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
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameContext;
      // A first attach has no wrapper yet, so it passes. A re-attach passes only for the same
      // activity; otherwise checkState throws.
      if (wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
         sameContext = true;
      } else {
         sameContext = false;
      }

      Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.createContextWrapper();
      if (!this.injected) {
         this.injected = true;
         // The casts require this fragment to be an OptimizeDbFragment and its component an
         // OptimizeDbFragment_GeneratedInjector.
         OptimizeDbFragment_GeneratedInjector injector = (OptimizeDbFragment_GeneratedInjector) this.generatedComponent();
         OptimizeDbFragment item = (OptimizeDbFragment)this;
         injector.getClass();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.createContextWrapper();
      if (!this.injected) {
         this.injected = true;
         OptimizeDbFragment_GeneratedInjector injector = (OptimizeDbFragment_GeneratedInjector) this.generatedComponent();
         OptimizeDbFragment item = (OptimizeDbFragment)this;
         injector.getClass();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Clones the inflater onto a component wrapper, so views it inflates see that context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
