package uitools

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.activity2.BaseActivity
import app.ui4.ViewHelper

/**
 * Toolbar and options-menu helpers of the screens.
 */
object ToolbarUtils {

    /**
     * Adds item [id] with the title [titleRes] and the icon [iconRes] to the activity's options
     * [menu] ([ViewHelper.addMenuItemWithIcon]).
     */
    @JvmStatic
    fun addMenuItem(menu: Menu, activity: BaseActivity, id: Int, @StringRes titleRes: Int, @DrawableRes iconRes: Int): MenuItem =
        ViewHelper.addMenuItemWithIcon(menu, activity, id, titleRes, iconRes)

    /** Shows [title] as the title of [toolbar] ([ViewHelper.setToolbarTitle]). */
    @JvmStatic
    fun setTitle(toolbar: Toolbar, title: CharSequence) {
        ViewHelper.setToolbarTitle(toolbar, title)
    }
}
