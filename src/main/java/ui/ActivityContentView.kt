package ui

import android.view.Menu
import android.view.MenuItem
import app.activity2.BaseActivity
import app.dispatch11.OptionsSectionLambda
import app.ui4.ViewHelper
import app.ui4.ViewUtils

/**
 * Sets [layoutId] as the activity's content with its toolbar (home-as-up) titled [title] (a string
 * resource id or a text); see [ViewUtils.setupActivityToolbar].
 */
fun BaseActivity.setContentView(layoutId: Int, title: Any): OptionsSectionLambda =
    ViewUtils.setupActivityToolbar(this, layoutId, title)

/**
 * Adds the action [id] titled [title] (a string resource id or a text) with the icon [icon] to the
 * activity's options [menu]; see [ViewHelper.addMenuItemWithIcon].
 */
fun addMenuItemWithIcon(menu: Menu, activity: BaseActivity, id: Int, title: Any?, icon: Int): MenuItem =
    ViewHelper.addMenuItemWithIcon(menu, activity, id, title, icon)
