package app.livetracking3

import android.view.View
import android.widget.ImageButton
import app.icons.ChooseIconDialog
import app.icons.IconPackType
import app.icons.ResultListener
import app.icons.SourceIcon
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import dialogs.DialogHelper
import utils.IconProvider

/**
 * Clicks on the profile views of the URL-type live-tracking screen, by kind:
 * - 0: the GET radio button, the item sends its data as a GET request (sendFlags 0),
 * - 1: the POST radio button, the item sends its data as a POST request (sendFlags 1),
 * - 2: the icon button, opens the icon chooser; the chosen icon is shown on the button and its tag
 *   holds it, where saveItem reads the icon's file name from.
 */
class ProfileClickListener(
    private val fragment: LiveTrackingCustomDetailFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.item.sendFlags = 0
            1 -> fragment.item.sendFlags = 1
            else -> {
                val dialog = ChooseIconDialog()
                dialog.packs = IconPackType.values()
                dialog.selectedIconPref = PrefInteger("KEY_I_LAST_ICONS_LIVE_TRACKING", 0, PaidStorage.sec)
                dialog.iconPack = object : ResultListener {
                    override fun deliver(icon: SourceIcon) {
                        val button: ImageButton = fragment.iconButton ?: return
                        button.tag = icon
                        button.setImageDrawable(IconProvider.getInstance().getCache().getDrawable(icon.iconName))
                    }
                }
                DialogHelper.showDialog(fragment.requireActivity(), dialog, "DIALOG_TAG_CHOOSE_ICON")
            }
        }
    }
}
