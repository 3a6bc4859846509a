package com.dradenia.android.wsLibrary.data.network.model

/**
 * Outcome of a network request.
 */
enum class State {
    /**
     * Only these two outcomes exist; there is no pending or partial state.
     */
    SUCCESS,
    FAILURE
}
