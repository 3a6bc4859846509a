/*
 * Base fragment that connects a view-model fragment to Hilt dependency injection. A
 * FragmentComponentManager built on first use supplies the component. onAttach wraps the host
 * context once, checks that the fragment is not re-attached to a different activity, and runs the
 * injection block at most once. getContext, the view-model factory and the layout inflater all go
 * through Hilt wrappers, so anything they create resolves dependencies from this fragment's
 * component.
 */
package app.bravalio;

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
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment<VM extends EventViewModel> extends BaseViewModelFragment<VM> implements GeneratedComponentManager<Object> {
   public volatile FragmentComponentManager generatedComponentManager;
   public ContextWrapper componentContext;
   /**
    * Holds the Hilt getContext-fix flag check; when true, getContext keeps returning the wrapper
    * even after the base context is gone.
    */
   public boolean contextInjected = false;
   public final Object componentLock = new Object();
   /**
    * Guards the injection block in both onAttach overloads so it runs once per fragment instance.
    */
   public boolean injected = false;

   /**
    * Double-checked locking on a volatile field, so concurrent callers create only one
    * FragmentComponentManager.
    */
   public final Object generatedComponent() {
      if (this.generatedComponentManager == null) {
         synchronized(this.componentLock) {
            if (this.generatedComponentManager == null) {
               this.generatedComponentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.generatedComponentManager.generatedComponent();
   }

   /**
    * Builds the wrapper once, from the base context current at the first call; later calls keep
    * that same wrapper.
    */
   public final void ensureComponentContext() {
      if (this.componentContext == null) {
         Context context = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
         this.contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final Context getContext() {
      // Returns null only when the base context is gone and the flag is false; otherwise returns
      // the cached wrapper, creating it if needed.
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      } else {
         this.ensureComponentContext();
         return this.componentContext;
      }
   }

   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the base factory with Hilt's fragment factory so view models can receive injected
      // dependencies.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameActivity;
      if (context == null || FragmentComponentManager.findActivity(context) == activity) {
         sameActivity = true;
      } else {
         sameActivity = false;
      }

      // Throws IllegalStateException when re-attached to a different activity, because the cached
      // wrapper still points at the first one.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      if (!this.injected) {
         this.injected = true;
         // The casts check that the component and this fragment have the expected types.
         UploadBravaLioPhotoFragment_GeneratedInjector component = (UploadBravaLioPhotoFragment_GeneratedInjector) this.generatedComponent();
         UploadBravaLioPhotoFragment fragment = (UploadBravaLioPhotoFragment)this;
         // getClass acts only as a null check on the component; nothing else is called on it.
         component.getClass();
      }

   }

   /**
    * This overload does the same setup and one-time injection, but without the activity check.
    */
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      if (!this.injected) {
         this.injected = true;
         UploadBravaLioPhotoFragment_GeneratedInjector component = (UploadBravaLioPhotoFragment_GeneratedInjector) this.generatedComponent();
         UploadBravaLioPhotoFragment fragment = (UploadBravaLioPhotoFragment)this;
         component.getClass();
      }

   }

   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned onto a Hilt context wrapper so views it inflates can reach this
      // fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
}
