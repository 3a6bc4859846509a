package app.picker

import androidx.fragment.app.FragmentActivity
import app.icons.ChooseIconDialog
import app.icons.CustomIconSet
import app.icons.IconPackType
import app.icons.ResultListener

/**
 * Picker of a point icon: opens the icon chooser on the point icon packs (and on [CustomIconSet]
 * icons when a caller offers its own) and hands the picked icon's name to the callback.
 */
object ValuePickerDialog {

    @JvmStatic
    fun show(activity: FragmentActivity, iconSet: CustomIconSet?, onPicked: (String) -> Unit) {
        val dialog = ChooseIconDialog()
        dialog.packs = arrayOf(IconPackType.CORE_POINTS, IconPackType.GARMIN, IconPackType.CUSTOM)
        dialog.defaultItem = iconSet
        dialog.iconPack = ResultListener { icon -> onPicked(icon.iconName) }
        dialog.show(activity.supportFragmentManager, "DIALOG_TAG_CHOOSE_ICON")
    }
}
