package hilt.bridge;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Keeps the creation extras an activity's retained component view model was built with, as
 * Hilt's SavedStateHandleHolder does for its ActivityRetainedComponentViewModel.
 */
public final class SharedStateHolder {

    /** The extras the view model was created with. */
    public final CreationExtras extras;

    public SharedStateHolder(CreationExtras extras) {
        this.extras = extras;
    }
}
