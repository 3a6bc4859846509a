/*
 * Runs one of two deferred actions for a SatellitesFragment, chosen by kind when the object is
 * invoked as a function. Kind 0 shows a hint on the GNSS source button, but only if the fragment
 * is resumed or paused, the button is visible and the hint preference is on. Any other kind
 * switches location to a replay source at a current location, refreshes the GPS button and
 * finishes the activity. If no location is found, it shows a warning toast instead.
 */
package app.compass

import altitude.GnssSourceManager
import altitude.LocationTracker
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.store.items.ItemRegistry
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.ViewHelper
import app.ui4.ViewLifecycleEvent
import com.dradenia.locus.settings.PrefsExpert
import location.source.ReplayLocationSource
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Deferred actions of [SatellitesFragment], selected by [kind].
 */
class CompassAction(val fragment: SatellitesFragment, val kind: Int) : () -> Any {

    /**
     * Always returns Unit; callers get no result from the action.
     */
    override fun invoke(): Any {
        val unit = Unit

        when (kind) {
            0 -> {
                val event = fragment.lifecycleEvent


                if ((event == ViewLifecycleEvent.ON_RESUME || event == ViewLifecycleEvent.ON_PAUSE) && IntentApiHelper.isVisible(fragment.btnGnssSource) && PrefsExpert.useGnssSourceHint.value.get()
                ) {
                    with(ViewHelper) { fragment.btnGnssSource.reportViewPosition(
                        "VIEW_HINT_CHOOSE_GNSS_SOURCE", R.string.source_of_location, R.string.source_of_location_hint
                    ) }
                }


            }

            else -> {
                val activity = fragment.activity
                // Nothing happens once the fragment has no activity.
                if (activity != null) {
                    var location: Location? = null

                    // Takes the location from the map state while the basic item is active,
                    // otherwise from the last known fix.
                    if (ItemRegistry.getBasicItem().isActive()) {
                        location = LocusUtils.getMapState().locationHolder.getLocation()
                    } else {
                        location = LocationTracker.findLastKnownLocation()
                    }

                    // With a location, the replay source replaces the current source before the
                    // button is refreshed and the screen closes.
                    if (location != null) {
                        val source = ReplayLocationSource(location)
                        GnssSourceManager.setSource2(source, true)
                        SatellitesFragment.updateGpsButton(fragment.btnOnOff)
                        activity.finish()

                    } else {
                        val message = ResourceUtils.getStringRes(R.string.unable_to_obtain_valid_location)
                        ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                            this.text = message
                        }.show(0)
                    }
                }

            }
        }

        return unit
    }
}
