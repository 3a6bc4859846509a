/*
 * A color setting whose onShow posts a new TrackData event on the default EventBus, so each call
 * reaches every subscriber to that event type.
 */
package com.dradenia.locus.settings

import events.TrackData
import com.dradenia.android.library.androidCore.settings.values.PrefColor

class PrefGuidanceColorBg(id: Int, titleId: Int, descId: Int, colorValue: Int,
                          colorBackground: Int, colorDefault: Int, key: String) :

    PrefColor(id, titleId, descId, colorValue, colorBackground, colorDefault, key) {

    override fun onShow() {
        org.greenrobot.eventbus.EventBus.getDefault().post(TrackData())
    }
}
