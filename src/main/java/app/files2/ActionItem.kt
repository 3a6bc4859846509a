package app.files2

import android.content.SharedPreferences
import app.periodic.PeriodicUpdatesSystem
import com.dradenia.locus.settings.Prefs
import globalservice.worker.WorkerRegistry

/**
 * Settings listener of [FileTypes]: while it is registered, turning periodic updates on or off
 * in the settings registers or removes the periodic updates worker at once, as the preference
 * itself does when its dialog applies it.
 */
class ActionItem : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        val pref = Prefs.miscPeriodicUpdates
        if (key == null || key != pref.key) {
            return
        }
        if (pref.getValue()) {
            WorkerRegistry.addWorker(PeriodicUpdatesSystem.INSTANCE)
        } else {
            WorkerRegistry.removeWorker(PeriodicUpdatesSystem.INSTANCE)
        }
    }
}
