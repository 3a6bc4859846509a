@file:JvmName("TopAppBarSetup")

package uikit

import app.dialog.BaseDrawerActivity
import svg.render.ContainerViews

/**
 * Sets this container as the content of [activity] and sets up its top bar with [title] (a string
 * resource id or a text) and its bottom buttons, as [app.ads.setupTopAppBar] does.
 */
fun ContainerViews.setupTopAppBar(activity: BaseDrawerActivity, title: Any) {
    app.ads.setupTopAppBar(this, activity, title)
}
