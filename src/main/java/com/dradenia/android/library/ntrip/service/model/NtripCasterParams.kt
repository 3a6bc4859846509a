package com.dradenia.android.library.ntrip.service.model

import android.text.SpannableStringBuilder
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import weltatra.android.locus.R
import app.context.ResourceUtils
import app.ads.appendWithSeparator
import app.connectivity.StringUtils

/**
 * Main parameters required to establish connection with caster service.
 *
 * @property name name of given caster
 * @property protocol protocol used for communication
 * @property hostName domain name of given caster
 * @property port port used for communication with caster
 * @property mountPoint mount point where to connect
 * @property username username for authentication
 * @property password password to use
 */
data class NtripCasterParams(
    val name: String,
    val protocol: Protocol,
    val hostName: String,
    val port: Int,
    val mountPoint: MountPointStr,
    val authorizationRequired: Boolean,
    val username: String,
    val password: String
) {

    /**
     * Check validity of all data.
     *
     * @return true if data are valid
     */
    fun isValid(): Boolean {
        // Only host, port and mount point are checked. Name, username and password may be empty
        // even when authorizationRequired is true.
        return StringUtils.hasText(hostName)
                && port > 0
                && mountPoint.isValid()
    }

    /**
     * Gets formatted text used for display to users.
     *
     * @return formatted text
     */
    fun getAsReadable(): CharSequence {
        // The result has three lines: the protocol title, then host and port such as "host:2101",
        // then the mount point label and name. Username and password are never included.
        val result = SpannableStringBuilder()
        result.append(protocol.title)
        result.appendWithSeparator("$hostName:$port", "\n")
        result.appendWithSeparator(
            text = "${
                ResourceUtils.getStringRes(R.string.ntr_param_mount_point)
            }: ${mountPoint.name}", separator = "\n"
        )
        return result
    }
}
