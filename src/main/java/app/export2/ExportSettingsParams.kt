package app.export2

import export.ExportSettings

/**
 * [ExportSettings.setParameter] under the name that StravaPanel calls it by: stores [value] under
 * [key] in the map of its type (the Strava activity, the preserve-altitude and commute flags).
 */
internal fun ExportSettings.setParameter2(value: Any?, key: String) = setParameter(value, key)
