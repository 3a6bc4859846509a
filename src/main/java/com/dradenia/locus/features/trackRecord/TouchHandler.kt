package com.dradenia.locus.features.trackRecord

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The lifecycle of the whole app process (androidx's ProcessLifecycleOwner) under the name the
 * track recording service uses: its coroutine scope outlives every screen, so work the service
 * starts there (the follow-up after a pause) is not tied to an activity.
 */
internal object TouchHandler {

    /** The process lifecycle; its `coroutineScope` is cancelled only when the process ends. */
    val owner: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
