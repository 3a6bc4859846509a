package fieldnotes

import android.view.ViewGroup
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType

/**
 * Sets all trackable rows in [container] to [type], or to nothing logged when null (see
 * trackables.updateLogSpinners).
 */
fun updateLogSpinners(container: ViewGroup, type: GcaTrackableLogType?) {
    trackables.updateLogSpinners(container, type)
}
