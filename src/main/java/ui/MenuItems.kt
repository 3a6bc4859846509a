package ui

import android.view.Menu
import android.view.MenuItem
import app.activity2.BaseActivity
import app.ui4.ViewHelper

/**
 * Adds an item with [title] and action bar [icon] to [menu], as ViewHelper's
 * Menu.addMenuItemWithIcon does.
 */
fun addMenuItemWithIcon(menu: Menu, activity: BaseActivity, id: Int, title: Int, icon: Int): MenuItem =
    with(ViewHelper) { menu.addMenuItemWithIcon(activity, id, title, icon) }
