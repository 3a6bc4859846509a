package ntrip.entity

import com.dradenia.android.library.ntrip.service.model.MsgFormat

/**
 * Defines a mount point of the caster (server) from Virtual Refence Station data
 * are requested,
 *
 * @property name name of dedicated mount point
 * @property casterName name of used NTRIP caster service
 * @property messageFormat GNSS correction messages data format defined by RTCM standard
 * @property requireNmeaInput Requirement of NMEA record input
 */
data class MountPointEntity(
    val name: String,
    val casterName: String,
    val messageFormat: MsgFormat,
    val requireNmeaInput: Boolean
)
