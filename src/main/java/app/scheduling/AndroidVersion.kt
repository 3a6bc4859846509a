package app.scheduling

/** The Android version flags (app.geo.IntentUriHandler reads them under this package). */
typealias AndroidVersion = app.system.AndroidVersion
