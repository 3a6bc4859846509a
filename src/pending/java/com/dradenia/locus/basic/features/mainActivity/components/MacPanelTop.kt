/*
 * Builds and maintains the top panel of the main screen: an info label driven by subscribed
 * events, and a row of icon buttons for points, tracks and elevation. G_ looks up the views,
 * creates the label with a possibly re-ordered index array, and subscribes to tab changes that
 * either defer to the base class or rebuild the panel. read() checks the elevation flag inside a
 * setInsetTop callback and schedules refreshPanel. refreshPanel compares the wanted buttons with
 * the tagged children already present and rebuilds the whole row only on a mismatch.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.graphics.Bitmap
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.basic.utils.ads.AdsCore
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.dradenia.locus.features.mainActivity.views.LabelInfoView

import java.util.concurrent.TimeUnit

import weltatra.android.locus.R

import o.AnalyticsConnectorRegistrar
import o.BarringInfo
import o.Bi
import o.Bq
import o.CD
import o.CQ
import o.Cm
import o.Cp
import o.Logger
import o.EK
import o.LogLevel
import tools.ToolConfig as SSLPeerUnverifiedException
import o.SegmentApi
import tools.ToolVisibility as ShortBufferException
import o.dXV
import o.dYa
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.fz
import o.logEvent
import o.pY
import o.probe
import o.sendAcmControlMessage
import o.setBackgroundColor
import o.setBackgroundTintMode
import o.setDtrRts
import o.setInsetTop
import o.setNavigationIconTint
import o.setUserProperty
import o.yR
import o.yU

import org.greenrobot.eventbus.ThreadMode

/**
 * Class which controls top panel in MainActivity main layout, with an info label
 * and buttons which can suddenly appear.
 *
 * @param act target MainActivity
 */
class MacPanelTop(act: MainActivityMap) : MacBase(act), pY {

    // delay used for each elevation state check
    private var refreshDelayMs = TimeUnit.SECONDS.toMillis(1)

    // top container
    private lateinit var topGroup: ViewGroup
    // container with buttons
    private lateinit var panelContainer: LinearLayout

    // ads part
    private  var adsLayout: LinearLayout? = null
    /**
     * Only ever used through safe calls, so while it is null the ads refresh in onEvent is
     * skipped.
     */
    private var adsCore: AdsCore? = null

    // info label panel
    private lateinit var labelInfoView: LabelInfoView

    // flag if elevation button should be visible
    private var elevationEnabled = false

    /**
     * Returns only topGroup, so it must run after G_ has assigned that lateinit field, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    override fun write(): Array<View> {
        return arrayOf<View>(topGroup)
    }

    override fun write(initialize: Boolean) {}

    /**
     * The order matters: topGroup must exist before its children are looked up, and panelContainer
     * must be assigned before the tab subscription can call refreshPanel.
     */
    override fun G_() {
        adsLayout = `MediaSessionCompat$Token`().findViewById(R.id.ma_panel_ads)
        if (false) {
            adsCore = AdsCore(`MediaSessionCompat$Token`(), adsLayout!!)
        }

        // find main top view
        topGroup = `MediaSessionCompat$Token`().findViewById(R.id.ma_top_main) as ViewGroup
        // The title TextView becomes the display target of labelInfoView.
        val textView = topGroup.findViewById(R.id.btn_title_text) as TextView

        // create re-order index
        var indexes = intArrayOf(3, 4, 1, 5, 2, 6, 7)
        // When this check passes, a class is resolved through sendAcmControlMessage.write with
        // computed arguments, its static field is read, and a "write" method is invoked
        // reflectively on that value to obtain a setDtrRts. Only when its reads() returns true is
        // the default index order replaced by EK.write.write(indexes, 8, true).
        if (setNavigationIconTint.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`().read()) {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val maxVolume = AudioTrack.getMaxVolume()
            val instance = (sendAcmControlMessage.write(
                    ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 6571).toChar(),
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 83,
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 8) as Class<*>)
                    .getField("MediaBrowserCompat\$CustomActionResultReceiver").get(null)
            val rts = try {
                (sendAcmControlMessage.write((6571 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        84 - ExpandableListView.getPackedPositionType(0L),
                        8 - (android.os.Process.myPid() shr 22)) as Class<*>)
                        .getMethod("write").invoke(instance) as setDtrRts
            } catch (e: Throwable) {
                // Method.invoke wraps thrown exceptions in InvocationTargetException, so
                // rethrowing the cause surfaces the real error and not the reflection wrapper.
                throw e.cause ?: e
            }
            if (rts.reads()) {
                indexes = EK.write.write(indexes, 8, true)
            }
        }
        // labelInfoView receives either the default index array or the re-ordered one.
        labelInfoView = LabelInfoView(`MediaSessionCompat$Token`(), textView, indexes)
        labelInfoView.write(setUserProperty.write_3.addMenuProvider())
        labelInfoView.IconCompatParcelizer(false)
        // Posting a disabled event directly sets the label to "Activity recognition: disabled"
        // before any real event arrives.
        onEvent(setBackgroundTintMode(false))

        // main panel with buttons
        panelContainer = topGroup.findViewById(R.id.linear_layout_top_container) as LinearLayout

        super.write()

        // react on change of selected tabs
        dYa.write(
                dYa.write(`MediaSessionCompat$Token`().`MediaBrowserCompat$MediaItem`.read() as dXV) {
                    // obtain final set of tabs
                    val sIds = it.map { it.IconCompatParcelizer() }
                    // if we should show view, force refresh
                    if (sIds.contains("SEARCH")) {
                        // A selected tab list containing "SEARCH" is handed to the base class's
                        // read. Otherwise the panel is rebuilt and the host is notified with
                        // write(1).
                        super.read()
                    } else {
                        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.write(1)
                        refreshPanel()
                    }
                }, SegmentApi.write(`MediaSessionCompat$Token`()))
    }

    override fun E_() {
        // register listener
        Bi.`MediaBrowserCompat$SearchResultReceiver`().RemoteActionCompatParcelizer(this)
    }

    override fun F_() {
        // unregister listener
        Bi.`MediaBrowserCompat$SearchResultReceiver`().`MediaBrowserCompat$CustomActionResultReceiver`(this)
    }

    override fun `MediaBrowserCompat$SearchResultReceiver`() {
        // do nothing here
    }

    override fun ParcelableVolumeInfo() {
        // do nothing here
    }

    /**
     * The panel reports itself VISIBLE whenever at least one button is present. With an empty row,
     * its visibility comes from the string value held in BarringInfo, converted with valueOf.
     */
    override fun IconCompatParcelizer(): SSLPeerUnverifiedException {
        return object : SSLPeerUnverifiedException {

            override fun getId(): Int  = 1

            override fun getVisibility(): ShortBufferException {
                // childCount counts the buttons added by addPanelButton, since refreshPanel clears
                // the container before adding them.
                val isAnyButton = panelContainer.childCount > 0
                val value = if (isAnyButton) {
                    ShortBufferException.VISIBLE
                } else {
                    ShortBufferException.valueOf(BarringInfo.IconCompatParcelizer_4.RatingCompat().v_())
                }
                return value
            }
        }
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        refreshPanel()
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`(enabled: Boolean) {
        // nothing needed here
    }

    /**
     * refreshDelayMs is passed to the CD query, so after an elevation click the next check uses 10
     * s instead of 1 s. A null result keeps the current state. Only a changed value updates
     * elevationEnabled, resets the delay to 1 s, and hands refreshPanel to setInsetTop.read.
     */
    override fun read() {
        // check if state of elevation changed
        setInsetTop.RemoteActionCompatParcelizer {
            val enabled = elevationEnabled
            val cEnabled = CD.`MediaBrowserCompat$CustomActionResultReceiver`.RemoteActionCompatParcelizer(refreshDelayMs)
            if (cEnabled != null) {
                if (cEnabled != enabled) {
                    elevationEnabled = cEnabled
                    refreshDelayMs = TimeUnit.SECONDS.toMillis(1)
                    setInsetTop.read(this) {
                        refreshPanel()
                    }
                }
            }
        }
    }

    override fun read(initialize: Boolean, force: Boolean) {
        // do nothing here
    }

    /**
     * Each view's result is merged into dg in order, ads layout first and then topGroup. Views
     * that give null are skipped, so with neither available dg is returned unchanged.
     */
    override fun read(dg: ejX): ejX {
        var dgEdit = dg
        if (adsLayout != null) {
            val dgAds = `MediaBrowserCompat$CustomActionResultReceiver`(adsLayout!!)
            if (dgAds != null) {
                dgEdit = dgEdit.RemoteActionCompatParcelizer(dgAds)
            }
        }

        val dgTop = `MediaBrowserCompat$CustomActionResultReceiver`(topGroup)
        if (dgTop != null) {
            dgEdit = dgEdit.RemoteActionCompatParcelizer(dgTop)
        }

        return dgEdit
    }

    /**
     * EventBus delivers these handlers on the main thread, which is required because they modify
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cm.CustomAction) {
        // Ads are refreshed only while the activity is visible.
        if (`MediaSessionCompat$Token`().isActivityVisible) {
            adsCore?.IconCompatParcelizer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cp.write) {
        refreshPanel()
    }

    /**
     * Update info label with new value.
     * @param event target event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: setBackgroundColor) {
        labelInfoView.write(event.IconCompatParcelizer().IconCompatParcelizer())
    }

    /**
     * Refresh information about current Activity recognition status.
     * @param event target event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: setBackgroundTintMode) {
        // The label shows one of two fixed texts, chosen by event.read().
        if (event.read()) {
            labelInfoView.write("Activity recognition: enabled")
        } else {
            labelInfoView.write("Activity recognition: disabled")
        }
    }

    /**
     * Exits early when every button already matches its wanted state. For example, points hidden
     * with btn_points present, tracks shown with no btn_tracks, and the elevation flag false with
     * no btn_elevation gives three false checks, so nothing is rebuilt.
     */
    private fun refreshPanel() {
        // check, if refresh is needed
        if (!readVisibility(!yR.write_3.`OnBackPressedDispatcher$LifecycleOnBackPressedCancellable`().v_(), "btn_points") // points
                && !readVisibility(!yR.write_3.R().v_(), "btn_tracks") // tracks
                && !readVisibility(elevationEnabled, "btn_elevation") // elevation
                ) {
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                Logger.debug(null, Logger.tagFor(logger, null),
                        "setupStatusPanel(), refresh not needed")
            }
            return
        }

        // main build functionality
        panelContainer.removeAllViews()

        // handle points
        if (!yR.write_3.`OnBackPressedDispatcher$LifecycleOnBackPressedCancellable`().v_()) {
            val icon = AnalyticsConnectorRegistrar.CustomActionResultReceiver.read(
                    com.dradenia.locus.core.R.drawable.ic_points_off
            ).`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.addMenuProvider())
                    .`MediaBrowserCompat$CustomActionResultReceiver`()
            // The click sets the points value to true, which removes this button on the next
            // refresh, and notifies the host with read(1).
            addPanelButton("btn_points", icon) {
                yR.write_3.`OnBackPressedDispatcher$LifecycleOnBackPressedCancellable`().read(true)
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.read(1)
            }
        }

        // handle tracks
        if (!yR.write_3.R().v_()) {
            val icon = AnalyticsConnectorRegistrar.CustomActionResultReceiver.read(
                    com.dradenia.locus.core.R.drawable.ic_tracks_off
            ).`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.addMenuProvider())
                    .`MediaBrowserCompat$CustomActionResultReceiver`()
            addPanelButton("btn_tracks", icon) {
                yR.write_3.R().read(true)
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.read(1)
            }
        }

        // handle elevation
        if (elevationEnabled) {
            val icon = AnalyticsConnectorRegistrar.CustomActionResultReceiver.read(
                    R.drawable.ic_fill_elevation
            ).`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.addMenuProvider())
                    .`MediaBrowserCompat$CustomActionResultReceiver`()

            // The warning icon is tinted with a different color than the other icons and combined
            // with the elevation icon through logEvent's IconCompatParcelizer.
            val iconErr = logEvent(AnalyticsConnectorRegistrar.CustomActionResultReceiver.read(
                    R.drawable.ic_warning
            ).`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.`MediaBrowserCompat$SearchResultReceiver`())
                    .`MediaBrowserCompat$CustomActionResultReceiver`())
            addPanelButton("btn_elevation", iconErr.IconCompatParcelizer(icon)) {
                // The flag is cleared first, so the refreshPanel calls below drop the button even
                // when no item is found.
                elevationEnabled = false
                val item = CD.`MediaBrowserCompat$CustomActionResultReceiver`.RemoteActionCompatParcelizer()
                if (item == null) {
                    probe.`MediaBrowserCompat$CustomActionResultReceiver`(R.string.unknown_problem)
                    refreshPanel()
                    return@addPanelButton
                }
                // Falls back to an empty name when the CQ lookup returns null.
                val name = CQ.`MediaBrowserCompat$CustomActionResultReceiver`(
                        Bq.write(item.`MediaBrowserCompat$MediaItem`()), 2) ?: ""
                fz.write.RemoteActionCompatParcelizer(name, item, true, true)

                // longer delay for next refresh
                refreshDelayMs = TimeUnit.SECONDS.toMillis(10)
                refreshPanel()
            }
        }

        // The host is notified only after an actual rebuild, never on the early return.
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.write(1)
    }

    /**
     * Only method help to create each panel button
     */
    private fun addPanelButton(tag: String, bmp: Bitmap, listener: (View) -> Unit) {
        // The layout's root must be an ImageButton, or the cast below throws ClassCastException.
        // It is inflated without a parent because it is added to panelContainer afterwards.
        val v = View.inflate(`MediaSessionCompat$Token`(), R.layout.view_styled_button2_icon_panel, null)
        val button = v as ImageButton
        button.setImageBitmap(bmp)
        button.setOnClickListener(listener)
        // The tag is what readVisibility later looks up with findViewWithTag to detect an existing
        // button.
        button.setTag(tag)

        // align icon and add
        val align = yU.read()
        // The three-argument addView takes a width and a height, and both come from yU.read().
        panelContainer.addView(button,
                align.RemoteActionCompatParcelizer(), align.read() )
    }

    /**
     * Check if new panel button is missing and needs to be added, or in opposite
     * if is existing, but may not.
     * @param shouldExists if element should be currently added
     * @param tag refresh tag of element
     * @return `true` if elements needs to be changed, `false` otherwise
     */
    private fun readVisibility(shouldExists: Boolean, tag: String): Boolean {
        // check if element needs to be changed
        val isExisting = panelContainer.findViewWithTag<View>(tag) != null
        // True only when the wanted and actual states differ. shouldExists true with no view gives
        // true; shouldExists false with an existing view gives true; equal states give false.
        return (!shouldExists || !isExisting)
                && (shouldExists || isExisting)
    }
}
