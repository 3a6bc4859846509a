package appinfo

import app.maps.MapFeatures

/**
 * What the store knows of this installation when it checks an item version against it.
 *
 * From its callers (StoreItemDetailFragment): `AppInfo.current().minVersion` is handed to
 * StoreItemVersion.isVersionValid(apkType, versionCode) as the apk type, the key of the version's
 * supported apk types (the lowest version code per apk type). The apk type of this installation is
 * its version type's code (MapFeatures.trackingState); the licence stand-in's entry (code -1) is
 * listed by no item version, so no version counts as valid for it.
 */
class AppInfo private constructor(
    /** The apk type this installation checks item versions with (the version type's code). */
    @JvmField val minVersion: Int,
) {
    companion object {
        /** The info of the running installation, read now. */
        @JvmStatic
        fun current(): AppInfo = AppInfo(MapFeatures.trackingState.code)
    }
}
