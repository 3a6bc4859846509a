package app.ui.common

/** What a page of the start screen reports for analytics while it is shown. */
typealias PageConfig = app.ui4.AnalyticsParams
