package prefs

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Preferences created on demand from an id, rather than declared one by one.
 */
object Preferences {

    private val guides = HashMap<String, PrefBoolean>()

    /**
     * Preference "show the guide hint [guideId]": true (the default) until the hint was seen and
     * dismissed. The same preference object is returned for the same id, so the hint that turns
     * it off and the views that report their position read one value.
     */
    @JvmStatic
    fun guide(guideId: String): PrefBoolean {
        synchronized(guides) {
            return guides.getOrPut(guideId) {
                PrefBoolean("KEY_B_GUIDE_${guideId}_VISIBLE", true)
            }
        }
    }
}
