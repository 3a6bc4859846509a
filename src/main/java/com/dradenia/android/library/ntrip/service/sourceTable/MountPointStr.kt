/*
 * Holds one mount point entry of a source table. The raw format text stays private and is mapped
 * to a MsgFormat on every read of msgFormat. isValid then checks that mapped format together with
 * the name.
 */
package com.dradenia.android.library.ntrip.service.sourceTable

import com.dradenia.android.library.ntrip.service.model.MsgFormat

data class MountPointStr(
        val name: String,
        val identifier: String,
        private val format: String,
        val formatDetail: String,
        val carrier: String,
        val navSystem: String,
        val network: String,
        val country: String,
        val requireNmeaInput: Boolean
) {

    /**
     * Get streaming details with message format details.
     */
    val msgFormat: MsgFormat
        get() = MsgFormat.getFromFormat(format)

    /**
     * Check if given stream is valid or not.
     */
    fun isValid() = name.isNotBlank()
            && msgFormat !== MsgFormat.UNSUPPORTED

    companion object {

        /**
         * Its name is blank, so isValid returns false for it no matter what the empty format maps
         * to.
         */
        val DUMMY = MountPointStr("", "", "", "", "", "", "", "", false)
    }
}
