package com.dradenia.locus.features.licenseDradenia.entities

import android.app.Application
import android.os.Build
import weltatra.android.locus.core.utils.Native
import o.LegalHoldsPolicyUpdateErrorException
import o.qC

/**
 * Entity with license key and device data that is sent to server
 */
class RequestLicenseEntity {

    // license key (code + user data)
    var licenseKey = ""
    // flavor (Lite/Full)
    var flavor = Native.getVersionType(
            LegalHoldsPolicyUpdateErrorException.IconCompatParcelizer.RemoteActionCompatParcelizer() as Application)
    // identifier of device
    var deviceId: String = qC.write.`MediaBrowserCompat$CustomActionResultReceiver`()
    // specification of device
    var deviceSpec = Build.MANUFACTURER + "|" + Build.DEVICE + "|" + Build.MODEL

    /**
     * Flavor, deviceId and deviceSpec are read when the object is constructed. deviceSpec joins
     * manufacturer, device and model with "|". Output includes the full license key.
     */
    override fun toString() = "CheckDeviceEntity [licenseKey: $licenseKey, flavor: $flavor, " +
            "deviceId: $deviceId, deviceSpec: $deviceSpec]"
}
