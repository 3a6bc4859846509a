package app.camera7

import app.icons.SourceIcon

/**
 * Receives the icon chosen in the navigation-icon dialog (ChooseIconNavDialog.navIcons); the
 * dialog closes after handing it over.
 */
fun interface ResultHandler {

    fun onResult(icon: SourceIcon)
}
