package app.unpack

import app.archive.ListCallback
import app.context.ResourceUtils
import app.file.StorageFile
import app.map2.ViewDelegate
import weltatra.android.locus.R

/**
 * Callback of [app.archive.ArchiveExtractor.unpack] for a download whose archive is extracted
 * after it arrives.
 *
 * The extraction percent goes to [viewDelegate] (null shows nothing) with the same "working" text
 * the download shows when the extraction starts. The files the extractor hands back at the end
 * are added to [processed]; an empty list there tells the caller that nothing came out. A source
 * that is not an archive comes back as the only item, and a run that failed part way hands back
 * the files extracted so far.
 */
class UnpackListener(
    private val viewDelegate: ViewDelegate?,
    private val processed: MutableList<StorageFile>
) : ListCallback {

    private val progressText: String by lazy { ResourceUtils.getStringRes(R.string.working) }

    override fun onIndexChanged(i: Int) {
        viewDelegate?.onProgress(i, progressText)
    }

    override fun onItemSelected(storageFile: StorageFile, str: String) {
        // Each extracted file is reported here and again in the final list given to setItems,
        // which is the one kept.
    }

    override fun setItems(list: MutableList<Any?>, changed: Boolean) {
        for (item in list) {
            if (item is StorageFile) {
                processed.add(item)
            }
        }
    }
}
