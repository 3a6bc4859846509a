package app.quickadd

import com.dradenia.locus.settings.PrefsExpert
import app.activity2.ListItem
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.util.AppUtils
import java.io.DataOutputStream
import java.io.IOException
import weltatra.android.locus.R

/**
 * Implementation of formular for adding new point to database or
 * recording process.
 *
 * Following values are stored in quick add points settings:
 * <ul>
 * <li>Last point category (folder) that was used.</li>
 * <li>Default definition of name.</li>
 * <li>Default definition of description.</li>
 * </ul>
 *
 */
class PointDraft : ListItem(
    System.currentTimeMillis(), ""
) {
    // last selected folder
    var folderId: Long = (PaidStorage.prim
        .getPref(0L, "KEY_L_QUICK_ADD_POINT_LAST_CATEGORY_ID") as Number)
        .toLong()

    // last selected icon
    var icon: String

    // default point name
    var name: String

    // default description
    var description: String

    /**
     * The icon follows the stored last folder when that folder has one, otherwise the default icon
     * preference. The default name ends in "{c}." so new points are numbered by the folder's point
     * count plus one.
     */
    init {
        // load icon for point
        val currCategory = AppUtils.repo.getFolder(folderId)
        icon = if (currCategory?.icon != null) {
            currCategory.icon!!
        } else {
            PrefsExpert.getIconSelectionPref().resolveIcon()
        }

        // default values
        name = ResourceUtils.getString(R.string.point) + " {c}."
        description = ""
    }

    /**
     * Layout: version 1, id, title, folderId, icon, name, description. A reader must consume the
     * fields in exactly this order. writeUTF throws UTFDataFormatException when a string's encoded
     * form exceeds 65535 bytes.
     */
    @Throws(IOException::class)
    fun writeTo(stream: DataOutputStream) {
        // write version code of class
        stream.writeInt(1)

        // write item ID
        stream.writeLong(time)

        // write data ID
        stream.writeUTF(text.toString())

        // write folder
        stream.writeLong(folderId)

        // write icon
        stream.writeUTF(icon)

        // write default values
        stream.writeUTF(name)
        stream.writeUTF(description)
    }
}
