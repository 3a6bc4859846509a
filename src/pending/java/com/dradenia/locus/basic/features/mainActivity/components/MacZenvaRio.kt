/*
 * Shows or hides a POI alert button on the main activity, following alert start and stop events
 * and whether ZenvaRioService is running. The button comes from a ViewStub that is inflated lazily
 * on the first start event, so write() exposes no views until then.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout

import com.dradenia.locus.features.mainActivity.components.MacBase

import weltatra.android.locus.R

import events.PoiAlertStartedEvent
import events.PoiAlertStoppedEvent
import app.base2.MainActivityBase
import o.dotWithNormal
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import o.ejX
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

class MacZenvaRio(
        screen: MainActivityBase
) : MacBase(screen) {

    /**
     * Null until the first PoiAlertStartedEvent inflates the stub.
     */
    private var alertLayout: FrameLayout? = null

    override fun G_() {
    }

    override fun read(x: ejX): ejX {
        return x
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        // When the service is running, the component is shown with no transition; otherwise read()
        // is called, as the side panel does when it has nothing to display.
        if (ZenvaRioService.running) {
            RemoteActionCompatParcelizer(null)
        } else {
            read()
        }
    }

    override fun write(): Array<View> {
        return alertLayout?.let { arrayOf<View>(it) } ?: arrayOf()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wrapper: PoiAlertStartedEvent) {
        // A ViewStub can be inflated only once, so this null check keeps later start events from
        // inflating it again.
        if (alertLayout == null) {
            inflateAlert()
        }
        RemoteActionCompatParcelizer(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(token: PoiAlertStoppedEvent) {
        read()
    }

    /** Inflates alert view. */
    private fun inflateAlert() {
        // inflate alert layout
        val viewStub = `MediaSessionCompat$Token`().findViewById<View>(R.id.ma_poi_alert_button) as ViewStub
        alertLayout = viewStub.inflate() as FrameLayout
        alertLayout!!.findViewById<Button>(R.id.ma_poi_alert_button)!!
                .setOnClickListener { dotWithNormal.write_3.RemoteActionCompatParcelizer(`MediaSessionCompat$Token`()) }
    }

}
