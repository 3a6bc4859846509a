/*
 * Passes an enabled flag and content refreshes on to a zzeke handler. The handler is created when
 * an event reports INITIALIZED_SECONDARY. Until then, and after onAppStop, handler is null, so
 * isEnabled returns false and the other calls do nothing.
 */
package com.dradenia.locus.feature.drariNo

import o.computeHorizontalScrollRange
import o.getCookieInfo
import o.getPort
import o.getScalePpm
import o.isVerticalFadingEdgeEnabled
import o.setThumb
import o.zzdvy
import o.zzeke
import o.zzgnzzm
import o.zzyq
import o.zzyw

import org.greenrobot.eventbus.ThreadMode

class LopInit : zzyq(), zzyw {

    private var handler: zzeke? = null

    override fun isEnabled(): Boolean {
        val sro = handler?.IconCompatParcelizer()
        // Returns false when there is no handler or when its IconCompatParcelizer() gives null.
        return sro?.r_() ?: false
    }

    override fun setEnabled(enabled: Boolean) {
        val sro = handler?.IconCompatParcelizer()
        if (sro != null) {
            sro.read(enabled)
        }
    }

    override fun refreshContent(validateDbSources: Boolean) {
        // true calls AudioAttributesCompatParcelizer on the handler and false calls write. Both
        // are skipped when there is no handler.
        if (validateDbSources) {
            handler?.AudioAttributesCompatParcelizer()
        } else {
            handler?.write()
        }
    }

    override fun onAppStop(app: zzdvy) {
        super.onAppStop(app)
        handler?.RemoteActionCompatParcelizer()
        // The handler is released before the field is cleared, so later calls are no-ops until the
        // next INITIALIZED_SECONDARY event.
        handler = null
    }

    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: getScalePpm.read) {
        // Only INITIALIZED_SECONDARY is handled. A repeated event replaces the existing handler
        // without calling its RemoteActionCompatParcelizer, and a null from
        // AudioAttributesImplApi26Parcelizer() throws at the !! operator.
        when (event.read()) {
            getPort.INITIALIZED_SECONDARY -> {
                handler = zzeke(zzgnzzm.AudioAttributesImplApi26Parcelizer()!!)
            }
        }
    }

    fun getPoints(
        locTL: isVerticalFadingEdgeEnabled,
        locBR: isVerticalFadingEdgeEnabled,
        zoom: Int): List<computeHorizontalScrollRange> {
        throw getCookieInfo()
    }

}
