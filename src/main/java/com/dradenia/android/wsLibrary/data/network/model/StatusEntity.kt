package com.dradenia.android.wsLibrary.data.network.model

/**
 * Status part of every web-service response: whether the call succeeded and, when it did not,
 * the service's error code (such as "WSL-2170").
 */
class StatusEntity {

    /**
     * Result of the call.
     */
    lateinit var state: State

    /**
     * Error code of a failed call; empty when the call succeeded.
     */
    var errorCode: String = ""

    /**
     * Throws if state was never assigned, because state is lateinit.
     */
    override fun toString(): String {
        return "StatusEntity(state=$state, errorCode=$errorCode)"
    }
}
