package files

import app.common.AppUtils
import app.filebrowser.model.FileEntry

/**
 * File helpers under the name the data export screen uses.
 */
object SysUtils {

    /**
     * The file entry that the file browser wrote into its "entriesData" result (FileEntry.toJson),
     * or null when the text does not parse.
     */
    @JvmStatic
    fun parseFileItemNew(src: String?): FileEntry? = AppUtils.parseFileItem(src)
}
