package iconpicker

import androidx.fragment.app.FragmentActivity
import app.icons.ChooseIconDialog
import app.icons.CustomIconSet
import app.icons.IconPackType
import app.icons.ResultListener

/**
 * Opens the icon chooser for a setting whose value is an icon (PrefIconSelection): the point icon
 * packs, and [iconSet]'s icons when the caller offers its own. The picked icon goes to [listener].
 */
object IconPicker {

    @JvmStatic
    fun show(activity: FragmentActivity, iconSet: CustomIconSet?, listener: ResultListener) {
        val dialog = ChooseIconDialog()
        dialog.packs = arrayOf(IconPackType.CORE_POINTS, IconPackType.GARMIN, IconPackType.CUSTOM)
        dialog.defaultItem = iconSet
        dialog.iconPack = listener
        dialog.show(activity.supportFragmentManager, "DIALOG_TAG_CHOOSE_ICON")
    }
}
