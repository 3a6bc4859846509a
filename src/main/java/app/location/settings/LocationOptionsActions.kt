package app.location.settings

import app.getlocation.LocationPreferences
import app.getlocation.SourceOption
import com.dradenia.android.library.androidCore.settings.values.PrefListString

/*
 * Actions of the location sources settings screen ([LocationSettingsFragment]) on the stored
 * preferences its view model shows: the enabled ids ([LocationPreferences.stringListPref]) and the
 * order of the sources ([LocationPreferences.locationsPref]).
 */

/**
 * Turns the source [option] on or off: its id joins (at the end) or leaves the stored enabled ids,
 * the others keep their order.
 */
fun LocationOptionsViewModel.onSourceChecked(option: SourceOption, checked: Boolean) {
    val ids = LinkedHashSet((LocationPreferences.stringListPref.value as PrefListString).value)
    if (checked) {
        ids.add(option.getId())
    } else {
        ids.remove(option.getId())
    }
    LocationPreferences.saveStringSet(ids)
}

/**
 * Puts the sources back into their default order (the order the app lists them in); which sources
 * are enabled stays as it is.
 */
fun LocationOptionsViewModel.onRefresh() {
    val order = LocationPreferences.locationsPref.value as PrefListString
    order.setValueWithDefaults(order.defaultValue)
}

/**
 * Restores the default settings of the sources: all of them enabled, in the default order.
 */
fun LocationOptionsViewModel.onRestoreDefaultSettings() {
    val enabled = LocationPreferences.stringListPref.value as PrefListString
    enabled.setValueWithDefaults(enabled.defaultValue)
    onRefresh()
}
