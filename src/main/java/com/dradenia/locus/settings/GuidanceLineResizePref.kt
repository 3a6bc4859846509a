/*
 * String setting that, when shown, posts an empty TrackData event on the default EventBus so
 * subscribers redraw guidance lines at the current size.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefString
import app.locus.background.PaidStorage
import rules.ValueRule
import events.TrackData
import org.greenrobot.eventbus.EventBus as EventDispatcher
import java.util.HashMap

class GuidanceLineResizePref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?,
                             storage: PaidStorage?, libStorage: ValueRule?, flags: Int) :
        PrefString(titleResId, summaryResId, key, defaultValue, valueMap, storage, libStorage, flags) {

    /**
     * The event carries no data, so subscribers must read the new value themselves.
     */
    public override fun onShow() {
        EventDispatcher.getDefault().post(TrackData())
    }
}
