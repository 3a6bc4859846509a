/*
 * Keeps the folder-style row's owner view at elevation 10 while the dialog's scroll content can
 * scroll up, meaning it is not at the top, and at 0 otherwise.
 */
package app.draw

import android.view.View

class ScrollElevationListener(
    val lineStyleEdit: LineStyleEditDialog,
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        if (lineStyleEdit.svContent.canScrollVertically(-1)) {
            (lineStyleEdit.psdUseFolderStyle.owner as View).elevation = 10f
        } else {
            (lineStyleEdit.psdUseFolderStyle.owner as View).elevation = 0f
        }
    }
}
