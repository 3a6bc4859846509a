package core

import android.view.Menu
import android.view.MenuItem
import app.activity2.BaseActivity
import app.dispatch11.OptionsSectionLambda
import app.ui4.ViewHelper
import app.ui4.ViewUtils

/**
 * The activity's toolbar helpers in the form that screens call them on themselves; each forwards
 * to [ViewUtils] or [ViewHelper].
 */

/**
 * Sets [layoutId] as the activity's content with its toolbar (home-as-up) titled [title] (a string
 * resource id or a text); see [ViewUtils.setupActivityToolbar].
 */
fun BaseActivity.setupActivityToolbar(layoutId: Int, title: Any): OptionsSectionLambda =
    ViewUtils.setupActivityToolbar(this, layoutId, title)

/** Shows [title] in the activity's action bar; see [ViewHelper.setTitle]. */
fun BaseActivity.setActivityTitle(title: CharSequence?) {
    ViewHelper.setTitle(this, title)
}

/**
 * Adds the action [id] titled [title] (a string resource id or a text) with the action-bar icon
 * [iconRes] to this options menu; see [ViewHelper.addMenuItemWithIcon].
 */
fun Menu.addMenuItemWithIcon(
    activity: BaseActivity,
    id: Int,
    title: Any?,
    iconRes: Int = 0,
    showAsAction: Int = 0
): MenuItem = ViewHelper.addMenuItemWithIcon(this, activity, id, title, iconRes, showAsAction)
