package ntrip.entity

import com.dradenia.android.library.ntrip.service.model.Protocol
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr

/**
 * The NTRIP GNSS CASTER information
 *
 * @property name instance name (user specified name like "EUREF West" etc.)
 * @property protocol protocol communication type
 * @property hostName host name (without port) where to connect
 * @property port port on host where to connect
 * @property mountPoint MountPoint to process VRS (Virtual Refence Station data)
 * @property authorizationRequired if credentials are required to access caster (true/false)
 * @property username user name for NTRIP caster authentication
 * @property password password for NTRIP caster authentication
 */
data class CasterEntity(
    @JvmField val name: String,
    val protocol: Protocol,
    val hostName: String,
    val port: Int,
    val mountPoint: MountPointStr,
    @JvmField val authorizationRequired: Boolean,
    val username: String,
    val password: String,
)
