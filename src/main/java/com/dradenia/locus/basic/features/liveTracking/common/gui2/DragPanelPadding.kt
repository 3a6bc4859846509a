package com.dradenia.locus.basic.features.liveTracking.common.gui2

import app.activity2.BaseDragPanel

/**
 * Padding setters of a [BaseDragPanel], as the profile list sets them before its view is made;
 * the panel applies them in updatePadding() when it builds the view.
 */
internal fun BaseDragPanel.setPadding(left: Int, top: Int, right: Int, bottom: Int) {
    paddingLeft = left
    paddingTop = top
    paddingRight = right
    paddingBottom = bottom
}

internal fun BaseDragPanel.setTopPadding(top: Int) {
    paddingTop = top
}

internal fun BaseDragPanel.setBottomPadding(bottom: Int) {
    paddingBottom = bottom
}
