/*
 * Shared base for two activities that lazily owns a component manager and wires injection into the
 * lifecycle. The constructor registers an injector that runs once a context is available. Later,
 * onCreate sets up the saved-state holder and onDestroy clears it, both through the same manager.
 * The variant matters only in the constructor; every other method runs the same code whichever
 * branch its switch takes.
 */
package app.library;

import android.os.Bundle;

import activities.ActivityInjector;
import app.activity2.BaseComposeActivity;
import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

public abstract class ComponentActivityBase extends BaseComposeActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Set by the subclass constructor; it decides which activity type this is cast to when the
     * injector is registered, so a mismatching value fails with ClassCastException.
     */
    public final int variant;
    public final Object componentLock;
    /**
     * Volatile so that the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile rj0.InjectedActivityComponentManager componentManager;
    public boolean injected;

    public ComponentActivityBase(int variant) {
        super();
        this.variant = variant;
        // Variant 1 belongs to DashboardOverlayActivity, any other value to MyLibraryActivity.
        switch (this.variant) {
            default:
                componentLock = new Object();
                injected = false;
                addOnContextAvailableListener(
                        new ActivityInjector((MyLibraryActivity) this, 7));
                break;
            case 1:
                componentLock = new Object();
                injected = false;
                addOnContextAvailableListener(
                        new ActivityInjector((DashboardOverlayActivity) this, 17));
                break;
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                return this.getComponentManager().generatedComponent();
            default:
                return this.getComponentManager().generatedComponent();
        }
    }

    /**
     * Creates the manager at most once. The null check outside the lock avoids locking once the
     * manager is set, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public final rj0.InjectedActivityComponentManager getComponentManager() {
        switch (this.variant) {
            case 0:
                if (this.componentManager == null)
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new rj0.InjectedActivityComponentManager(this);
                        }
                    }

                return this.componentManager;
            default:
                if (this.componentManager == null)
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new rj0.InjectedActivityComponentManager(this);
                        }
                    }

                return this.componentManager;
        }
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                // Returns the Hilt activity factory built around the superclass's default factory.
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.variant) {
            case 0:
                // super.onCreate runs first, then the manager prepares its saved-state holder;
                // onDestroy mirrors this and clears the holder after super.onDestroy.
                super.onCreate(savedInstanceState);
                this.getComponentManager().initSavedStateHandleHolder();
                return;
            default:
                super.onCreate(savedInstanceState);
                this.getComponentManager().initSavedStateHandleHolder();
                return;
        }
    }

    @Override
    public final void onDestroy() {
        switch (this.variant) {
            case 0:
                super.onDestroy();
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
            default:
                super.onDestroy();
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
        }
    }
}
