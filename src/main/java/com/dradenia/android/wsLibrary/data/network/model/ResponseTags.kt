package com.dradenia.android.wsLibrary.data.network.model

/**
 * Entity that is holding tags model.
 */
class ResponseTags {

    /**
     * Response status.
     */
    lateinit var status: StatusEntity

    /**
     * Icon base URL.
     */
    var iconBaseUrl: String = ""

    /**
     * Tags objects.
     */
    var tags = arrayOf<WsTag>()
}
