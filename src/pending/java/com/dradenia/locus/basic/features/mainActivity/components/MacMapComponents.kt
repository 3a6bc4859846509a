/*
 * Sets up the map attribution button and the map scale bar, and sets the scale's stretch side from
 * a preference. The setup override registers the attribution button with a helper reached through
 * `MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer_4. If the layout holds a
 * ScaleView, it also sets the scale's direction and orientation and registers it with the same
 * helper. A PrefChangeEvent for the scale preference re-applies the stretch direction, and a fixed
 * tool config with id 105 shows or hides the component from another preference.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.features.mainActivity.components.MacBase
import weltatra.android.locus.R
import o.BarringInfo
import tools.ToolConfig as SSLPeerUnverifiedException
import tools.ToolVisibility as ShortBufferException
import app.base2.MainActivityBase
import o.ejX
import org.greenrobot.eventbus.Subscribe
import com.dradenia.locus.maps.gui.custom.ScaleView as qW
import scalebar.ScaleOrientation
import scalebar.StretchDirection
import app.event.PrefChangeEvent
import com.dradenia.android.library.androidCore.ui.views.CircleButton as setTextInputLayoutFocusedRectEnabled
import org.greenrobot.eventbus.ThreadMode

class MacMapComponents(sp: MainActivityBase) : MacBase(sp) {

    override fun G_() {
        `MediaSessionCompat$Token`().`MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer_4.RemoteActionCompatParcelizer(`MediaSessionCompat$Token`().findViewById<setTextInputLayoutFocusedRectEnabled>(R.id.fab_attribution))
        // The safe cast leaves scaleView null when the view is missing or is not a ScaleView, and
        // every later use is null-safe.
        scaleView = `MediaSessionCompat$Token`().findViewById<View>(R.id.map_scale) as? qW
        scaleView?.let {
            it.stretchDirection = scaleDirection()
            it.orientation = ScaleOrientation.DOWN
            `MediaSessionCompat$Token`().`MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer_4.`MediaBrowserCompat$CustomActionResultReceiver`(it)
        }
    }

    /**
     * Null until the setup override has run, or for good if the layout has no ScaleView; then
     * preference changes do nothing.
     */
    private var scaleView: qW? = null

    /**
     * One config object is created per component and returned on every IconCompatParcelizer call.
     */
    private val menuItem: SSLPeerUnverifiedException = MapItem()

    override fun IconCompatParcelizer(): SSLPeerUnverifiedException = menuItem

    private class MapItem: SSLPeerUnverifiedException {
        /**
         * Visibility is read again on each call from the string value of the preference, so
         * changing the preference takes effect without rebuilding the item.
         */
        override fun getVisibility(): ShortBufferException = ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.MediaMetadataCompat().v_())
        /**
         * Fixed id 105, different from the 104 used by the map content component.
         */
        override fun getId(): Int = 105
    }

    override fun read(x: ejX): ejX = x

    /**
     * The `!!` throws if the helper has no attribution view, so this must not be called before the
     * setup override has registered one.
     */
    override fun write(): Array<View> = arrayOf(`MediaSessionCompat$Token`().`MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer_4.read()!!)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PrefChangeEvent) {
        // Only the one scale-direction preference is handled; every other preference change is
        // ignored.
        if (e.pref == BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`()) {
            scaleView?.stretchDirection = scaleDirection()
        }
    }

    /**
     * A true preference stretches the scale to the RIGHT and false to the LEFT; setup and the
     * preference handler both use this, so they agree.
     */
    private fun scaleDirection(): StretchDirection { return if (BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().v_()) StretchDirection.RIGHT else StretchDirection.LEFT }
}
