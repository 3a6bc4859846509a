package callback

/**
 * The counting pass of a map download started from the download screen
 * ([app.mapdownload3.MapDownloadViewModel.runDownload]): while this callback is set,
 * [com.dradenia.locus.features.mapDownload.MapDownloadService] downloads nothing and reports for
 * each tile of the selected area whether it lies outside the area (1), needs downloading (2) or is
 * stored already (3). When the pass ends, the service hands the counts to [viewModel] (its pending
 * values, which the download screen's summary and the LoCoins dialog show) and, in quiet mode,
 * goes on with [app.mapdownload3.MapDownloadViewModel.startDownload] for [configPath], where the
 * store / purchase checks of the map source still apply.
 */
class DownloadCallback(
    /** The view model that started the pass. */
    @JvmField val viewModel: Any,
    /** Name of the map being downloaded, with which the real download starts. */
    @JvmField val configPath: Any
) {

    /** Tiles inside the area (to download or stored); above 0 once the pass has counted any. */
    @Volatile
    @JvmField
    var downloadId = 0L

    /** Tiles of the area that are stored already ("downloaded"). */
    @Volatile
    @JvmField
    var orderId = 0L

    /** Tiles of the area that still need downloading (what the download costs, in tiles). */
    @Volatile
    @JvmField
    var cost = 0L

    /** One tile's result: 1 outside the area, 2 needs downloading, 3 stored already. */
    fun reportResult(code: Int) {
        when (code) {
            2 -> {
                cost++
                downloadId++
            }
            3 -> {
                orderId++
                downloadId++
            }
            // 1: outside the area, not part of the download
            else -> Unit
        }
    }
}
