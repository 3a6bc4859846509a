package app.export

import app.track5.TrackRecordProfile
import export.ExportSettings

/**
 * Export settings stored with the track recording profiles.
 */
object ExportSettingsProvider {

    /**
     * Settings of the automatic export after a recorded track is saved with [profile] (its
     * autoExport JSON), or null when the profile exports nothing.
     */
    @JvmStatic
    fun forProfile(profile: TrackRecordProfile): ExportSettings? {
        val json = profile.autoExport
        if (json.isBlank()) {
            return null
        }
        return ExportSettings().apply { load(json) }
    }
}
