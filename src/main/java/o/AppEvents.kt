package o

import android.app.Activity
import android.content.Intent
import locus.api.objects.extra.Location

/**
 * Events of the app sent over the event bus (`EventBus.getDefault()`).
 */
object AppEvents {

    /**
     * Result of an activity or dialog, sent to everybody who waits for [requestCode].
     */
    class ActivityResultEvent(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    ) {

        /** Same as [requestCode]. */
        fun requestCode(): Int = requestCode

        /**
         * Runs [onResult] with the result data when the result is [Activity.RESULT_OK] and carries
         * data; does nothing otherwise.
         */
        fun handleResult(onResult: (Intent) -> Unit) {
            val intent = data
            if (resultCode == Activity.RESULT_OK && intent != null) {
                onResult(intent)
            }
        }

        override fun toString(): String =
            "ActivityResultEvent(requestCode=$requestCode, resultCode=$resultCode, data=$data)"
    }

    /** General event that asks listeners to refresh their content. */
    class Event

    /** Coordinates or settings that listeners show were updated: redraw. */
    class Update

    /** A preference changed; [pref] is the changed preference. */
    class PrefChanged(pref: Any?) {

        val pref: Any? = pref
            @JvmName("prefValue") get

        fun getPref(): Any? = pref
    }

    /** Same as [PrefChanged]; [pref] is the changed preference. */
    class PreferenceChanged(val pref: Any?)

    /** Screens should drop cached content and references (memory clean-up). */
    class CleanUp

    /** New location of the device; [isValid] is false when it is not known. */
    class LocationUpdate(val location: Location?) {

        fun isValid(): Boolean = location != null
    }
}
