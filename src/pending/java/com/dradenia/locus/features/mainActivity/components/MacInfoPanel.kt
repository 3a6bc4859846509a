/*
 * Shows a contextual label, with an optional click action, in the main activity info panel.
 * `contentFlow` holds the current label and action pair. `G_()` binds the views, combines that
 * flow with the names of the current transactions, and collects the result into the panel's
 * visibility, text and click listener. Focus changes through `IconCompatParcelizer(tapTarget,
 * needFocusUpdate)` write either a label and action specific to the target or the default label.
 * `G_()` must run before `read(ejX)` or `write()`, because both use the lateinit layout.
 */
package com.dradenia.locus.features.mainActivity.components

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import o.Bi
import o.DynamicLinkData
import app.views.ViewUtils
import o.SegmentApi
import o.`SurfaceControl$Transaction`
import app.base2.MainActivityBase
import o.`b$1`
import kotlin.jvm.functions.Function0 as dBq
import o.dYE
import o.dYa
import o.dYm
import o.dyH
import o.dyP
import kotlin.Unit as dyZ
import o.dzs
import o.ebw
import o.ejX
import o.isEnabled
import o.pY
import o.sb
import o.wP
import o.StringResolver
import o.zzck

/**
 * MA panel with contextual information.
 */
class MacInfoPanel(
    surfacePackage: MainActivityBase
) : MacBase(surfacePackage), pY {

    // view reference
    private lateinit var infoPanelLayout: LinearLayout
    private lateinit var infoPanelButton: Button

    // default label
    private val persistentLabel: String =
        StringResolver.getString(com.dradenia.locus.core.R.string.lco_persistent_label)

    /**
     * Data flow with current info panel content: label and optional action.
     */
    private val contentFlow: dYm<dyH<CharSequence, dBq<dyZ>?>?> = dYE.read(null)

    /**
     * Registers this panel as a listener with `Bi`. `F_()` removes the same instance, so the two
     * calls must stay paired.
     */
    override fun E_() {
        // register listener
        Bi.`MediaBrowserCompat$SearchResultReceiver`().RemoteActionCompatParcelizer(this)
    }

    override fun F_() {
        // unregister listener
        Bi.`MediaBrowserCompat$SearchResultReceiver`().`MediaBrowserCompat$CustomActionResultReceiver`(this)
    }

    /**
     * Both lateinit views are assigned only here, and the button is looked up inside the layout.
     * Reading either view before `G_()` runs throws `UninitializedPropertyAccessException`.
     */
    override fun G_() {
        // save view reference
        infoPanelLayout = `MediaSessionCompat$Token`().findViewById(com.dradenia.locus.core.R.id.ma_info_panel)
        infoPanelButton = infoPanelLayout.findViewById(com.dradenia.locus.core.R.id.ma_info_panel_button)

        // combine content with the names of the current items
        val contentWithNames = dYa.`MediaBrowserCompat$CustomActionResultReceiver`(
            contentFlow,
            `MediaSessionCompat$Token`().`MediaBrowserCompat$MediaItem`.read()
        ) { content: dyH<CharSequence, dBq<dyZ>?>?, transactions: Set<`SurfaceControl$Transaction`> ->
            val names = ArrayList<String>(dzs.write(transactions, 10))
            // Maps each transaction to one name, so the list has as many entries as the set has
            // elements.
            for (transaction in transactions) {
                names.add(transaction.IconCompatParcelizer())
            }
            // Pairs the panel content, which may be null, with the names, so the collector can
            // check both together.
            dyP.RemoteActionCompatParcelizer(content, names)
        }

        // observe content change
        val onContent = dYa.write(contentWithNames) { data: dyH<dyH<CharSequence, dBq<dyZ>?>?, List<String>> ->
            val content = data.`MediaBrowserCompat$CustomActionResultReceiver`()
            // The check is an exact match on the string "SEARCH" among the current names. When it
            // matches, the label update for this emission is skipped.
            if (data.RemoteActionCompatParcelizer().contains("SEARCH")) {
                // search is active: use the base handling instead of the label update
                (this as MacBase).read()
            } else {
                // otherwise update the panel view
                `b$1`.`MediaBrowserCompat$CustomActionResultReceiver` {
                    // When this check is false, the panel is left exactly as it was.
                    if (`MediaSessionCompat$Token`().addOnPictureInPictureModeChangedListener()) {
                        // When `zzck.read` returns false for the label, the panel is hidden and
                        // its text and listener stay unchanged.
                        if (!zzck.read(content?.read())) {
                            ViewUtils.hide(infoPanelLayout, null)
                        } else {
                            ViewUtils.show(infoPanelLayout, null)
                            infoPanelButton.text = content?.read()
                            // Clearing the listener keeps an action from an earlier target from
                            // running under a label that has no action.
                            if (content?.IconCompatParcelizer() == null) {
                                infoPanelButton.setOnClickListener(null)
                            } else {
                                // run action if exists
                                infoPanelButton.setOnClickListener { content.IconCompatParcelizer()?.invoke() }
                            }
                        }
                    }
                }
            }
        }
        // The `!!` throws if the lookup on the layout returns null. Collection is set up with a
        // value derived from `infoPanelLayout`.
        dYa.write(
            onContent,
            SegmentApi.write(isEnabled.`MediaBrowserCompat$CustomActionResultReceiver`(infoPanelLayout)!!)
        )
    }

    /**
     * Only focus updates change the content. Any other call returns without writing to
     * `contentFlow`.
     */
    override fun IconCompatParcelizer(tapTarget: ebw, needFocusUpdate: Boolean) {
        if (!needFocusUpdate) {
            return
        }

        // look for a label
        var isSet = false
        // If the lookup returns null, or `wP.write.write` rejects the target, `isSet` stays false
        // and the default label is used.
        Bi.`MediaBrowserCompat$SearchResultReceiver`().write(tapTarget)?.let { target ->
            // check if target supports contextual label
            if (wP.write.write(target)) {
                // prepare label
                val label = wP.write.RemoteActionCompatParcelizer(target)

                // prepare action
                val action = { wP.write.read(target) }

                // set
                contentFlow.write(dyP.RemoteActionCompatParcelizer(
                    DynamicLinkData.`MediaBrowserCompat$CustomActionResultReceiver`(label),
                    action))
                isSet = true
            }
        }

        // if no custom info panel found, switch to default one
        if (!isSet) {
            // Writes the default label with a null action, so the collector removes any click
            // listener.
            contentFlow.write(dyP.RemoteActionCompatParcelizer(
                persistentLabel,
                null))
        }
    }

    /**
     * Resets the content to the default label with no action, the same pair as the fallback in the
     * focus handler.
     */
    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        // switch to default label
        contentFlow.write(dyP.RemoteActionCompatParcelizer(
            persistentLabel,
            null))
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`(currentOrientation: sb) {
        super<pY>.`MediaBrowserCompat$CustomActionResultReceiver`(currentOrientation)
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`(isViewAfterAnimation: Boolean) { }

    override fun `MediaBrowserCompat$SearchResultReceiver`() {}

    override fun ParcelableVolumeInfo() {}

    /**
     * Combine with the value computed for the info panel layout, if any.
     */
    override fun read(current: ejX): ejX {
        // Returns `current` unchanged when the helper returns null for the layout. Otherwise the
        // helper's value is combined into it.
        var result = current
        `MediaBrowserCompat$CustomActionResultReceiver`(infoPanelLayout)?.let {
            result = result.RemoteActionCompatParcelizer(it)
        }
        return result
    }

    override fun read() { }

    override fun read(forceExpand: Boolean, isInfoTapTarget: Boolean) { }

    override fun write(enable: Boolean) { }

    /**
     * The layout is the only view exposed, so `G_()` must have run first.
     */
    override fun write(): Array<View> {
        return arrayOf<View>(infoPanelLayout)
    }
}
