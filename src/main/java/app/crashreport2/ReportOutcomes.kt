package app.crashreport2

/**
 * Upload outcomes without data of their own, returned by ReportUploader.upload() and shown by
 * CrashReportScreen: the device is offline, the wi-fi-only preference is set while on mobile
 * data, or the zipped report exceeds the upload limit.
 */
object OfflineResult : ReportResult()

object WifiRequiredResult : ReportResult()

object TooLargeResult : ReportResult()
