package app.components

import androidx.activity.ComponentActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Dependency component manager of an injected activity: builds the activity's component on the
 * first [generatedComponent] call and ties the saved-state handle of the activity-retained
 * component to the activity's life (what an injected activity's generated base does in its
 * onCreate/onDestroy).
 *
 * @param host the activity the component belongs to
 */
class ComponentProviderHolder(private val host: ComponentActivity) : ActivityComponentManager(host) {

    /** Holder of the saved-state handle, set in [onActivityCreated] and cleared in [onActivityDestroyed]. */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * To call from the activity's onCreate, after super.onCreate: hands the activity's default
     * creation extras to the retained component's saved-state handle, unless it has them already
     * (a re-created activity keeps the handle of the retained component).
     */
    fun onActivityCreated() {
        // Only an application that manages a component can host the activity's component.
        if (host.application is GeneratedComponentManager<*>) {
            val holder = savedStateHandleHolder ?: getSavedStateHandleHolder()
            savedStateHandleHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(host.defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * To call from the activity's onDestroy, after super.onDestroy: releases the extras handed over
     * in [onActivityCreated].
     */
    fun onActivityDestroyed() {
        savedStateHandleHolder?.clear()
    }
}
