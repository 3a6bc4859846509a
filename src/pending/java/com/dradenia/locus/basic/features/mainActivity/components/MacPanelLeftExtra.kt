/*
 * Builds four image buttons inside the main screen's left icon container and decides what each
 * click, long click and visibility change does. G_ must run first, because it inflates the buttons
 * and fills the lateinit fields that every other method reads. Clicks are matched against the
 * stored buttons by identity and passed on to the guide, drawer or provider objects, and any click
 * left unmatched is only logged. Visibility is recomputed in
 * `MediaBrowserCompat$CustomActionResultReceiver` and in updateButtons, which the bus subscribers
 * also call when their events arrive on the main thread.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import com.dradenia.locus.features.mainActivity.components.MacBase

import weltatra.android.locus.R

import o.AnalyticsConnectorRegistrar
import o.Bi
import o.Cp
import o.Cq
import app.views.ViewUtils
import o.SAAuthenticationToken
import app.base2.MainActivityBase
import o.VarHandle
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.getOpaque
import o.lG
import o.mj
import o.qL
import o.setCenterIfNoTextEnabled
import o.setLengthCounter
import o.setUserProperty
import o.tj
import o.tl
import o.ts
import o.tv
import o.wl
import o.wo
import o.yU
import o.StringResolver
import org.greenrobot.eventbus.ThreadMode

/**
 * Adds extra buttons to the left icons panel.
 */
class MacPanelLeftExtra(
    surfacePackage: MainActivityBase
): MacBase(surfacePackage) {

    /**
     * The four buttons are assigned only in G_, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var guideButton: ImageButton
    private lateinit var layersButton: ImageButton
    private lateinit var featureInfoButton: ImageButton
    private lateinit var wmtsButton: ImageButton
    /**
     * This container is looked up in the activity layout rather than created here; the buttons are
     * appended to it, and it is the only view returned by write and used for insets.
     */
    private lateinit var leftIcons: LinearLayout

    /**
     * Only the container is returned, so the buttons it holds go along with it.
     */
    override fun write(): Array<View> {
        return arrayOf(leftIcons)
    }

    override fun G_() {
        // The inflater and the container both come from the host returned by
        // `MediaSessionCompat$Token`().
        val inflater = `MediaSessionCompat$Token`().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        leftIcons = `MediaSessionCompat$Token`().findViewById<LinearLayout>(R.id.ma_left_icons)

        // create all buttons
        guideButton = createButton(inflater, leftIcons, R.drawable.ic_guide)
        // Buttons are appended in this order, so the panel shows guide, WMS layers, feature info
        // and then WMTS.
        layersButton = createButton(inflater, leftIcons, R.drawable.ic_wms_layers)
        // This icon comes from the core module's resource class, unlike the other three.
        featureInfoButton = createButton(inflater, leftIcons, com.dradenia.locus.core.R.drawable.ic_wms_get_feature_info)
        wmtsButton = createButton(inflater, leftIcons, R.drawable.ic_wmts_layers)

        // setup listeners
        mj.read(arrayOf(guideButton, layersButton, featureInfoButton, wmtsButton), View.OnClickListener { view -> onClick(this, view) }, View.OnLongClickListener { view -> onLongClick(this, view) })
    }

    /**
     * Only the guide button has a long-click action, but returning true marks every long click as
     * consumed, so default long-click handling never runs for any of the four buttons.
     */
    private fun onLongClick(extra: MacPanelLeftExtra, view: View): Boolean {
        when (view) {
            extra.guideButton -> {
                Bi.`MediaBrowserCompat$ItemReceiver`().MediaMetadataCompat()
            }
        }
        return true
    }

    /**
     * Checks run in the order guide, WMS layers, feature info, WMTS, and each handled branch
     * returns early; a click that falls through all of them reaches the log call at the end.
     */
    private fun onClick(extra: MacPanelLeftExtra, view: View) {
        // guide button
        if (view == extra.guideButton) {
            // check if click on guide button may be handled
            if (Bi.`MediaBrowserCompat$ItemReceiver`().`MediaSessionCompat$QueueItem`()) {
                // get location of the button on screen
                val screen = IntArray(2)
                view.getLocationOnScreen(screen)

                // action depends on type of current item
                if (Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`() is VarHandle) {
                    Bi.MediaDescriptionCompat().read(
                        extra.`MediaSessionCompat$Token`() as setCenterIfNoTextEnabled,
                        Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$MediaItem`()
                    )
                    return
                } else if (Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`() is getOpaque) {
                    // For a getOpaque item, a value read from the item is passed on together with
                    // the clicked button view.
                    val item = (Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`() as getOpaque)
                        .`_lambda$new$2$androidx_activity_ComponentActivity`()
                    qL.read.RemoteActionCompatParcelizer(
                        extra.`MediaSessionCompat$Token`() as setCenterIfNoTextEnabled,
                        view,
                        item
                    )
                    return
                }
            }
        }

        (tl.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`().IconCompatParcelizer() as tj?)?.let {
            // check for WMS layers button
            if (view == extra.layersButton) {
                // The drawer receives the WMS provider's id under KEY_S_MAP_PROVIDER_ID, and the
                // current drawer visibility is passed as the third argument.
                val bundle = Bundle()
                bundle.putString("KEY_S_MAP_PROVIDER_ID", it.write())
                extra.`MediaSessionCompat$Token`().openDrawer(
                    wl::class.java,
                    bundle,
                    extra.`MediaSessionCompat$Token`().isDrawerVisible()
                )
                return
            }

            // check for feature info button
            if (view == extra.featureInfoButton) {
                // Both values passed to the provider's call are read from this one object, which
                // is fetched once.
                val reciverJsBridge = Bi.`MediaBrowserCompat$SearchResultReceiver`().addMenuProvider()
                it.IconCompatParcelizer(
                    extra.`MediaSessionCompat$Token`() as lG,
                    reciverJsBridge.addOnContextAvailableListener(),
                    reciverJsBridge.addOnMultiWindowModeChangedListener()
                )
                return
            }
        }
        (ts.RemoteActionCompatParcelizer_5.IconCompatParcelizer().IconCompatParcelizer() as tv?)?.let {
            // check for WMTS layers button
            if (view == extra.wmtsButton) {
                // This uses the same bundle key as the WMS branch, but with the WMTS provider's id
                // and a different drawer class.
                val bundle = Bundle()
                bundle.putString("KEY_S_MAP_PROVIDER_ID", it.write())
                extra.`MediaSessionCompat$Token`().openDrawer(
                    wo::class.java,
                    bundle,
                    extra.`MediaSessionCompat$Token`().isDrawerVisible()
                )
                return
            }
        }
        // This runs for any click not handled above, including a guide click rejected by the guide
        // check and a provider button clicked while its provider is null.
        SAAuthenticationToken.RemoteActionCompatParcelizer("onClick(), click not handled")
    }

    /**
     * Guide visibility is refreshed first; after that, the WMS and WMTS buttons follow whether
     * their providers are non-null. The feature info button is shown only when the WMS provider
     * exists and its ParcelableVolumeInfo() check returns true.
     */
    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        updateButtons()

        // check for WMS buttons
        if (tl.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`().IconCompatParcelizer() != null) {
            ViewUtils.show(layersButton, null)

            // check for get feature info button
            if ((tl.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`().IconCompatParcelizer() as tj).ParcelableVolumeInfo()) {
                ViewUtils.show(featureInfoButton, null)
            } else {
                ViewUtils.hide(featureInfoButton, null)
            }
        } else {
            // With no WMS provider, both WMS-related buttons are hidden together.
            ViewUtils.hide(layersButton, null)
            ViewUtils.hide(featureInfoButton, null)
        }

        // check for WMTS button
        if (ts.RemoteActionCompatParcelizer_5.IconCompatParcelizer().IconCompatParcelizer() != null) {
            ViewUtils.show(wmtsButton, null)
        } else {
            ViewUtils.hide(wmtsButton, null)
        }
    }

    //**********************************************
    // BUS EVENTS
    //**********************************************

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cp.CustomActionResultReceiver) {
        // These two events call the inherited `MediaSessionCompat$QueueItem`() instead of only
        // refreshing the guide button.
        this.`MediaSessionCompat$QueueItem`()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cp.MediaMetadataCompat) {
        this.`MediaSessionCompat$QueueItem`()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.ItemReceiver) {
        // These three events only refresh the guide button, so WMS and WMTS visibility is left as
        // it was.
        updateButtons()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.MediaItem) {
        updateButtons()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.MediaMetadataCompat) {
        updateButtons()
    }

    /**
     * Update guide button state
     */
    private fun updateButtons() {
        // show guide button only if current item is active and guidance panel is enabled for tracks
        val shown = Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$SearchResultReceiver`()?.takeIf {
            // shown is non-null only when the item exists, its getDefaultViewModelCreationExtras()
            // returns true and the guidance preference (with its default from resources) is on;
            // since let yields Unit here, shown is either Unit or null.
            it.getDefaultViewModelCreationExtras()
        }?.takeIf {
            setLengthCounter.read.write().RemoteActionCompatParcelizer(
                StringResolver.getString(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL_TRACK),
                StringResolver.getBoolean(
                    R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL_TRACK
                )
            )
        }?.let {
            // The follow-up call on the host runs only when show returns true, and the same rule
            // applies to hide below.
            if (ViewUtils.show(guideButton, null)) {
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
            }
        }
        // Any failed condition above leaves shown null, so the guide button is hidden.
        if (shown == null) {
            if (ViewUtils.hide(guideButton, null)) {
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
            }
        }
    }

    private fun createButton(
        inflater: LayoutInflater,
        parent: LinearLayout,
        @DrawableRes resId: Int
    ): ImageButton {
        // The button is inflated without a parent so it can be added later with an explicit size.
        // It is made visible at once, and the refresh methods decide afterwards whether it stays
        // shown.
        val button = inflater.inflate(R.layout.view_styled_button2_icon_panel, null) as ImageButton
        ViewUtils.show(button, null)
        // set icon
        button.setImageDrawable(
            AnalyticsConnectorRegistrar.CustomActionResultReceiver.read(resId).read(
                setUserProperty.write_3.addContentView()
            ).IconCompatParcelizer()
        )
        // define size of the button
        val size = yU.read()
        // Width and height come from the same size object, so all four buttons get identical
        // dimensions.
        parent.addView(button, size.RemoteActionCompatParcelizer(), size.read())

        return button
    }

    override fun read(insets: ejX): ejX {
        // If the inherited call returns null for the container, the insets pass through unchanged;
        // otherwise its result is applied to them and returned.
        val ins = `MediaBrowserCompat$CustomActionResultReceiver`(leftIcons) ?: return insets
        return insets.RemoteActionCompatParcelizer(ins)
    }
}
