package ntrip.entity

import com.dradenia.android.library.ntrip.service.model.NtripCasterParams

/**
 * Connection parameters of a stored caster: the same eight values, field by field, as the
 * caster form builds them when it browses a caster's mount points.
 */
fun CasterEntity.toNtripCasterParams(): NtripCasterParams =
    NtripCasterParams(
        name,
        protocol,
        hostName,
        port,
        mountPoint,
        authorizationRequired,
        username,
        password
    )
