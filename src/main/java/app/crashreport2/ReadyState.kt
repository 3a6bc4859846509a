package app.crashreport2

import app.poi.folder.TaggedDispatcher
import app.ui6.TextBuilder

data class ReadyState(@JvmField val summary: ReportSummary) : UploadState {

    /**
     * Whether the report can be uploaded over the current network.
     */
    val networkStatus: NetworkStatus
        get() = summary.network

    /**
     * Append the description of the report's contents (its files and their size, and whether a
     * heap dump is among them) to [builder].
     */
    fun appendContents(builder: TextBuilder) {
        TaggedDispatcher(summary, 6).invoke(builder)
    }

    override fun toString(): String {
        return "Ready(summary=$summary)"
    }
}
