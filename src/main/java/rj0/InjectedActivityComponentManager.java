package rj0;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Component manager of an injected activity (Hilt's ActivityComponentManager) with the two steps
 * the activity runs around its life: initSavedStateHandleHolder() after onCreate binds the
 * saved-state holder to the activity's creation extras, clearSavedStateHandleHolder() after
 * onDestroy clears it.
 */
public final class InjectedActivityComponentManager extends ActivityComponentManager {

    public InjectedActivityComponentManager(Activity activity) {
        super(activity);
    }

    /**
     * Called after the activity's onCreate: an invalid (fresh) saved-state holder gets the
     * activity's default creation extras. Only an application with a generated component has a
     * holder to bind.
     */
    public final void initSavedStateHandleHolder() {
        if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        SavedStateHandleHolder holder = getSavedStateHandleHolder();
        if (holder.isInvalid()) {
            holder.setExtras(((ComponentActivity) activity).getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Called after the activity's onDestroy: releases the saved-state holder.
     */
    public final void clearSavedStateHandleHolder() {
        if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        getSavedStateHandleHolder().clear();
    }
}
