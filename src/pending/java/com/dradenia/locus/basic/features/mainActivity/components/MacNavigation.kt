/*
 * Drives the navigation and guidance overlay on the main screen: direction icons and distances, a
 * warning row, max speed, a street panel and three value slots the user can configure. Events,
 * preference changes and menu choices all call postNavigationUpdate, which feeds the
 * navigationUpdates flow. The setup override combines that flow with a second flow from the
 * activity and collects it for the activity's lifecycle, passing each state to
 * updateNavigationState. The views are inflated from ViewStubs the first time a real state
 * arrives, and infoContainer's isInitialized check stands for "views exist" everywhere. The slot
 * value types and the street panel type are kept in setSuffixText preferences, so the user's
 * choices persist.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import o.Bi
import o.`SurfaceControl$Transaction`
import o.dyP
import o.invokeExact
import o.setStartIconTintList
import o.setSuffixText
import o.setTextAppearanceActive
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Hashtable
import org.greenrobot.eventbus.ThreadMode
import o.AnalyticsConnectorRegistrar
import o.AuthResult
import o.CompletionInfo
import o.Cq
import o.Dv
import o.Logger
import o.EC
import o.LogLevel
import o.Fc
import o.FirebaseAuthMultiFactorException
import app.geocaching2.GeocachingUtils
import app.views.ViewUtils
import o.PrintDocumentInfo
import o.SegmentApi
import app.base2.MainActivityBase
import o.`b$1`
import o.dYa
import o.dYj
import o.dYu
import o.dyH
import o.ebA
import o.ebD
import o.ebz
import o.ejX
import org.greenrobot.eventbus.Subscribe
import o.finishAndRemoveTask
import o.getOpaque
import o.isDaemon
import androidx.lifecycle.LifecycleOwner
import o.logEvent
import o.mj
import o.oF
import o.probe
import app.event.PrefChangeEvent
import o.sendAcmControlMessage
import o.setCenterIfNoTextEnabled
import o.setCoordinates
import o.setDtrRts
import o.setEmptyView
import o.setHaloRadius
import o.setHourClickDelegate
import o.setJustificationMode
import o.setKeyProgressIncrement
import o.setLengthCounter
import o.setLineSpacing
import weltatra.android.locus.core.utils.DisplayUtils
import o.setShadowLayer
import o.setTickMarkTintMode
import o.setUserProperty
import o.yR
import o.StringResolver

/**
 * Maps each transaction through IconCompatParcelizer() and passes the receiver and the resulting
 * list to dyP.RemoteActionCompatParcelizer; the list follows the set's iteration order, and as a
 * suspend function this runs only inside a coroutine.
 */
internal suspend fun invokeExact.pairWithTransactions(
    transactions: Set<`SurfaceControl$Transaction`>
) = dyP.RemoteActionCompatParcelizer(this, transactions.map { it.IconCompatParcelizer() })

/**
 * Callable used as a (setTextAppearanceActive) -> Boolean callback: it picks one of two
 * collections from the navigation depending on enabled, looks up index, and passes the item and
 * iconIndex to setStartIconTintList.read.
 */
internal class ItemIconUpdate(
    private val enabled: Boolean,
    private val navigation: MacNavigation,
    private val index: Int,
    private val iconIndex: Int
) : (setTextAppearanceActive) -> Boolean {
    override fun invoke(appearance: setTextAppearanceActive): Boolean {
        val menuItem = when(enabled) {
            true -> MacNavigation.MediaDescriptionCompat(navigation)
            false -> MacNavigation.`MediaBrowserCompat$ItemReceiver`(navigation)
        }[index] as setSuffixText?
        if (menuItem != null) {
            setStartIconTintList.read(menuItem as setStartIconTintList, iconIndex, false, false, null, 14, null)
        }
        // Runs whether or not an item was found, and the callback returns true in every case that
        // does not throw.
        MacNavigation.write(navigation, Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
        return true
    }
}

class MacNavigation(surfacePackage: MainActivityBase) :
    MacBase(surfacePackage) {

    companion object

    /** Direction views that may be refreshed. */
    private enum class DirectionType {
        PRIMARY_FULL,
        PRIMARY_SIMPLE,
        SECONDARY
    }

    // main containers
    private lateinit var infoContainer: LinearLayout
    private lateinit var mainContainer: ViewGroup
    private lateinit var valuesContainer: LinearLayout

    // primary direction
    private lateinit var primaryDivider: View
    /**
     * Full and simple are alternative layouts of the primary direction; updateNavigationState
     * shows at most one pair at a time, depending on the display mode.
     */
    private lateinit var primaryDirectionFull: ImageButton
    private lateinit var primaryDistanceFull: setLineSpacing
    private lateinit var primaryDirectionSimple: ImageView
    private lateinit var primaryDistanceSimple: setLineSpacing

    // secondary direction
    private lateinit var secondaryDivider: View
    private lateinit var secondaryDirection: ImageView
    private lateinit var secondaryDistance: setLineSpacing

    // max speed
    private lateinit var speedDivider: View
    private lateinit var maxSpeedItem: setLineSpacing

    // warning
    private lateinit var warningDivider: View
    private lateinit var warningItem: setLineSpacing

    private lateinit var streetButton: Button
    /**
     * Nullable because it is looked up without `!!`; layouts without the menu button work, and
     * every use goes through ?.let.
     */
    private var fabMenu: FloatingActionButton? = null

    // types of values shown in guidance mode
    private val guidanceValueItems = Hashtable<Int, setSuffixText>().apply {
        put(0, setSuffixText("KEY_I_GUI_VALUE01_PANEL_LABEL", 2))
        put(1, setSuffixText("KEY_I_GUI_VALUE02_PANEL_LABEL", 0))
        put(2, setSuffixText("KEY_I_GUI_VALUE03_PANEL_LABEL", 3))
    }

    // types of values shown in navigation mode
    private val navigationValueItems = Hashtable<Int, setSuffixText>().apply {
        put(0, setSuffixText("KEY_I_NAV_VALUE01_PANEL_LABEL", 2))
        put(1, setSuffixText("KEY_I_NAV_VALUE02_PANEL_LABEL", 0))
        put(2, setSuffixText("KEY_I_NAV_VALUE03_PANEL_LABEL", 3))
    }
    /**
     * 0 or 1, switched by the street button; updateNavigationState passes (value == 0) to
     * instance.write to choose what the street panel shows.
     */
    private val topPanelType =
        setSuffixText("KEY_I_NAVIGATION_TOP_PANEL_TYPE", 0)
    /**
     * Filled only for slot views that exist in the inflated layout; updateValueTexts skips missing
     * slots and onClickBottomBar never matches them.
     */
    private var valueViews = Hashtable<Int, TextView>()

    // requested updates of the navigation state
    private val navigationUpdates = dYu.RemoteActionCompatParcelizer<invokeExact?>(0, 1)

    /**
     * Picks the text from the slot's type code; a code outside 0 to 9 leaves the text empty. Time
     * values of 0 show the "unknown" string instead of a formatted zero.
     */
    private fun updateValueText(data: getOpaque, view: TextView, item: setSuffixText) {
        var text: CharSequence = ""
        // The preference value must be an Int; any other stored type throws ClassCastException.
        when (item.v_() as Int) {
            // distance to target
            0 -> {
                text = setHourClickDelegate.RatingCompat()
                    .RemoteActionCompatParcelizer(
                        data.`MediaSessionCompat$ResultReceiverWrapper`()
                    )
            }

            // time to next junction
            1 -> {
                text = if (data.createFullyDrawnExecutor() == 0L) {
                    StringResolver.getString(weltatra.android.locus.R.string.unknown)
                } else {
                    setHourClickDelegate.IconCompatParcelizer(
                        data.createFullyDrawnExecutor(),
                        setHourClickDelegate.IconCompatParcelizer.DYNAMIC
                    )
                }
            }

            // time to target
            2 -> {
                val timeToTarget = data.addOnPictureInPictureModeChangedListener()
                text = if (timeToTarget == 0L) {
                    StringResolver.getString(weltatra.android.locus.R.string.unknown)
                } else {
                    setHourClickDelegate.IconCompatParcelizer(
                        timeToTarget,
                        setHourClickDelegate.IconCompatParcelizer.DYNAMIC
                    )
                }
            }

            // time of arrival
            3 -> {
                // Arrival time is now plus the remaining time; for example 600000 ms left gives
                // the clock time ten minutes from now.
                val timeToTarget = data.addOnPictureInPictureModeChangedListener()
                text = if (timeToTarget == 0L) {
                    StringResolver.getString(weltatra.android.locus.R.string.unknown)
                } else {
                    setHourClickDelegate
                        .IconCompatParcelizer(System.currentTimeMillis() + timeToTarget)
                }
            }

            // current time
            4 -> {
                text = setHourClickDelegate
                    .IconCompatParcelizer(System.currentTimeMillis())
            }

            // altitude
            5 -> {
                text = setHourClickDelegate.MediaDescriptionCompat()
                    .RemoteActionCompatParcelizer(
                        oF.`MediaBrowserCompat$CustomActionResultReceiver`(false)
                            .IconCompatParcelizer()
                    )
            }

            // speed
            6 -> {
                text = setHourClickDelegate.`_access$001`()
                    .RemoteActionCompatParcelizer(
                        oF.`MediaBrowserCompat$CustomActionResultReceiver`(false)
                            .getViewModelStore()
                    )
            }

            // distance to next waypoint
            7 -> {
                // Fallback chain: a nonzero waypoint distance is shown; if it is 0 and
                // getFullyDrawnReporter() is true, "unknown" is shown; otherwise the case-0
                // distance is used. For example 0.0 with the flag false shows the same text as
                // slot type 0.
                val distance = data.`_access$001`()
                if (distance != 0.0) {
                    text = setHourClickDelegate.RatingCompat()
                        .RemoteActionCompatParcelizer(distance)
                } else if (data.getFullyDrawnReporter()) {
                    text = StringResolver.getString(weltatra.android.locus.R.string.unknown)
                } else {
                    text = setHourClickDelegate.RatingCompat()
                        .RemoteActionCompatParcelizer(
                            data.`MediaSessionCompat$ResultReceiverWrapper`()
                        )
                }
            }

            // time to next waypoint
            8 -> {
                // Same fallback as case 7, but with times: a nonzero waypoint time, then "unknown"
                // under the flag, then the case-2 time.
                val time = data.createFullyDrawnExecutor()
                if (time != 0L) {
                    text = setHourClickDelegate.IconCompatParcelizer(
                        time,
                        setHourClickDelegate.IconCompatParcelizer.DYNAMIC
                    )
                } else if (data.getFullyDrawnReporter()) {
                    text = StringResolver.getString(weltatra.android.locus.R.string.unknown)
                } else {
                    text = setHourClickDelegate.IconCompatParcelizer(
                        data.addOnPictureInPictureModeChangedListener(),
                        setHourClickDelegate.IconCompatParcelizer.DYNAMIC
                    )
                }
            }

            // name of next waypoint
            9 -> {
                text = data.IconCompatParcelizer()
            }
        }

        // Icons are set only when DisplayUtils.getScreenSize() is 3 or more; smaller screens keep
        // whatever drawable the view already has.
        if (DisplayUtils.getScreenSize() >= 3) {
            setTextIcon(view, iconResource(item.v_() as Int))
        }
        view.text = text
    }

    /**
     * The `!!` requires the table to hold keys 0, 1 and 2, as both value tables do; slots without
     * a view are skipped.
     */
    private fun updateValueTexts(data: getOpaque, resources: Hashtable<Int, setSuffixText>) {
        valueViews[0]?.let {
            updateValueText(data, it, resources[0]!!)
        }
        valueViews[1]?.let {
            updateValueText(data, it, resources[1]!!)
        }
        valueViews[2]?.let {
            updateValueText(data, it, resources[2]!!)
        }
    }

    /**
     * A getOpaque state inflates the views on first use and then fills guidance or navigation
     * mode; anything else, null included, only hides views that already exist.
     */
    private fun updateNavigationState(instance: invokeExact?) {
        if (instance is getOpaque) {
            if (!::infoContainer.isInitialized) {
                // initializePrivate ends with updateNavigationState(null), which hides everything;
                // control then comes back here and fills in the real state.
                initializePrivate()
            }
            // Runs before the mode split, so the warning row is refreshed in every mode, even when
            // its container is hidden below.
            updateWarning(instance)

            // guidance mode, only values panel may be visible
            if (instance.getDefaultViewModelCreationExtras()) {
                ViewUtils.hide(infoContainer, null)
                ViewUtils.hide(mainContainer, null)
                fabMenu?.let { ViewUtils.hide(it, null) }

                // check if values panel is enabled for guidance
                if (!setLengthCounter.write().RemoteActionCompatParcelizer(
                        StringResolver.getString(
                            weltatra.android.locus.R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL_TRACK
                        ),
                        StringResolver.getBoolean(
                            weltatra.android.locus.R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL_TRACK
                        )
                    )
                ) {
                    // The early return leaves the slot texts stale while the panel is hidden; they
                    // are refreshed once it is enabled again.
                    ViewUtils.hide(valuesContainer, null)
                    return
                }

                // setup values
                ViewUtils.show(valuesContainer, null)
                updateValueTexts(
                    instance,
                    guidanceValueItems
                )
            } else if (instance.getFullyDrawnReporter()) {
                // Becomes true if any part of the main container shows. For example display mode
                // 2, no secondary direction and max speed off keep it false, so the whole main
                // container is hidden.
                var showMain: Boolean
                if (instance.`MediaBrowserCompat$MediaItem`()) {
                    ViewUtils.show(primaryDivider, null)
                    ViewUtils.show(secondaryDirection, null)
                    // Display mode 0 shows the full primary pair, 1 the simple pair, and 2 hides
                    // both.
                    when (PrintDocumentInfo.`MediaSessionCompat$ResultReceiverWrapper`().createFullyDrawnExecutor()) {
                        0 -> {
                            ViewUtils.show(primaryDirectionFull, null)
                            ViewUtils.show(primaryDistanceFull, null)
                            ViewUtils.hide(primaryDirectionSimple, null)
                            ViewUtils.hide(primaryDistanceSimple, null)
                            // The result is ignored: the full layout counts as visible even when
                            // an invalid state hides its distance.
                            updateDirection(instance, DirectionType.PRIMARY_FULL)
                            showMain = true
                        }

                        1 -> {
                            ViewUtils.hide(primaryDirectionFull, null)
                            ViewUtils.hide(primaryDistanceFull, null)
                            ViewUtils.show(primaryDirectionSimple, null)
                            ViewUtils.show(primaryDistanceSimple, null)
                            updateDirection(instance, DirectionType.PRIMARY_SIMPLE)
                            showMain = true
                        }

                        2 -> {
                            ViewUtils.hide(primaryDirectionFull, null)
                            ViewUtils.hide(primaryDistanceFull, null)
                            ViewUtils.hide(primaryDirectionSimple, null)
                            ViewUtils.hide(primaryDistanceSimple, null)
                            showMain = false
                        }

                        else -> showMain = false
                    }
                    // The divider may be hidden again straight away, because the SECONDARY branch
                    // of updateDirection hides it when the secondary direction does not apply.
                    ViewUtils.show(secondaryDivider, null)
                    if (updateDirection(instance, DirectionType.SECONDARY)) {
                        showMain = true
                    }
                } else {
                    ViewUtils.hide(primaryDivider, null)
                    ViewUtils.hide(primaryDirectionFull, null)
                    ViewUtils.hide(primaryDistanceFull, null)
                    ViewUtils.hide(primaryDirectionSimple, null)
                    ViewUtils.hide(primaryDistanceSimple, null)
                    ViewUtils.hide(secondaryDivider, null)
                    ViewUtils.hide(secondaryDirection, null)
                    showMain = false
                }

                // state of the max speed item, resolved by reflection
                val maxSpeedSource = (sendAcmControlMessage.write(
                    (6572 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                    84 - KeyEvent.keyCodeFromString(""),
                    8 - View.resolveSize(0, 0)
                ) as Class<*>).getField("MediaBrowserCompat\$CustomActionResultReceiver").get(null)
                val maxSpeedState = try {
                    (sendAcmControlMessage.write(
                        (TextUtils.getTrimmedLength("") + 6572).toChar(),
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 85,
                        KeyEvent.getModifierMetaStateMask().toByte() + 9
                    ) as Class<*>).getMethod("write").invoke(maxSpeedSource) as setDtrRts
                } catch (e: Throwable) {
                    // Method.invoke wraps errors in InvocationTargetException; rethrowing the
                    // cause passes on the original exception.
                    throw e.cause ?: e
                }
                // When max speed is on, its row counts toward showMain even if the primary and
                // secondary directions are hidden.
                if (maxSpeedState.reads()) {
                    ViewUtils.show(speedDivider, null)
                    ViewUtils.show(maxSpeedItem, null)
                    showMain = true
                } else {
                    ViewUtils.hide(speedDivider, null)
                    ViewUtils.hide(maxSpeedItem, null)
                }
                ViewUtils.setVisibleOrHidden(mainContainer, showMain, null)

                // menu button
                if (PrintDocumentInfo.`MediaSessionCompat$ResultReceiverWrapper`().createFullyDrawnExecutor() == 0) {
                    fabMenu?.let { ViewUtils.hide(it, null) }
                } else {
                    fabMenu?.let { ViewUtils.show(it, null) }
                }

                // top panel with street info
                if (instance.getLifecycle() && PrintDocumentInfo.RatingCompat().v_()) {
                    ViewUtils.show(infoContainer, null)
                    val street = instance.write(topPanelType.v_() as Int == 0)
                    setTextIcon(streetButton, street.RemoteActionCompatParcelizer)
                    streetButton.text = street.write
                } else {
                    ViewUtils.hide(infoContainer, null)
                }

                // setup values
                ViewUtils.setVisibleOrHidden(
                    valuesContainer,
                    PrintDocumentInfo.`MediaSessionCompat$QueueItem`().v_(), null
                )
                updateValueTexts(
                    instance,
                    navigationValueItems
                )
            }
        } else {
            // no navigation, hide all views
            if (::infoContainer.isInitialized) {
                ViewUtils.hide(infoContainer, null)
                ViewUtils.hide(mainContainer, null)
                ViewUtils.hide(valuesContainer, null)
                fabMenu?.let { ViewUtils.hide(it, null) }
            }
        }
    }

    private fun updateWarning(data: getOpaque) {
        // Position reached along the route: the first value minus the case-0 distance. For example
        // 5000 − 1200 gives 3800.
        val distance = data.`_lambda$new$2$androidx_activity_ComponentActivity`()
            .addContentView().initViewTreeOwners() -
                data.`MediaSessionCompat$ResultReceiverWrapper`()
        // Warnings are taken into account only when both conditions hold; otherwise the list is
        // null and the row is hidden.
        val warnings = data.onCreate().takeIf {
            yR.supportRequestWindowFeature().`MediaBrowserCompat$CustomActionResultReceiver`() &&
                    data.addOnMultiWindowModeChangedListener()
        }

        // first warning that is still ahead
        val warning = warnings?.firstOrNull {
            (it.read() as setKeyProgressIncrement.write).read() > distance
        }
        if (warning != null) {
            ViewUtils.show(warningDivider, null)
            ViewUtils.show(warningItem, null)
            (warningItem.read() as setShadowLayer).RemoteActionCompatParcelizer(
                Dv.RemoteActionCompatParcelizer(
                    (warning.IconCompatParcelizer() as setEmptyView).IconCompatParcelizer()
                )
            )
            setJustificationMode.RemoteActionCompatParcelizer(
                warningItem,
                setHourClickDelegate.RatingCompat(),
                (warning.read() as setKeyProgressIncrement.write).read() - distance
            )
            // The listener is replaced on every update, so a click acts on the warning and data of
            // the last refresh.
            warningItem.setOnClickListener {
                Bi.MediaDescriptionCompat().IconCompatParcelizer(
                    `MediaSessionCompat$Token`() as setCenterIfNoTextEnabled,
                    setTickMarkTintMode.write(
                        warning.IconCompatParcelizer() as setEmptyView,
                        data.`_lambda$new$2$androidx_activity_ComponentActivity`(),
                        (warning.read() as setKeyProgressIncrement.write).IconCompatParcelizer()
                    )
                )
            }
            // The return skips the hide calls below, which run only when no warning is ahead.
            return
        }
        ViewUtils.hide(warningDivider, null)
        ViewUtils.hide(warningItem, null)
    }

    /**
     * Refresh direction icon and distance of the given direction view.
     *
     * @return `true` if the views are visible
     */
    private fun updateDirection(data: getOpaque, type: DirectionType): Boolean {
        val valid = data.addOnMultiWindowModeChangedListener()
        val imageView: ImageView
        val distanceView: setLineSpacing
        val action: ebA?
        val distance: Double
        val hideDistanceIfInvalid: Boolean
        when (type) {
            DirectionType.PRIMARY_FULL -> {
                imageView = primaryDirectionFull
                distanceView = primaryDistanceFull
                action = data.invalidateMenu()
                distance = data.`_access$001`()
                hideDistanceIfInvalid = true
            }

            DirectionType.PRIMARY_SIMPLE -> {
                imageView = primaryDirectionSimple
                distanceView = primaryDistanceSimple
                action = data.invalidateMenu()
                distance = data.`_access$001`()
                hideDistanceIfInvalid = false
            }

            DirectionType.SECONDARY -> {
                imageView = secondaryDirection
                distanceView = secondaryDistance
                action = data.ResultReceiver()
                distance = data.`PlaybackStateCompat$CustomAction`()
                if (action != null && valid &&
                    PrintDocumentInfo.`MediaSessionCompat$ResultReceiverWrapper`().createFullyDrawnExecutor() == 0
                ) {
                    ViewUtils.show(secondaryDivider, null)
                    ViewUtils.show(secondaryDirection, null)
                    ViewUtils.show(secondaryDistance, null)
                    hideDistanceIfInvalid = true
                } else {
                    ViewUtils.hide(secondaryDivider, null)
                    ViewUtils.hide(secondaryDirection, null)
                    ViewUtils.hide(secondaryDistance, null)
                    // Leaves before the icon is touched, so the secondary icon tag stays unchanged
                    // while it is hidden.
                    return false
                }
            }
        }

        // tag identifies currently displayed icon
        var directionTag = if (valid) ebz.RemoteActionCompatParcelizer(action!!) else -1
        if (yR.supportInvalidateOptionsMenu().v_()) {
            directionTag *= 100
        }
        if (imageView.tag == null || EC.read(imageView.tag) != directionTag) {
            val iconRes = if (valid) {
                isDaemon.read(action!!)
            } else {
                weltatra.android.locus.R.drawable.ic_direction_unknown
            }
            // A custom bitmap is used only when Fc.write(action) is true; the action must then
            // also be an ebD, or the cast throws.
            val customIcon: Bitmap? = if (Fc.write(action)) {
                CompletionInfo.write(action!! as ebD)
            } else {
                null
            }
            when (type) {
                DirectionType.PRIMARY_FULL -> {
                    var bitmap = AnalyticsConnectorRegistrar.read(iconRes)
                        .read(AuthResult.ParcelableVolumeInfo)
                        .`MediaBrowserCompat$CustomActionResultReceiver`()
                    // The volume-off overlay takes precedence: when the preference is on, a custom
                    // icon is not drawn on the full layout.
                    if (yR.supportInvalidateOptionsMenu().v_()) {
                        // volume off indicator
                        val volumeOff = AnalyticsConnectorRegistrar.read(weltatra.android.locus.R.drawable.ic_volume_off)
                            .`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.`MediaBrowserCompat$SearchResultReceiver`())
                            .`MediaBrowserCompat$CustomActionResultReceiver`()
                        val overlay = logEvent(volumeOff)
                        overlay.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.addOnMultiWindowModeChangedListener())
                        overlay.`MediaBrowserCompat$CustomActionResultReceiver`(logEvent.read.CIRCLE)
                        bitmap = overlay.`MediaBrowserCompat$CustomActionResultReceiver`(bitmap, AuthResult.MediaDescriptionCompat)
                    } else if (customIcon != null) {
                        val overlay = logEvent(customIcon)
                        overlay.`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.MediaMetadataCompat())
                        bitmap = overlay.`MediaBrowserCompat$CustomActionResultReceiver`(bitmap, AuthResult.MediaDescriptionCompat)
                    }
                    imageView.setImageBitmap(bitmap)
                }

                // The simple and secondary layouts show the custom bitmap instead of the resource
                // icon, without the overlay steps used above.
                DirectionType.PRIMARY_SIMPLE, DirectionType.SECONDARY -> {
                    if (customIcon != null) {
                        imageView.setImageBitmap(customIcon)
                    } else {
                        imageView.setImageResource(iconRes)
                    }
                }
            }
            // Stored only after drawing, so a failure while drawing leaves the old tag and the
            // next update tries again.
            imageView.tag = directionTag
        }

        if (valid) {
            ViewUtils.show(distanceView, null)
            setJustificationMode.IconCompatParcelizer(distanceView, distance)

            // state of the max speed item, resolved by reflection
            val maxSpeedSource = (sendAcmControlMessage.write(
                (38886 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                370 - Color.green(0),
                13 - (KeyEvent.getMaxKeyCode() shr 16)
            ) as Class<*>).getField("RemoteActionCompatParcelizer").get(null)
            val maxSpeedState = try {
                (sendAcmControlMessage.write(
                    (android.os.Process.getGidForName("") + 38888).toChar(),
                    370 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    android.os.Process.getElapsedCpuTime().compareTo(0L) + 12
                ) as Class<*>).getMethod(
                    "MediaControllerCompat\$MediaControllerImplApi21\$ExtraBinderRequestResultReceiver"
                ).invoke(maxSpeedSource) as setDtrRts
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (maxSpeedState.reads()) {
                val maxSpeed = data.MediaMetadataCompat()
                // A speed limit of zero or less clears the item; otherwise the limit is shown and
                // tinted against the value from oF.`_access$001`(), where a value equal to the
                // limit still counts as within it.
                if (maxSpeed <= 0.0) {
                    setJustificationMode.RemoteActionCompatParcelizer(maxSpeedItem)
                } else {
                    setJustificationMode.RemoteActionCompatParcelizer(
                        maxSpeedItem,
                        setHourClickDelegate.`_access$001`(),
                        data.MediaMetadataCompat()
                    )
                    val withinLimit = oF.`_access$001`() <= maxSpeed
                    (maxSpeedItem.read() as setShadowLayer).read(
                        if (withinLimit) setUserProperty.addMenuProvider()
                        else setUserProperty.addOnMultiWindowModeChangedListener()
                    )
                    maxSpeedItem.RemoteActionCompatParcelizer(false)
                }
            }
        } else {
            // An invalid state hides the distance and returns false for PRIMARY_FULL and
            // SECONDARY; PRIMARY_SIMPLE keeps an empty distance view and returns true.
            if (hideDistanceIfInvalid) {
                ViewUtils.hide(distanceView, null)
                return false
            }
            ViewUtils.show(distanceView, null)
            setJustificationMode.RemoteActionCompatParcelizer(distanceView)
        }
        return true
    }

    /**
     * Returns 0 for codes without an icon; addValueItem then sets no icon.
     */
    private fun iconResource(type: Int): Int {
        return when (type) {
            0, 7 -> weltatra.android.locus.R.drawable.ic_symbol_distance
            1, 2, 3, 4, 8 -> weltatra.android.locus.R.drawable.ic_symbol_time
            5 -> weltatra.android.locus.R.drawable.ic_symbol_wpt_altitude
            6 -> weltatra.android.locus.R.drawable.ic_symbol_speed
            9 -> weltatra.android.locus.R.drawable.ic_symbol_text
            else -> 0
        }
    }

    /**
     * Set icon on the text view, if it differs from the current one.
     */
    private fun setTextIcon(view: TextView, icon: Int) {
        if (EC.read(view.tag) != icon) {
            AnalyticsConnectorRegistrar.read(icon)
                .`MediaBrowserCompat$CustomActionResultReceiver`(setUserProperty.addMenuProvider())
                .write(view)
            view.tag = icon
        }
    }

    /**
     * Builds the menu label for a type code and highlights it when it is the slot's current
     * choice; with the guidance default, slot 0 highlights "time to target" (code 2).
     */
    private fun valueLabel(type: Int, index: Int, guidance: Boolean): CharSequence {
        val label = when (type) {
            0 -> StringResolver.getString(weltatra.android.locus.R.string.distance_to_target)
            1 -> StringResolver.getString(com.dradenia.locus.core.R.string.time_to_next_junction)
            2 -> StringResolver.getString(weltatra.android.locus.R.string.time_to_target)
            3 -> StringResolver.getString(weltatra.android.locus.R.string.time_of_arrival)
            4 -> StringResolver.getString(weltatra.android.locus.R.string.current_time)
            5 -> StringResolver.getString(weltatra.android.locus.R.string.altitude)
            6 -> StringResolver.getString(weltatra.android.locus.R.string.speed)
            7 -> StringResolver.getString(com.dradenia.locus.core.R.string.distance_to_next_waypoint)
            8 -> StringResolver.getString(weltatra.android.locus.R.string.time_to_next_waypoint)
            9 -> StringResolver.getString(com.dradenia.locus.core.R.string.name_of_next_waypoint)
            else -> ""
        }

        // highlight currently selected type
        val selected = if (guidance) {
            guidanceValueItems[index]!!.v_() as Int
        } else {
            navigationValueItems[index]!!.v_() as Int
        }
        return if (type == selected) {
            FirebaseAuthMultiFactorException.write(label)
        } else {
            label
        }
    }

    /**
     * Each menu entry uses the type code as its id; choosing it writes the code into the slot's
     * preference and posts a refresh, so the slot changes at once.
     */
    private fun addValueItem(menu: setHaloRadius, type: Int, index: Int, guidance: Boolean) {
        val item = menu.write(
            type,
            valueLabel(type, index, guidance),
            weltatra.android.locus.R.drawable.var_empty
        ) {
            val items = if (guidance) guidanceValueItems else navigationValueItems
            items[index]!!.read(type)
            postNavigationUpdate(Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
        }
        val icon = iconResource(type)
        if (icon != 0) {
            item.read(icon)
        }
    }

    /**
     * The guidance menu offers nine types, all but time to next junction (1), in the order the
     * calls are made.
     */
    private fun showGuidanceValueMenu(view: View, index: Int) {
        val menu = setHaloRadius(`MediaSessionCompat$Token`(), view)
        addValueItem(menu, 0, index, true)
        addValueItem(menu, 2, index, true)
        addValueItem(menu, 3, index, true)
        addValueItem(menu, 9, index, true)
        addValueItem(menu, 7, index, true)
        addValueItem(menu, 8, index, true)
        addValueItem(menu, 4, index, true)
        addValueItem(menu, 5, index, true)
        addValueItem(menu, 6, index, true)
        menu.IconCompatParcelizer()
    }

    /**
     * The navigation menu offers seven types and leaves out the waypoint types 7, 8 and 9.
     */
    private fun showNavigationValueMenu(view: View, index: Int) {
        val menu = setHaloRadius(`MediaSessionCompat$Token`(), view)
        addValueItem(menu, 0, index, false)
        addValueItem(menu, 2, index, false)
        addValueItem(menu, 3, index, false)
        addValueItem(menu, 1, index, false)
        addValueItem(menu, 4, index, false)
        addValueItem(menu, 5, index, false)
        addValueItem(menu, 6, index, false)
        menu.IconCompatParcelizer()
    }

    /**
     * The mode is read from the current state; with no getOpaque state, no menu opens.
     */
    private fun onValueClick(view: View, index: Int) {
        val data = Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`() as? getOpaque
        if (data != null) {
            if (data.getFullyDrawnReporter()) {
                showNavigationValueMenu(view, index)
                return
            }
            showGuidanceValueMenu(view, index)
        }
    }

    /**
     * Request update of the navigation state.
     */
    private fun postNavigationUpdate(navigation: invokeExact?) {
        `b$1`.`MediaBrowserCompat$CustomActionResultReceiver` {
            if (`MediaSessionCompat$Token`().addOnPictureInPictureModeChangedListener()) {
                navigationUpdates.RemoteActionCompatParcelizer(navigation)
            }
        }
    }

    override fun G_() {
        // Combines navigationUpdates with the activity's flow into dyH pairs, and collects them
        // bound to the activity's lifecycle.
        dYa.write(
            dYa.write(
                dYa.`MediaBrowserCompat$CustomActionResultReceiver`(
                    navigationUpdates,
                    `MediaSessionCompat$Token`().`MediaBrowserCompat$MediaItem`.read()
                ) { navigation, changes ->
                    dyH(navigation, changes)
                }
            ) { update ->
                val navigation = update.`MediaBrowserCompat$CustomActionResultReceiver`()
                // A change list containing "SEARCH" calls read() and does not update the
                // navigation state in that emission.
                if (update.RemoteActionCompatParcelizer().contains("SEARCH")) {
                    read()
                } else {
                    updateNavigationState(navigation)
                }
            },
            SegmentApi.write(`MediaSessionCompat$Token`() as LifecycleOwner)
        )
    }

    //*********************************
    //********** PRIVATE PART *********
    //*********************************

    /**
     * Initialize own views.
     */
    private fun initializePrivate() {
        // The level check skips building the debug message when debug logging is off.
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(
                null,
                Logger.tagFor(logger, null),
                "initializePrivate()"
            )
        }

        // load and inflate the layout
        infoContainer = `MediaSessionCompat$Token`().findViewById<ViewStub>(
            weltatra.android.locus.R.id.ma_navigation_info).inflate() as LinearLayout
        mainContainer = `MediaSessionCompat$Token`().findViewById<ViewStub>(
            weltatra.android.locus.R.id.ma_navigation_main).inflate() as ViewGroup
        valuesContainer = `MediaSessionCompat$Token`().findViewById<ViewStub>(
            weltatra.android.locus.R.id.ma_navigation_values).inflate() as LinearLayout

        // primary direction
        primaryDivider = mainContainer.findViewById<View>(weltatra.android.locus.R.id.divider_direction_primary_top)!!
        primaryDirectionFull = mainContainer.findViewById<ImageButton>(weltatra.android.locus.R.id.ib_navigation_direction_primary_v1)!!
        primaryDistanceFull = mainContainer.findViewById<setLineSpacing>(weltatra.android.locus.R.id.div_navigation_distance_primary_v1)!!
        primaryDirectionSimple = mainContainer.findViewById<ImageView>(weltatra.android.locus.R.id.ib_navigation_direction_primary_v2)!!
        primaryDistanceSimple = mainContainer.findViewById<setLineSpacing>(weltatra.android.locus.R.id.div_navigation_distance_primary_v2)!!
        // The full distance gets text size 32, the simple and secondary ones 18; all three use
        // type 1404.
        setLargeValueLayout(primaryDistanceFull)
        setSmallValueLayout(primaryDistanceSimple)

        // secondary direction
        secondaryDivider = mainContainer.findViewById<View>(weltatra.android.locus.R.id.divider_direction_secondary_top)!!
        secondaryDirection = mainContainer.findViewById<ImageView>(weltatra.android.locus.R.id.image_view_navigation_direction_secondary)!!
        secondaryDistance = mainContainer.findViewById<setLineSpacing>(weltatra.android.locus.R.id.dashboard_item_view_navigation_distance_secondary)!!
        setSmallValueLayout(secondaryDistance)

        // max speed
        speedDivider = mainContainer.findViewById<View>(weltatra.android.locus.R.id.divider_direction_speed_top)!!
        maxSpeedItem = mainContainer.findViewById<setLineSpacing>(weltatra.android.locus.R.id.dashboard_item_view_navigation_max_speed)!!
        setSpeedMaxLayout(maxSpeedItem)

        // warning
        warningDivider = mainContainer.findViewById<View>(weltatra.android.locus.R.id.divider_direction_warning)!!
        warningItem = mainContainer.findViewById<setLineSpacing>(weltatra.android.locus.R.id.dashboard_item_view_navigation_warning)!!
        setWarningLayout(warningItem)

        // get main information
        streetButton = infoContainer.findViewById<Button>(weltatra.android.locus.R.id.button_navigation_street)!!
        // Each slot view is optional; a layout with fewer slots leaves those keys out of
        // valueViews.
        valuesContainer.findViewById<View>(weltatra.android.locus.R.id.ma_navigation_value01)?.let {
            valueViews[0] = it as TextView
        }
        valuesContainer.findViewById<View>(weltatra.android.locus.R.id.ma_navigation_value02)?.let {
            valueViews[1] = it as TextView
        }
        valuesContainer.findViewById<View>(weltatra.android.locus.R.id.ma_navigation_value03)?.let {
            valueViews[2] = it as TextView
        }

        // add listeners
        mj.`MediaBrowserCompat$CustomActionResultReceiver`(
            `MediaSessionCompat$Token`() as Activity,
            intArrayOf(
                streetButton.id
            ),
            {
                onClickBottomBar(it)
            }, null
        )
        mj.read(
            arrayOf(
                valueViews[0], valueViews[1], valueViews[2],
                primaryDirectionFull, primaryDistanceFull,
                primaryDirectionSimple, primaryDistanceSimple
            ), {
                onClickBottomBar(it)
            }, null
        )

        // set listener to main FAB button
        fabMenu = `MediaSessionCompat$Token`().findViewById(weltatra.android.locus.R.id.fab_navigation_menu)
        fabMenu?.setOnClickListener {
            onFabClick(it)
        }

        // update current state
        updateNavigationState(null)
    }

    /**
     * The street button switches topPanelType between 0 and 1, showing a street message when it
     * goes to 1. Slot views open their value menu, and any primary direction view calls
     * finishAndRemoveTask.read; other views are ignored.
     */
    private fun onClickBottomBar(view: View) {
        if (view === streetButton) {
            // switch content of the top panel
            var panelType = 0
            if (topPanelType.v_() as Int == 0) {
                probe.`MediaBrowserCompat$CustomActionResultReceiver`(weltatra.android.locus.R.string.street)
                panelType = 1
            }
            topPanelType.read(panelType)
            postNavigationUpdate(Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
            return
        }
        if (view === valueViews[0]) {
            onValueClick(view, 0)
            return
        }
        if (view === valueViews[1]) {
            onValueClick(view, 1)
            return
        }
        if (view === valueViews[2]) {
            onValueClick(view, 2)
            return
        }
        if (view !== primaryDirectionFull && view !== primaryDistanceFull &&
            view !== primaryDirectionSimple && view !== primaryDistanceSimple
        ) {
            return
        }
        finishAndRemoveTask.read(`MediaSessionCompat$Token`() as setCenterIfNoTextEnabled)
    }

    private fun onFabClick(view: View) {
        // show navigation menu
        GeocachingUtils.showFragment(
            `MediaSessionCompat$Token`() as setCoordinates,
            finishAndRemoveTask(),
            "DIALOG_TAG_NAVIGATION_MENU"
        )
    }

    private fun setLargeValueLayout(spacing: setLineSpacing) {
        setLineSpacingWith(spacing, 1404, 32f)
    }

    private fun setSmallValueLayout(spacing: setLineSpacing) {
        setLineSpacingWith(spacing, 1404, 18f)
    }

    /**
     * The max-speed row uses type 1101 and the speed-limit icon; the warning row uses type 1202
     * with no icon.
     */
    private fun setSpeedMaxLayout(spacing: setLineSpacing) {
        setLineSpacingWith(
            spacing, 1101, 18f,
            AnalyticsConnectorRegistrar.read(weltatra.android.locus.R.drawable.ic_symbol_speed_max)
        )
    }

    private fun setWarningLayout(spacing: setLineSpacing) {
        setLineSpacingWith(spacing, 1202, 18f)
    }

    /**
     * Builds a new setShadowLayer each call, sets type, optional icon, text size and right
     * alignment, and only then applies it, so the view never gets a half-configured layout.
     */
    private fun setLineSpacingWith(
        spacing: setLineSpacing,
        type: Int,
        textSize: Float,
        icon: AnalyticsConnectorRegistrar? = null
    ) {
        val shadow = setShadowLayer()
        shadow.IconCompatParcelizer(type)
        setJustificationMode.write(shadow, icon)
        shadow.read(textSize)
        shadow.`MediaBrowserCompat$CustomActionResultReceiver`(setShadowLayer.RemoteActionCompatParcelizer.RIGHT)
        spacing.setItemKeepLayout(shadow)
    }

    //*********************************
    //*********** EVENTS **************
    //*********************************

    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        // update status layout
        postNavigationUpdate(Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.ItemReceiver) {
        postNavigationUpdate(event.write())
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.MediaItem) {
        // A null post makes updateNavigationState hide every inflated view.
        postNavigationUpdate(null)
        `MediaSessionCompat$Token`().`MediaBrowserCompat$ItemReceiver`.RemoteActionCompatParcelizer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Cq.MediaMetadataCompat) {
        postNavigationUpdate(event.write())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefChangeEvent) {
        // Only the volume preference matters here; the refresh changes the direction tag (×100),
        // so the icons are redrawn with or without the overlay.
        if (event.pref == yR.supportInvalidateOptionsMenu()) {
            postNavigationUpdate(Bi.`MediaBrowserCompat$ItemReceiver`().`MediaBrowserCompat$ItemReceiver`())
        }
    }

    /**
     * Provides set of visible layouts, that should respect space edges.
     */
    override fun read(edgeInsets: ejX): ejX {
        var insets = edgeInsets
        if (::infoContainer.isInitialized) {
            `MediaBrowserCompat$CustomActionResultReceiver`(infoContainer)?.let {
                insets = insets.RemoteActionCompatParcelizer(it)
            }
            `MediaBrowserCompat$CustomActionResultReceiver`(mainContainer)?.let {
                insets = insets.RemoteActionCompatParcelizer(it)
            }
            `MediaBrowserCompat$CustomActionResultReceiver`(valuesContainer)?.let {
                insets = insets.RemoteActionCompatParcelizer(it)
            }
        }

        return insets
    }

    /**
     * Get all views that are observed on visibility changed.
     */
    override fun write(): Array<View> {
        // Empty until the views are inflated, so nothing is tracked before the first navigation
        // state.
        if (!::infoContainer.isInitialized) {
            return arrayOf()
        }
        return arrayOf(infoContainer, mainContainer, valuesContainer)
    }

}
