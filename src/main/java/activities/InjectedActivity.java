/*
 * A base for Hilt screens that registers, from its constructor, the ActivityInjector matching its
 * subclass. It lazily creates one InjectedActivityComponentManager, which supplies the generated
 * component, the default ViewModel factory and the saved-state holder. The int kind picks the
 * subclass: 3 is LineToolsActivity, 2 is LiveTrackingChatActivity, 1 is RoutePlannerActivity and
 * anything else is TrackScreenEditActivity. Only the constructor acts on kind, since every other
 * method runs the same code in each branch. onCreate sets up the saved-state holder after
 * super.onCreate, and onDestroy clears it after super.onDestroy, both through the same component
 * manager.
 */
package activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import com.dradenia.locus.basic.gui.activities.LineToolsActivity;

import app.activity2.BaseActivity;

import rj0.InjectedActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectedActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Public so ActivityInjector can read and set it through the subclass cast; it starts false
     * and becomes true on the first context callback.
     */
    public boolean injected;
    private final int kind;
    /**
     * Guards the one-time creation of componentManager; it is created in the constructor so it
     * exists before any listener can run.
     */
    public final Object lock;
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager once
     * another thread has published it.
     */
    public volatile InjectedActivityComponentManager componentManager;

    public InjectedActivity(final int kind) {
        super();
        this.kind = kind;
        this.lock = new Object();
        this.injected = false;
        // A kind whose case does not match the real subclass throws ClassCastException here,
        // during construction; kind 0 or any unknown value assumes TrackScreenEditActivity.
        switch (kind) {
            case 3: {
                this.addOnContextAvailableListener(new ActivityInjector((LineToolsActivity)this, 21));
                break;
            }
            case 2: {
                this.addOnContextAvailableListener(new ActivityInjector((LiveTrackingChatActivity)this, 13));
                break;
            }
            case 1: {
                this.addOnContextAvailableListener(new ActivityInjector((RoutePlannerActivity)this, 4));
                break;
            }
            default: {
                this.addOnContextAvailableListener(new ActivityInjector((TrackScreenEditActivity)this, 0));
                break;
            }
        }
    }

    /**
     * Double-checked locking: the first null check avoids taking the lock once the manager exists,
     * and the second, under the lock, stops two racing callers from each building one.
     */
    public final InjectedActivityComponentManager getComponentManager() {
        switch (this.kind) {
            default: {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new InjectedActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            }
            case 2: {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new InjectedActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            }
            case 1: {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new InjectedActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            }
            case 0: {
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new InjectedActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            }
        }
    }

    /**
     * Wraps the superclass factory with Hilt's activity factory so ViewModels can be supplied
     * through the component; the superclass factory is passed in as the delegate.
     */
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.kind) {
            default: {
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            }
            case 2: {
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            }
            case 1: {
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            }
            case 0: {
                return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            }
        }
    }

    public void onCreate(final Bundle bundle) {
        switch (this.kind) {
            default: {
                super.onCreate(bundle);
                // getComponentManager builds the manager here if no earlier call has done so.
                this.getComponentManager().initSavedStateHandleHolder();
                return;
            }
            case 2: {
                super.onCreate(bundle);
                this.getComponentManager().initSavedStateHandleHolder();
                return;
            }
            case 1: {
                super.onCreate(bundle);
                this.getComponentManager().initSavedStateHandleHolder();
                return;
            }
            case 0: {
                super.onCreate(bundle);
                this.getComponentManager().initSavedStateHandleHolder();
                return;
            }
        }
    }

    public void onDestroy() {
        switch (this.kind) {
            default: {
                super.onDestroy();
                // Clears the holder only after super.onDestroy has finished; getComponentManager
                // creates a manager here if none exists yet.
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
            }
            case 2: {
                super.onDestroy();
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
            }
            case 1: {
                super.onDestroy();
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
            }
            case 0: {
                super.onDestroy();
                this.getComponentManager().clearSavedStateHandleHolder();
                return;
            }
        }
    }

    /**
     * Each call goes to the shared manager, so repeated calls reach the same lazily built
     * instance.
     */
    public final Object generatedComponent() {
        switch (this.kind) {
            default: {
                return this.getComponentManager().generatedComponent();
            }
            case 2: {
                return this.getComponentManager().generatedComponent();
            }
            case 1: {
                return this.getComponentManager().generatedComponent();
            }
            case 0: {
                return this.getComponentManager().generatedComponent();
            }
        }
    }
}
