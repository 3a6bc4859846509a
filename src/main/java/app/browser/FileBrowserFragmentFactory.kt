package app.browser

import android.os.Bundle
import app.filebrowser.model.FileEntry
import app.filebrowser2.FileBrowserFragment
import app.filebrowser2.StorageLocalFragment

/**
 * Builds the file browser's local storage page.
 */
object FileBrowserFragmentFactory {

    /**
     * The local storage page (data source 0). With [root], browsing is kept under that folder:
     * it goes in as the page's "customStorageRoot" (the entry's JSON, which the page reads back
     * with AppUtils.parseFileItem); without it the page opens where the user last was.
     */
    @JvmStatic
    fun newInstance(root: FileEntry?): FileBrowserFragment {
        val fragment = StorageLocalFragment()
        fragment.arguments = Bundle().apply {
            putInt("dataSource", 0)
            putString("customStorageRoot", root?.toJson() ?: "")
        }
        return fragment
    }
}
