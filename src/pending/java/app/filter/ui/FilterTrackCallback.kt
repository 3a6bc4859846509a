/*
 * Turns a toggle value into a track filter update: the value is read as a Boolean, one flag of the
 * stored FilterTrack is changed in a copy chosen by caseId, and the copy goes with the DataFilter
 * to updateTrackFilter on the fragment.
 */
package app.filter.ui

import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack

/**
 * Callback used for updating track filter settings.
 */
class FilterTrackCallback(
    val filterStore: DataFilterFragment,
    val filter: DataFilter,
    val track: FilterTrack,
    val caseId: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A non-Boolean value, or null, makes this cast throw before any update is made.
        val enabled = value as Boolean
        when (caseId) {
            0 -> {
                filterStore.updateTrackFilter(
                    filter,
                    track.copy(part = enabled)
                )
            }
            1 -> {
                filterStore.updateTrackFilter(
                    filter,
                    track.copy(record = enabled)
                )
            }
            else -> {
                // Any caseId other than 0 or 1, including negative ones, sets route.
                filterStore.updateTrackFilter(
                    filter,
                    track.copy(route = enabled)
                )
            }
        }
    }
}
