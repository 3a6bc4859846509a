package app.drawer

import androidx.drawerlayout.widget.DrawerLayout

import app.dialog.BaseDrawerActivity
import app.dialog.DrawerStateListener

/**
 * Drawer listener of [activity]'s drawer: hands every new drawer state to the activity
 * ([DrawerStateListener], the activity's own drawer, variant 0).
 */
fun DrawerListener(activity: BaseDrawerActivity): DrawerLayout.DrawerListener =
    DrawerStateListener(activity, 0)
