package status

import app.files2.ActionItem
import app.locus.background.PaidStorage

/**
 * Registration of the settings listener of [app.files2.FileTypes] with the storage that holds the
 * app's settings (PaidStorage.prim, where the preferences keep their values): the listener is
 * told of every stored change while it is registered.
 */
object StatusSettings {

    @JvmStatic
    fun addListener2(listener: ActionItem) {
        PaidStorage.prim?.mPrefs?.registerOnSharedPreferenceChangeListener(listener)
    }

    @JvmStatic
    fun removeListener2(listener: ActionItem) {
        PaidStorage.prim?.mPrefs?.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
