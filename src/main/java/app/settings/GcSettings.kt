package app.settings

import app.prefs.AppPrefs
import app.values.LazyValue

/** The geocaching settings the point detail reads, as they stand in [AppPrefs]. */
object GcSettings {

    /** What happens after a geocache was logged as found (PrefGcAfterLogAction). */
    val afterLogAction: LazyValue
        get() = AppPrefs.onLoginShowMap
}
