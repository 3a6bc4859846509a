package app.prefs2

/**
 * What a TCX export describes: a recorded activity, or a course to follow. Stored by ordinal
 * (ExportSettings) and listed in this order by the export panel's spinner.
 */
enum class TcxMode {
    ACTIVITY,
    COURSE
}
