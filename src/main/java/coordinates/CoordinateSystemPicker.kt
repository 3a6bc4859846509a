package coordinates

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.crs3.CoordinateSystemChooserFragment
import app.geocaching2.GeocachingUtils

/**
 * Opens the coordinate system chooser ([CoordinateSystemChooserFragment]) and hands its result
 * back. From its callers (PrefUnitsCooType): the chooser is shown with a request key and the id
 * selected now, and the id the user picks comes back, as a fragment result under that key, to the
 * listener registered for it.
 */
object CoordinateSystemPicker {

    /** Calls [onSelected] with the id the chooser returns under [requestKey] in [activity]. */
    @JvmStatic
    fun register(activity: FragmentActivity, requestKey: String, onSelected: (Int) -> Unit) {
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, result ->
            onSelected(result.getInt("result"))
        }
    }

    /** Stops listening for the chooser's result under [requestKey]. */
    @JvmStatic
    fun unregister(activity: FragmentActivity, requestKey: String) {
        activity.supportFragmentManager.clearFragmentResultListener(requestKey)
    }

    /** Shows the chooser with [currentId] selected; its result comes back under [requestKey]. */
    @JvmStatic
    fun show(activity: FragmentActivity, requestKey: String, currentId: Int) {
        val chooser = CoordinateSystemChooserFragment()
        chooser.arguments = Bundle().apply {
            putString("requestKey", requestKey)
            putInt("currentId", currentId)
        }
        GeocachingUtils.showFragment(activity, chooser, "CoordinateSystemChooserFragment")
    }
}
