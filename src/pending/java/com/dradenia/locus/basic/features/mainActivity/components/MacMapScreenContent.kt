/*
 * Manages the floating button that opens the map content panel. The setup override finds the
 * button, gives it an end margin of half the component padding, and wires both click handlers. A
 * short click opens panel 104 through PanelHelper and fires action 10309. A long click makes a
 * separate call and consumes the event. A tool config with the same id 104 gets its visibility
 * from a preference, and read merges the button's insets, adjusted by the same half padding, into
 * the edge insets.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.dradenia.locus.features.mainActivity.panelHelper.PanelHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import app.actions5.ActionSource as BV
import o.BarringInfo
import o.Bi
import app.viewutils.setMargins
import o.OAuthException
import o.OAuthExpectationFailedException
import tools.ToolConfig as SSLPeerUnverifiedException
import tools.ToolVisibility as ShortBufferException
import app.base2.MainActivityBase
import o.ejX
import o.setCenterIfNoTextEnabled
import o.setCurrentTab
import o.StringResolver
class MacMapScreenContent(sp: MainActivityBase) : MacBase(sp) {

    /**
     * Assigned in the setup override; write and read throw UninitializedPropertyAccessException if
     * called first.
     */
    private lateinit var fab: FloatingActionButton

    override fun IconCompatParcelizer(): SSLPeerUnverifiedException = contentItem

    private val contentItem = ContentItem()
    private class ContentItem: SSLPeerUnverifiedException {
        // Visibility comes from the string value of the `MediaSessionCompat$QueueItem` preference
        // and is read again on each call.
        override fun getVisibility(): ShortBufferException = ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.`MediaSessionCompat$QueueItem`().v_())
        // Id 104 matches the panel id passed to PanelHelper.read in onContentClick.
        override fun getId(): Int = 104
    }

    override fun G_() {
        fab = `MediaSessionCompat$Token`().findViewById<FloatingActionButton>(R.id.floating_action_button_map_content)!!
        // The same half-padding dimension is passed to read below, so change both together.
        fab.setMargins(endMargin = StringResolver.getDimension(R.dimen.component_padding_half))
        fab.setOnClickListener { v -> onContentClick(v) }
        fab.setOnLongClickListener { v -> onLongClick(v) }
    }

    override fun write(): Array<View> = arrayOf(fab)

    override fun read(x: ejX): ejX {
        // If the helper returns null for the button, or its read gives null, the insets come back
        // unchanged.
        return `MediaBrowserCompat$CustomActionResultReceiver`(fab)?.read(StringResolver.getDimension(R.dimen.component_padding_half))?.let {
            x.RemoteActionCompatParcelizer(it)
        } ?: x
    }

    private fun onContentClick(view: View) {
        // Opens panel 104 before firing the action; the activity cast below throws
        // ClassCastException if it does not implement setCenterIfNoTextEnabled.
        PanelHelper.read(Bi.`MediaBrowserCompat$MediaItem`().`MediaBrowserCompat$ItemReceiver`, 104, null, 2, null)
        setCurrentTab.RemoteActionCompatParcelizer(setCurrentTab.read, 10309L, `MediaSessionCompat$Token`() as setCenterIfNoTextEnabled, view, BV.SCREEN_MAIN, null, 16, null)
    }

    private fun onLongClick(view: View): Boolean {
        OAuthExpectationFailedException.IconCompatParcelizer(OAuthExpectationFailedException.RemoteActionCompatParcelizer_4, null, OAuthException.RemoteActionCompatParcelizer_4.RemoteActionCompatParcelizer(), 1, null)
        // Returning true consumes the long press, so Android does not also deliver a click to
        // onContentClick.
        return true
    }
}
