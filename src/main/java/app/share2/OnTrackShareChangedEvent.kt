package app.share2

import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy
import java.util.UUID

/**
 * Fired when user changes sharing mode for a given track
 *
 * @param mode new sharing mode
 * @param trackId identification of the existing track
 */
class OnTrackShareChangedEvent(
    val mode: SharePrivacy,
    val trackId: UUID
) {

    /**
     * Equal when both the track ID and the mode match, so repeated events for the same change
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OnTrackShareChangedEvent) {
            return false
        }
        if (trackId != other.trackId) {
            return false
        }
        return mode == other.mode
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal events hash equally.
        return trackId.hashCode() * 31 + mode.hashCode()
    }

    override fun toString(): String {
        return "OnTrackShareChangedEvent(trackId=$trackId, mode=$mode)"
    }
}
