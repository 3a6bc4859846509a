package dialogactions

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.files2.FileUtils
import app.locus.background.PaidStorage
import com.dradenia.locus.features.mapDownload.MapDownloadConfig

/**
 * Dialog button handlers that need nothing but their [kind], gathered into one class.
 */
class DialogActions(@JvmField val kind: Int) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            // "Delete" of the unfinished offline map question (app.camera7.ActionDispatcher kind
            // 11, LocusUtils.offerUnfinishedDownload): the saved download configs are removed, so
            // the download is no longer offered to continue.
            2 -> {
                FileUtils.deleteQuietly3(MapDownloadConfig.getConfigFile(), true)
                true
            }

            // "Ignore" of the battery-optimization notice (MainActivityBase.onResume): the notice
            // is not offered again, since onResume shows it only while this key holds true.
            19 -> {
                PaidStorage.sec.putPref(false, NOTIFY_OPTIMIZATION_KEY)
                true
            }

            // "Later" of the same notice: it closes, and the next pending state offers it again.
            20 -> true

            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private companion object {
        /** The key that MainActivityBase.onResume reads before offering the notice. */
        const val NOTIFY_OPTIMIZATION_KEY = "KEY_B_NOTIFY_OPTIMIZATION_ENABLED"
    }
}
