package app.layout.compose

import app.values.Pair2

/**
 * Progress of a backup item being written into the archive. Each call names the file being
 * written ([Pair2.first]) and how many more of its bytes went in ([Pair2.second]): a small file
 * is reported once with its whole size before it is written, a large one first with 0 and then
 * once per copied chunk with that chunk's length. The backup runner adds the byte counts up
 * against the item's size to show the progress.
 */
fun interface ProgressCallback {

    fun invoke(written: Pair2<String, Long>)
}
