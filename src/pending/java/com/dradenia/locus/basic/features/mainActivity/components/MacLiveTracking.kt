/*
 * Shows the live-tracking chat button on the main screen and keeps its visibility and tint
 * current. The setup override finds the chat container and its floating action button inside it,
 * sets the icon, default tint and click handler, then calls the DragEvent.read handler once so the
 * tint is right before any bus event arrives. EventBus handlers on the main thread then hide or
 * show the container, or set a new tint, as events come in. The hide, show and visibility-change
 * handlers also call RemoteActionCompatParcelizer on the activity's
 * `MediaBrowserCompat$ItemReceiver`. write exposes the container for visibility tracking, and read
 * merges its insets into the edge insets.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import android.view.ViewGroup
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import app.actions5.ActionSource as BV
import o.DragEvent
import app.views.ViewUtils
import app.base2.MainActivityBase
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.getLocalClassName
import o.setCenterIfNoTextEnabled
import o.setCurrentTab
import o.setUnboundedRippleResource
import o.setUserProperty
import org.greenrobot.eventbus.ThreadMode

class MacLiveTracking(sp: MainActivityBase) : MacBase(sp) {

    /**
     * Assigned only in the setup override; calling write, read or any handler before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatGroup: ViewGroup
    private lateinit var fab: FloatingActionButton

    override fun G_() {
        // init chat container
        chatGroup = `MediaSessionCompat$Token`().findViewById<ViewGroup>(R.id.view_group_live_tracking_chat)!!
        // The starting visibility follows getLocalClassName.ParcelableVolumeInfo(), the same value
        // the show and visibility-change handlers use.
        ViewUtils.setVisibleOrHidden(chatGroup, getLocalClassName.ParcelableVolumeInfo(), null)
        // init FAB
        fab = chatGroup.findViewById<FloatingActionButton>(R.id.fab_live_tracking_chat)!!
        fab.setImageResource(R.drawable.ic_live_chat)
        // Default tint; the DragEvent.read handler replaces it with one of two other colours on
        // every event.
        setUnboundedRippleResource.IconCompatParcelizer.IconCompatParcelizer(fab, setUserProperty.write_3.addMenuProvider())
        fab.setOnClickListener { v -> onChatClick(v) }

        // run first update
        onEvent(DragEvent.read(getLocalClassName.`MediaSessionCompat$Token`()))
    }

    private fun onChatClick(view: View) {
        // Fires action 10314 with the clicked view as anchor and SCREEN_MAIN as source; the
        // activity cast throws ClassCastException if it does not implement
        // setCenterIfNoTextEnabled.
        setCurrentTab.RemoteActionCompatParcelizer(setCurrentTab.read, 10314L, `MediaSessionCompat$Token`() as setCenterIfNoTextEnabled, view, BV.SCREEN_MAIN, null, 16, null)
    }

    override fun write(): Array<View> = arrayOf(chatGroup)

    /**
     * If the helper returns no insets for the container, the incoming insets go back unchanged;
     * otherwise they are merged.
     */
    override fun read(x: ejX): ejX {
        val modifier = `MediaBrowserCompat$CustomActionResultReceiver`(chatGroup)
        return if (modifier == null) {
            x
        } else {
            // merge with already existing insets
            x.RemoteActionCompatParcelizer(modifier)
        }
    }

    /**
     * Hides the container whatever the setting says, then runs the same refresh call as the other
     * two visibility handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DragEvent.SearchResultReceiver) {
        ViewUtils.hide(chatGroup, null)
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DragEvent.RemoteActionCompatParcelizer) {
        ViewUtils.setVisibleOrHidden(chatGroup, getLocalClassName.ParcelableVolumeInfo(), null)
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DragEvent.write) {
        ViewUtils.setVisibleOrHidden(chatGroup, getLocalClassName.ParcelableVolumeInfo(), null)
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DragEvent.read) {
        // A positive e.read() picks the `MediaSessionCompat$QueueItem` tint and zero or less picks
        // MediaDescriptionCompat; for example 3 gives the first and 0 the second.
        setUnboundedRippleResource.IconCompatParcelizer.IconCompatParcelizer(fab, if (e.read() > 0) setUserProperty.write_3.`MediaSessionCompat$QueueItem`() else setUserProperty.write_3.MediaDescriptionCompat())
    }
}
