package app.crashreport2

data class ReadyState(@JvmField val summary: ReportSummary) : UploadState {

    override fun toString(): String {
        return "Ready(summary=$summary)"
    }
}
