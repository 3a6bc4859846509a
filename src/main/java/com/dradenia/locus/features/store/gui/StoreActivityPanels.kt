package com.dradenia.locus.features.store.gui

import app.dialog.BaseDrawerActivity

/** Finds the screen's drawer views (the side panel); called in onCreate before the drawer is set up. */
internal fun BaseDrawerActivity.initializeSidePanel2() = initializeSidePanel()
