/*
 * Runs one action of the waypoint edit fragment, chosen by index. Indexes 0 and 2 post a
 * WaypointResult on the event bus and close the fragment; they differ only in the last flag.
 * Indexes 1 and 3 only close it, index 4 creates the fragment's view model, and every other index
 * opens the icon chooser.
 */
package app.geocache4

import androidx.lifecycle.ViewModelProvider

import callbacks.FragmentCallback

import app.context.AppContextHolder

import org.greenrobot.eventbus.EventBus as EventDispatcher

import app.geocache.WaypointUtils

import app.dratatra.FragmentViewModelFactory

class WaypointEditAction(
    val owner: WaypointEditFragment,
    val index: Int,
): Function0<Any> {

    override fun invoke(): Any {
        val b = owner

        return when (index) {
            0 -> {
                // If buildResult returns null, nothing is posted and the fragment stays open.
                val result = b.viewModel.buildResult()
                if (result != null) {
                    EventDispatcher.getDefault().post(WaypointResult(result, b.viewModel.parentId, false))
                    b.dismiss()
                }
                Unit
            }
            1 -> b.dismiss()
            2 -> {
                val result = b.viewModel.buildResult()
                if (result != null) {
                    EventDispatcher.getDefault().post(WaypointResult(result, b.viewModel.parentId, true))
                    b.dismiss()
                }
                Unit
            }
            3 -> b.dismiss()
            4 -> {
                ViewModelProvider.create(b, FragmentViewModelFactory(b, 6))[WaypointEditViewModel::class]
            }
            else -> {
                WaypointUtils.showIconChooser(AppContextHolder.currentActivity!!, FragmentCallback(b, 18))
                Unit
            }
        }
    }
}
