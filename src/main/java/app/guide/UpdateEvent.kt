package app.guide

import app.location.guidance.LocationTracker

data class UpdateEvent(val guide: LocationTracker?) : GuideEvent {
    /**
     * Short label in place of the data-class default; a null guide prints as "null".
     */
    override fun toString(): String = "Update(guide=$guide)"
}
