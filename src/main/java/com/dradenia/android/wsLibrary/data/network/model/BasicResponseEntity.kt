package com.dradenia.android.wsLibrary.data.network.model

/**
 * Response class that is hold the inherent response object.
 */
class BasicResponseEntity {

    /**
     * Status of response.
     */
    lateinit var status: StatusEntity

    /**
     * Throws if status was never assigned, because status is lateinit.
     */
    override fun toString(): String {
        return "ResponseShareServiceEntity(status=$status)"
    }
}
