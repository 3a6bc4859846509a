package app.dispatch8

import app.locus.background.PaidStorage
import app.map.layers.OnlineMapLayer

/**
 * Class for format validity for custom online maps.
 */
class OnlineMapValidity(mapLayer: OnlineMapLayer) : MapDownloader(mapLayer) {

    /**
     * Max validity hours.
     */
    var maxHours: Int = 0

    /**
     * Spare hours.
     */
    var spareHours: Int = 0

    /**
     * Valid hours of offline map.
     */
    var validHours: Int = 0

    /**
     * Set new value for valid hours. First is set only max and verified after.
     */
    fun setValidHours(vHours: Int, setMax: Boolean): Boolean {

        // check for max
        if (setMax) {
            // With setMax the limit is updated first, and a current value above it is clamped
            // down, so the check below compares against the new limit.
            maxHours = vHours
            if (validHours > vHours) {
                validHours = vHours
            }
        }

        // A rejected value changes nothing in storage. Anything above 8760 hours (365 × 24) is
        // replaced by maxHours before saving.
        if (vHours > maxHours) {
            return false
        }

        // set validity
        if (vHours > 365 * 24) {
            // lock to max validity
            validHours = maxHours
        } else {
            // set new value
            validHours = vHours
        }

        // save new value
        PaidStorage.prim.putPref(validHours,
            "KEY_I_ONLINE_MAP_VALID_FOR_ID_${mapDefinition.mapId}")
        return true
    }
}
