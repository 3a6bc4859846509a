package callbacks

import app.geocache4.WaypointEditFragment
import app.icons.ResultListener
import app.icons.SourceIcon

/**
 * Icon-chooser result of the waypoint editor: kind 18 stores the chosen icon in the editor's
 * icon state (WaypointEditViewModel.titleState, read back by buildResult).
 */
class FragmentCallback(
    private val fragment: WaypointEditFragment,
    private val kind: Int,
) : ResultListener {

    override fun deliver(icon: SourceIcon) {
        when (kind) {
            18 -> fragment.viewModel.titleState.value = icon
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
