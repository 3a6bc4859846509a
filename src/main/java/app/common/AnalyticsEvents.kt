package app.common

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.geocaching2.GeocachingUtils

/*
 * The event and dialog helpers that the search screen calls as top-level functions.
 */

/** Logs the analytics event [name] with [params] (see GeocachingUtils.logAnalyticsEvent). */
fun logEvent(name: String, params: Bundle) {
    GeocachingUtils.logAnalyticsEvent(name, params)
}

/** Shows this dialog over [activity], tagged by its class (see GeocachingUtils.showDialogForClass). */
fun DialogFragment.openDialog(activity: FragmentActivity) {
    GeocachingUtils.showDialogForClass(this, activity)
}
