/*
 * List preference choosing small or regular map zoom buttons. The constructor requires
 * defaultValue and dependency to be non-null, and a null one throws at construction. A change
 * tells the fallback activity's map panel controller to set up the zoom buttons again.
 */
package com.dradenia.locus.basic.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.context.AppContextHolder
import app.context.ResourceUtils
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import java.util.HashMap

/**
 * Setting to allow setting of zoom buttons size
 */
class MainZoomButtonsSizePref(
        key: Int,
        nameRes: Int,
        defaultValue: String?,
        dependency: String?,
        values: HashMap<String?, String?>?
) : PrefList(key, nameRes, defaultValue!!, dependency!!, values as HashMap<String, *>?) {

    /**
     * Index-paired with getValues: small first, regular second.
     */
    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
                AnnotatedText(R.string.gc_size_small),
                AnnotatedText(R.string.gc_size_regular)
        )
    }

    /**
     * Get all keys related to values
     */
    override fun getValues(): Array<String> {
        // Stored strings come from integer resources, so each saved value is that resource's
        // number in decimal.
        return arrayOf(
                ResourceUtils.getIntRes(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_SMALL).toString(),
                ResourceUtils.getIntRes(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_NORMAL).toString()
        )
    }

    /**
     * Call when preference is really changed.
     */
    override fun onValueChanged() {
        // The activity is accessed without ?., so this needs a fallback activity to exist when the
        // value changes.
        AppContextHolder.fallbackActivity.mapPanelController.setZoomButtons()
    }
}
