package app.compass

import app.dialog.LifecycleFragment
import app.ui4.ViewLifecycleEvent
import com.dradenia.locus.settings.ConfigLoader
import com.dradenia.locus.settings.Prefs

/**
 * Members that [SatellitesFragment] reads from the settings and its base fragment under names
 * that those classes don't declare.
 */

/**
 * Whether altitudes show in feet: the altitude unit setting (PrefUnitsAltitude: "0" meters,
 * "1" feet), read anew on every access.
 */
val ConfigLoader.showAltitudeInFeet: Lazy<Boolean>
    get() = lazyOf(Prefs.unitsAltitude.getInt() == 1)

/**
 * True unless the fragment is started or resumed (its view is on screen), by the lifecycle event
 * that [LifecycleFragment] records.
 */
fun LifecycleFragment.isInBackground(): Boolean =
    lifecycleEvent != ViewLifecycleEvent.ON_START && lifecycleEvent != ViewLifecycleEvent.ON_RESUME
