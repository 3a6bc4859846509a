package com.dradenia.locus.features.licenseDradenia.entities

import android.app.Application
import android.os.Build
import weltatra.android.locus.core.utils.Native
import o.LegalHoldsPolicyUpdateErrorException
import o.qC

/**
 * Entity that is sent to server to request trial to start
 */
class RequestTrialEntity {

    // flavor (Lite/Full)
    var flavor = Native.getVersionType(
            LegalHoldsPolicyUpdateErrorException.IconCompatParcelizer.RemoteActionCompatParcelizer() as Application)
    // identifier of device
    var deviceId: String = qC.write.`MediaBrowserCompat$CustomActionResultReceiver`()
    // specification of device
    var deviceSpec = Build.MANUFACTURER + "|" + Build.DEVICE + "|" + Build.MODEL

    /**
     * Carries the same device fields as the license request, read at construction, but no license
     * key.
     */
    override fun toString() = "CheckDeviceEntity [flavor: $flavor, " +
            "deviceId: $deviceId, deviceSpec: $deviceSpec]"
}
