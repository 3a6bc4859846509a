package com.dradenia.locus.features.mapManager

import app.dialog.BaseDrawerActivity

/** Finds the screen's drawer views (the side panel); call it in onCreate before filling the panel. */
internal fun BaseDrawerActivity.initializeViews() = initializeSidePanel()

/** Puts a new [fragmentClass] instance into the side panel, opening the drawer if [openDrawer]. */
internal fun BaseDrawerActivity.setSidePanelContent(
    fragmentClass: Class<*>,
    arguments: android.os.Bundle?,
    forceNewInstance: Boolean,
    openDrawer: Boolean
) = showSidePanel(fragmentClass, arguments, forceNewInstance, openDrawer)

/** Opens the side panel that holds the screen's main (drawer) menu. */
internal fun BaseDrawerActivity.openMainMenu() = openDrawer()
