package com.dradenia.locus.basic.features.pointScreenEdit

import app.base.BaseApplication
import app.getlocation.SourceOption
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import utils.IconDrawableCache
import utils.IconProvider

/**
 * Names the point edit screen uses for members that stand elsewhere under other names.
 */

/**
 * Shows [value] as the panel's current location without notifying [GetLocationPanelView.onResult]
 * (the screen sets its listener afterwards), as [GetLocationPanelView.setResultAndState] does.
 */
internal fun GetLocationPanelView.applyResult(value: GetLocationValue) {
    setResultAndState(value)
}

/** The id a location source is stored under in a [GetLocationValue] (MY_LOCATION, SCREEN_CENTER, ...). */
internal val SourceOption.sourceId: String
    get() = id

/**
 * The app's point icons by name (file names, URLs and stored icons), loaded through IconLoader's
 * cache: the point icon button shows the icon named in the point's data with it.
 */
internal val BaseApplication.resourcesWrapper: IconDrawableCache
    get() = IconProvider.getInstance().getCache()
