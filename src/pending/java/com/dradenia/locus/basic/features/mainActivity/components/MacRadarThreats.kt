/*
 * Shows a bicycle radar in a Compose card on the main map screen: a device icon, optional battery
 * and muted icons, and an arc for each threat. G_ must run first, because it binds the view, sets
 * the composable content and reads the radar device's starting state. After that, two EventBus
 * handlers feed connection state and result data into trackState and three state holders, and the
 * content lambda reads them on each run. Visibility follows trackState, and a click toggles the
 * radar's notifications or, with no radar, calls setCurrentTab.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.dradenia.locus.features.mainActivity.components.MacScreenLock
import weltatra.android.locus.R
import app.actions5.ActionSource as BV
import o.BarringInfo
import o.Callback
import o.GetTargetFragmentRequestCodeUsageViolation
import app.views.ViewUtils
import o.`JsonAdapter$2`
import o.MapJsonAdapter
import o.ProfileCache
import o.Rfc3339DateJsonAdapter
import o.VoiceHint
import o.`WindowInsetsCompat$Impl30`
import o.`WindowRecomposer_androidKt$createLifecycleAwareWindowRecomposer$2`
import o._complete
import o._create_aggregate
import o._create_function
import o.addNodes
import kotlin.jvm.functions.Function0 as dBq
import kotlin.jvm.functions.Function2 as dBz
import kotlin.jvm.internal.Lambda as dCe
import o.definitlyWorseThan
import o.dumpMessages
import o.dyN
import kotlin.Unit as dyZ
import o.dzs
import o.ejX
import org.greenrobot.eventbus.Subscribe
import androidx.compose.runtime.Composer
import o.formatGpxFooter
import o.getEffectiveSpeedLimit
import o.getEntityType
import o.getFromDetourMap
import o.getPort
import o.`lambda$closeDrawer$0$com_dradenia_android_library_core_gui_CoreActivity`
import o.long_from_julian
import o.onSuccess
import o.probe
import app.ui.helpers.readLong
import o.readUnsigned
import o.readVarBytes
import o.setButtonRight
import o.setCenterIfNoTextEnabled
import o.setChipSpacingHorizontalResource
import o.setCurrentTab
import o.setDrawerTitle
import weltatra.android.locus.core.utils.DisplayUtils
import o.setReleaseBlock
import o.setRepeatMode
import o.setSafeMode
import o.setSavedStateRegistryOwner
import o.setTextEndPaddingResource
import o.setTextStartPadding
import o.setUserProperty
import o.supportPostponeEnterTransition
import o.toJsonValue
import org.greenrobot.eventbus.ThreadMode

/**
 * Display radar threats from BT4 bicycle radar.
 *
 * @param act Main activity
 */
class MacRadarThreats(act: MainActivityMap) : MacBase(act) {

    // compose view
    private lateinit var vComposeView: getEntityType

    // current state of the radar
    private var trackState: _create_aggregate.read = _create_aggregate.read.CLOSED

    // data for compose view
    private val radarDataState = getFromDetourMap.RemoteActionCompatParcelizer(_complete(0, dzs.write()), null, 2, null)
    /**
     * Starts true, so the muted icon stays hidden until G_ or a click reads the device's own flag;
     * it changes only through setNotifyEnabled.
     */
    private val notifyEnabledState = getFromDetourMap.RemoteActionCompatParcelizer(true, null, 2, null)
    /**
     * Starts at -1, which means no level; radarContent draws no battery icon for any value below
     * 0.
     */
    private val batteryLevelState = dumpMessages.`MediaBrowserCompat$CustomActionResultReceiver`(-1)

    /**
     * Must run before any other member touches vComposeView (write, and both event handlers
     * through updateVisibility), because the lateinit field is assigned only here and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun G_() {
        val view = `MediaSessionCompat$Token`().findViewById<View>(R.id.compose_view_radar_threats)
        vComposeView = view as getEntityType
        // The content lambda reads trackState and the three holders fresh on every run, so later
        // changes made through the setters reach the next composition without another setContent
        // call.
        vComposeView.setContent(VoiceHint.`MediaBrowserCompat$CustomActionResultReceiver`(1617501809, true,
            object : dCe<dyZ>(2), dBz<Composer, Int, dyZ> {
                override fun invoke(p1: Composer, p2: Int): dyZ {
                    // With p2 = 2 (2 and 0xb is 2) and addMenuProvider() true, this pass only
                    // calls initViewTreeOwners; any other p2, such as 3, or a false result
                    // composes radarContent.
                    if ((p2 and 0xb) == 2 && p1.addMenuProvider()) {
                        p1.initViewTreeOwners()
                    } else {
                        radarContent(trackState, getRadarData(), isNotifyEnabled(), getBatteryLevel(), p1,
                            _complete.read shl 3 or 0x8000)
                    }
                    return dyZ
                }
            }) as dBz<Composer, Int, dyZ>)

        // With no radar device, the notify flag keeps its initial true and the track state becomes
        // CLOSED, which hides the card.
        val device = findRadarDevice()
        if (device != null) {
            // set default state
            setNotifyEnabled(device.`MediaBrowserCompat$CustomActionResultReceiver`().`MediaBrowserCompat$ItemReceiver`())
        }
        // This also applies visibility, so the card starts hidden or shown according to the
        // device's state at this moment.
        updateTrackState(device?.IconCompatParcelizer() ?: _create_aggregate.read.CLOSED)
    }

    /**
     * EventBus calls this on the main thread, which the view changes below need; events from
     * adapters of any type other than BT4_BICYCLE_RADAR are ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: _create_function.MediaItem) {
        val adapter = event.IconCompatParcelizer()
        if (adapter.PlaybackStateCompat() == MapJsonAdapter.BT4_BICYCLE_RADAR) {
            // update state of the radar
            updateTrackState(event.read())

            // reset radar data
            if (trackState != _create_aggregate.read.TRACKING_DATA) {
                // This is the same value radarDataState is created with, so leaving TRACKING_DATA
                // makes the content look as it did before any data arrived; battery -1 hides the
                // battery icon.
                updateRadarData(_complete(0, dzs.write()))
                setBatteryLevel(-1)
            }

            // shift content of the screen lock so it does not overlap the radar
            if (!BarringInfo.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().v_()) {
                // This runs only when v_() is false; if MacScreenLock and its SearchResultReceiver
                // view exist, it sets 0 for CLOSED and 25dp in pixels for every other state,
                // including states other than TRACKING_DATA.
                `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`
                    .RemoteActionCompatParcelizer(MacScreenLock::class.java)
                    ?.`MediaBrowserCompat$SearchResultReceiver`()
                    ?.setLeftIntent(
                        if (trackState == _create_aggregate.read.CLOSED) 0.0f
                        else DisplayUtils.dpToPx(25.0f)
                    )
            }
        }
    }

    /**
     * Two checks come first: event.read() must be a Callback and its IconCompatParcelizer() must
     * be non-null; otherwise nothing, not even the battery, is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: _create_function.SearchResultReceiver) {
        // we need result with callback data
        val listTyped = event.read() as? Callback ?: return
        // Radar data changes only when this result's
        // MediaBrowserCompat$CustomActionResultReceiver() is true; a false result keeps the
        // previous threats on screen, while the battery level below is still taken.
        val result = listTyped.IconCompatParcelizer() ?: return

        // update battery level
        val battery = (event.read().addMenuProvider().RemoteActionCompatParcelizer() as Int?) ?: -1
        // A missing level becomes -1, which hides the icon; the holder is written only when the
        // value differs, so an 80 after an 80 leaves it untouched.
        battery.takeIf { it != getBatteryLevel() }?.let { setBatteryLevel(it) }

        // update radar data from successful result
        (result.takeIf { it.`MediaBrowserCompat$CustomActionResultReceiver`() }
            ?.RemoteActionCompatParcelizer() as _complete?)
            ?.let { updateRadarData(it) }
    }

    /**
     * Hands back act with no changes.
     */
    override fun read(act: ejX): ejX {
        return act
    }

    /**
     * Valid only after G_, because vComposeView is lateinit; the card is the single view this
     * component reports.
     */
    override fun write(): Array<View> {
        return arrayOf(vComposeView)
    }

    /**
     * Content of the radar view: device icon, battery and muted notification icons and
     * threats drawn by their distance.
     */
    private fun radarContent(
        state: _create_aggregate.read, data: _complete, notifyEnabled: Boolean, battery: Int,
        parentComposer: Composer, changed: Int
    ) {
        // Every group and node below is opened on this composer and closed again near the end, in
        // reverse order, before the restart scope is taken.
        val composer = parentComposer.RemoteActionCompatParcelizer(1312989082)
        // Everything that depends on threats (colors by level, arcs in the canvas) uses this flag;
        // in other states data is kept but not shown.
        val isTracking = state == _create_aggregate.read.TRACKING_DATA

        // content color, background color and background alpha based on the threat level
        val colors = if (!isTracking) {
            // When not tracking, the level in data is never consulted, and a fixed color pair with
            // alpha 1.0 is used.
            dyN(
                setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.addOnPictureInPictureModeChangedListener())),
                setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.getActivityResultRegistry())),
                1.0f
            )
        } else {
            // As an expression without an else, this when must be exhaustive, so NO, LOW and HIGH
            // cover every value; only NO dims the background, to alpha 0.7.
            when (data.IconCompatParcelizer()) {
                long_from_julian.NO -> dyN(
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.MediaDescriptionCompat())),
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.`MediaSessionCompat$QueueItem`())),
                    0.7f
                )
                long_from_julian.LOW -> dyN(
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.MediaDescriptionCompat())),
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.addOnTrimMemoryListener())),
                    1.0f
                )
                long_from_julian.HIGH -> dyN(
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.`MediaBrowserCompat$SearchResultReceiver`())),
                    setRepeatMode.`MediaBrowserCompat$CustomActionResultReceiver`(setSafeMode.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.write_3.getDefaultViewModelProviderFactory())),
                    1.0f
                )
            }
        }
        // dyN holds the content color, background color and alpha in that order; the content color
        // Long becomes the tint of all three icons.
        val contentColor = colors.IconCompatParcelizer().MediaMetadataCompat()
        val backgroundColor = colors.`MediaBrowserCompat$CustomActionResultReceiver`().MediaMetadataCompat()
        val backgroundAlpha = colors.write()

        // outer layout with background
        val verticalAlignment = readLong.IconCompatParcelizer.`MediaBrowserCompat$SearchResultReceiver`()
        // Combines a 24dp value applied through GetTargetFragmentRequestCodeUsageViolation with a
        // background of backgroundColor at backgroundAlpha, so the alpha from the level reaches
        // the card.
        val modifier = `WindowRecomposer_androidKt$createLifecycleAwareWindowRecomposer$2`.write(
            GetTargetFragmentRequestCodeUsageViolation.`MediaBrowserCompat$SearchResultReceiver`(
                readVarBytes.`MediaBrowserCompat$SearchResultReceiver`,
                getPort.`MediaBrowserCompat$CustomActionResultReceiver`(24.0f)),
            onSuccess(backgroundColor, null), null, backgroundAlpha, 2, null)
        composer.read(-483455358)
        val measurePolicy = setDrawerTitle.IconCompatParcelizer(`WindowInsetsCompat$Impl30`.read.MediaMetadataCompat(),
            verticalAlignment, composer, 48)
        composer.read(-1323940314)
        val compositeKeyHash = definitlyWorseThan.RemoteActionCompatParcelizer(composer, 0)
        val localMap = composer.`_access$001`()
        val nodeFactory = setButtonRight.read_4.`MediaBrowserCompat$CustomActionResultReceiver`()
        val content = `lambda$closeDrawer$0$com_dradenia_android_library_core_gui_CoreActivity`.RemoteActionCompatParcelizer(modifier)
        if (composer.RatingCompat() !is getEffectiveSpeedLimit) {
            definitlyWorseThan.RemoteActionCompatParcelizer()
        }
        composer.addOnPictureInPictureModeChangedListener()
        if (composer.ResultReceiver()) {
            composer.IconCompatParcelizer(nodeFactory)
        } else {
            composer.addOnTrimMemoryListener()
        }
        val updater = ProfileCache.RemoteActionCompatParcelizer(composer)
        ProfileCache.write(updater, measurePolicy, setButtonRight.read_4.read())
        ProfileCache.write(updater, localMap, setButtonRight.read_4.`MediaBrowserCompat$SearchResultReceiver`())
        val setCompositeKeyHash = setButtonRight.read_4.write()
        // The key hash is written only when ResultReceiver() is true or the value stored in
        // addContentView() differs, so an unchanged hash is not rewritten on each pass.
        if (updater.ResultReceiver() || updater.addContentView() != compositeKeyHash) {
            updater.write(compositeKeyHash)
            updater.`MediaBrowserCompat$CustomActionResultReceiver`(compositeKeyHash, setCompositeKeyHash)
        }
        // Runs the layout content only after the measure policy, locals and key hash have been set
        // on the updater.
        content.IconCompatParcelizer(addNodes.`MediaBrowserCompat$CustomActionResultReceiver`(addNodes.read(composer)),
            composer, 0)
        composer.read(2058660585)

        // click toggles notifications of the radar, or opens the main screen item if no radar exists
        val onClick = object : dCe<dyZ>(0), dBq<dyZ> {
            override fun invoke(): dyZ {
                val device = findRadarDevice()?.`MediaBrowserCompat$CustomActionResultReceiver`()
                if (device != null) {
                    // Flips the device flag and shows the matching message: true becomes false
                    // with sen_radar_notify_disabled, and false becomes true with
                    // sen_radar_notify_enabled.
                    if (device.`MediaBrowserCompat$ItemReceiver`()) {
                        device.write(false)
                        probe.`MediaBrowserCompat$CustomActionResultReceiver`(probe.`MediaBrowserCompat$CustomActionResultReceiver`,
                            R.string.sen_radar_notify_disabled, null, 2, null)
                    } else {
                        device.write(true)
                        probe.`MediaBrowserCompat$CustomActionResultReceiver`(probe.`MediaBrowserCompat$CustomActionResultReceiver`,
                            R.string.sen_radar_notify_enabled, null, 2, null)
                    }
                    // Reads the flag back from the device instead of reusing the value just
                    // written, so the muted icon follows whatever the device holds.
                    setNotifyEnabled(device.`MediaBrowserCompat$ItemReceiver`())
                } else {
                    // With no radar device, the click goes to setCurrentTab with the activity cast
                    // to setCenterIfNoTextEnabled and ActionSource SCREEN_MAIN.
                    setCurrentTab.RemoteActionCompatParcelizer(setCurrentTab.read, 10706L,
                        `MediaSessionCompat$Token`() as setCenterIfNoTextEnabled, null, BV.SCREEN_MAIN, null, 20, null)
                }
                return dyZ
            }
        }

        // inner layout with icons
        val clickModifier = setReleaseBlock.RemoteActionCompatParcelizer(
            GetTargetFragmentRequestCodeUsageViolation.IconCompatParcelizer(
                readVarBytes.`MediaBrowserCompat$SearchResultReceiver`, 0.0f, 1, null),
            false, null, null, onClick, 7, null)
        // onClick is attached only to this inner column, so taps on the threat canvas, which sits
        // outside it, do nothing.
        composer.read(-483455358)
        val innerMeasurePolicy = setDrawerTitle.IconCompatParcelizer(`WindowInsetsCompat$Impl30`.read.MediaMetadataCompat(),
            readLong.IconCompatParcelizer.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`(),
            composer, 0)
        composer.read(-1323940314)
        val innerCompositeKeyHash = definitlyWorseThan.RemoteActionCompatParcelizer(composer, 0)
        val innerLocalMap = composer.`_access$001`()
        val innerNodeFactory = setButtonRight.read_4.`MediaBrowserCompat$CustomActionResultReceiver`()
        val innerContent = `lambda$closeDrawer$0$com_dradenia_android_library_core_gui_CoreActivity`.RemoteActionCompatParcelizer(clickModifier)
        if (composer.RatingCompat() !is getEffectiveSpeedLimit) {
            definitlyWorseThan.RemoteActionCompatParcelizer()
        }
        composer.addOnPictureInPictureModeChangedListener()
        if (composer.ResultReceiver()) {
            composer.IconCompatParcelizer(innerNodeFactory)
        } else {
            composer.addOnTrimMemoryListener()
        }
        val innerUpdater = ProfileCache.RemoteActionCompatParcelizer(composer)
        ProfileCache.write(innerUpdater, innerMeasurePolicy, setButtonRight.read_4.read())
        ProfileCache.write(innerUpdater, innerLocalMap, setButtonRight.read_4.`MediaBrowserCompat$SearchResultReceiver`())
        val innerSetCompositeKeyHash = setButtonRight.read_4.write()
        if (innerUpdater.ResultReceiver() || innerUpdater.addContentView() != innerCompositeKeyHash) {
            innerUpdater.write(innerCompositeKeyHash)
            innerUpdater.`MediaBrowserCompat$CustomActionResultReceiver`(innerCompositeKeyHash, innerSetCompositeKeyHash)
        }
        innerContent.IconCompatParcelizer(addNodes.`MediaBrowserCompat$CustomActionResultReceiver`(addNodes.read(composer)),
            composer, 0)
        composer.read(2058660585)

        // device icon
        setTextEndPaddingResource.RemoteActionCompatParcelizer(
            setTextStartPadding.MediaDescriptionCompat(R.drawable.ic_gnss_external,
                MacRadarThreatsDeviceIcon(contentColor), null, 4, null),
            setChipSpacingHorizontalResource.UNSPECIFIED, null,
            readUnsigned.read(supportPostponeEnterTransition.`MediaBrowserCompat$CustomActionResultReceiver`(
                GetTargetFragmentRequestCodeUsageViolation.IconCompatParcelizer(
                    GetTargetFragmentRequestCodeUsageViolation.IconCompatParcelizer(
                        readVarBytes.`MediaBrowserCompat$SearchResultReceiver`, 0.0f, 1, null),
                    getPort.`MediaBrowserCompat$CustomActionResultReceiver`(40.0f)),
                getPort.`MediaBrowserCompat$CustomActionResultReceiver`(2.0f)), 180.0f),
            composer, setTextStartPadding.MediaDescriptionCompat.`MediaBrowserCompat$CustomActionResultReceiver` or 0xc30, 4)

        // battery icon
        composer.read(207474658)
        // The -1 default never reaches this branch, so the icon appears only once a level of 0 or
        // more has arrived; for example, 95 or 100 gives full, 85 gives 5 bars, 20 gives 2 bars, 5
        // gives the alert icon and 0 gives the unknown icon.
        if (battery >= 0) {
            val batteryIcon = when {
                battery >= 95 -> R.drawable.ic_battery_full
                battery >= 80 -> R.drawable.ic_battery_5_bar
                battery >= 60 -> R.drawable.ic_battery_4_bar
                battery >= 40 -> R.drawable.ic_battery_3_bar
                battery >= 20 -> R.drawable.ic_battery_2_bar
                battery >= 10 -> R.drawable.ic_battery_1_bar
                battery > 0 -> R.drawable.ic_battery_alert
                else -> R.drawable.ic_battery_unknown
            }
            // Uses 90.0f in readUnsigned.read where the device icon uses 180.0f; the muted icon
            // below is not wrapped in readUnsigned.read at all.
            setTextEndPaddingResource.RemoteActionCompatParcelizer(
                setTextStartPadding.MediaDescriptionCompat(batteryIcon,
                    MacRadarThreatsBatteryIcon(contentColor), null, 4, null),
                null, null,
                readUnsigned.read(supportPostponeEnterTransition.`MediaBrowserCompat$CustomActionResultReceiver`(
                    readVarBytes.`MediaBrowserCompat$SearchResultReceiver`,
                    getPort.`MediaBrowserCompat$CustomActionResultReceiver`(2.0f)), 90.0f),
                composer, setTextStartPadding.MediaDescriptionCompat.`MediaBrowserCompat$CustomActionResultReceiver` or 0xc00, 6)
        }
        // Closes the group opened before the if whether or not an icon was emitted, so both
        // branches leave the composer at the same nesting.
        composer.`MediaBrowserCompat$SearchResultReceiver`()

        // muted notifications icon
        composer.read(-2135554279)
        // Drawn only while notifications are off, with the same content color as the other icons.
        if (!notifyEnabled) {
            setTextEndPaddingResource.RemoteActionCompatParcelizer(
                setTextStartPadding.MediaDescriptionCompat(R.drawable.ic_volume_off,
                    MacRadarThreatsVolumeIcon(contentColor), null, 4, null),
                null, null,
                supportPostponeEnterTransition.`MediaBrowserCompat$CustomActionResultReceiver`(
                    readVarBytes.`MediaBrowserCompat$SearchResultReceiver`,
                    getPort.`MediaBrowserCompat$CustomActionResultReceiver`(2.0f)),
                composer, setTextStartPadding.MediaDescriptionCompat.`MediaBrowserCompat$CustomActionResultReceiver` or 0xc00, 6)
        }
        // These calls close what was opened for the inner layout, so the canvas below is emitted
        // in the outer layout, outside the clickable column.
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        composer.`MediaBrowserCompat$ItemReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()

        // canvas with threats
        setSavedStateRegistryOwner.`MediaBrowserCompat$CustomActionResultReceiver`(
            GetTargetFragmentRequestCodeUsageViolation.`MediaBrowserCompat$CustomActionResultReceiver`(
                readVarBytes.`MediaBrowserCompat$SearchResultReceiver`, 0.0f, 1, null),
            MacRadarThreatsTargets(isTracking, data), composer, 6)
        // These calls close the outer layout; nothing else is emitted in this call after them.
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        composer.`MediaBrowserCompat$ItemReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()

        // register recomposition of this content
        val scope = composer.`MediaSessionCompat$ResultReceiverWrapper`()
        // If the composer returns a scope, this lambda lets it rerun radarContent alone with the
        // arguments captured here, passing changed with bit 1 set through
        // formatGpxFooter.RemoteActionCompatParcelizer.
        if (scope != null) {
            scope.RemoteActionCompatParcelizer(object : dCe<dyZ>(2), dBz<Composer, Int, dyZ> {
                override fun invoke(p1: Composer, p2: Int): dyZ {
                    radarContent(state, data, notifyEnabled, battery, p1,
                        formatGpxFooter.RemoteActionCompatParcelizer(changed or 1))
                    return dyZ
                }
            })
        }
    }

    /**
     * Returns the adapter for the first item whose type is BT4_BICYCLE_RADAR, or null if there is
     * none; with several radars, only the first found is used, and each call sees the list as it
     * is at that moment.
     */
    private fun findRadarDevice(): `JsonAdapter$2`? {
        return (Rfc3339DateJsonAdapter.`MediaBrowserCompat$CustomActionResultReceiver`.write() as Iterable<*>)
            .find { (it as toJsonValue).PlaybackStateCompat() == MapJsonAdapter.BT4_BICYCLE_RADAR }
            ?.let {
                // get adapter of the found device
                Rfc3339DateJsonAdapter.`MediaBrowserCompat$CustomActionResultReceiver`.RemoteActionCompatParcelizer(it as toJsonValue)
            }
    }

    /**
     * radarDataState, notifyEnabledState and batteryLevelState are read only through these getters
     * and written only through the paired setters; the content lambda takes its values from the
     * getters.
     */
    private fun getRadarData(): _complete {
        return radarDataState.write()
    }

    private fun updateRadarData(data: _complete) {
        radarDataState.RemoteActionCompatParcelizer(data)
    }

    private fun isNotifyEnabled(): Boolean {
        return notifyEnabledState.write()
    }

    private fun setNotifyEnabled(enabled: Boolean) {
        notifyEnabledState.RemoteActionCompatParcelizer(enabled)
    }

    /**
     * Returns -1 until a level has been set; the result event handler also compares against it to
     * skip unchanged levels.
     */
    private fun getBatteryLevel(): Int {
        return batteryLevelState.RemoteActionCompatParcelizer()
    }

    private fun setBatteryLevel(level: Int) {
        batteryLevelState.IconCompatParcelizer(level)
    }

    /**
     * Every change of trackState goes through here, keeping it and the card's visibility in step,
     * so vComposeView must already be assigned.
     */
    private fun updateTrackState(state: _create_aggregate.read) {
        trackState = state
        updateVisibility()
    }

    /**
     * Only CLOSED hides the card; every other state, tracking or not, shows it.
     */
    private fun updateVisibility() {
        // we should show card only if radar is detected
        ViewUtils.setVisibleOrHidden(vComposeView,
            trackState != _create_aggregate.read.CLOSED, null)
    }
}
