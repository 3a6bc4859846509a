package com.dradenia.android.library.store.billing.data.network.model.dto

class StatusEntityDto {

    /**
     * Defaults to 0, so an unset code never counts as success.
     */
    var code: Int = 0
    var message: String = ""

    // 20001 is the only status code treated as success
    val isSuccess: Boolean
        get() = code == 20001


    override fun toString(): String {
        return "StatusEntity[code=$code, message=$message]"
    }
}
