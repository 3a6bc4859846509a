/*
 * A string setting that passes all eight constructor arguments to PrefString unchanged. Its onShow
 * posts a new TrackData on the default EventBus, the same event that the guidance background color
 * setting posts.
 */
package com.dradenia.locus.settings

import events.TrackData
import app.locus.background.PaidStorage
import rules.ValueRule
import com.dradenia.android.library.androidCore.settings.values.PrefString

class PrefGuidancePathSymbol(id: Int, titleId: Int, key: String, defaultValue: String,
                             paramsMap: HashMap<String, Any>?, paidStorage: PaidStorage?,
                             deviceUtils: ValueRule?, type: Int) :

    PrefString(id, titleId, key, defaultValue, paramsMap, paidStorage, deviceUtils, type) {

    override fun onShow() {
        org.greenrobot.eventbus.EventBus.getDefault().post(TrackData())
    }
}
