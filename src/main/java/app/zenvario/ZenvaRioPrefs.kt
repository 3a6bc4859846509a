package app.zenvario

import app.convert.LooseValueParser
import app.locus.background.PaidStorage
import com.dradenia.locus.basic.features.zenvaRio.PrefNotifyZenvaRio

/**
 * Quick way how to access all POI alert preferences.
 */
object ZenvaRioPrefs {

    /**
     * Distance from point that will trigger alarm.
     */
    @JvmField
    var distance: Int = (PaidStorage.prim.getPref(500, "KEY_I_POI_ALERT_DISTANCE") as Number).toInt()

    /**
     * List of all excluded folders, that won't trigger POI alert.
     */
    @JvmField
    val excludedFolders: ArrayList<Long> = ArrayList<Long>().apply {
        // The list is read once, when the object is first accessed. Later changes to the stored
        // list do not appear here.
        for (s in PaidStorage.prim.getStringList("KEY_A_POI_ALERT_EXCLUDE_FOLDERS")) {
            val id = LooseValueParser.parseLongOrZero(s)
            // Duplicate IDs are kept once, in order of first appearance.
            if (!contains(id)) {
                add(id)
            }
        }
    }

    /**
     * Notification properties.
     */
    @JvmField
    val notifyPrefs = PrefNotifyZenvaRio()

    /**
     * Whether visited points should be marked or not.
     */
    @JvmStatic
    val isMarkVisited: Boolean
        get() = PaidStorage.prim.getPref(false, "KEY_B_POI_ALERT_MARK_VISITED") as Boolean
}
