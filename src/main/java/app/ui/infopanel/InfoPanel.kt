/*
 * Drives one TextView that shows one of several kinds of live information: coordinates, GNSS fix,
 * guidance, active map, battery and time, sun events or recording state. The kind shown is chosen
 * by a persisted integer mode. Map listener callbacks and EventBus events all go through
 * setPanelMode, which drops events for any mode other than the stored one. Otherwise it posts the
 * shared runnable through scheduleRefresh, so only one post is pending on the handler at a time.
 * Each update method builds an icon and text and hands them to setContent, and several of them
 * re-post the runnable so they keep refreshing. Lifecycle callbacks attach and detach the
 * listeners, and onResume makes the first post.
 */
package app.ui.infopanel

import altitude.GnssSourceManager
import altitude.LocationTracker
import analytics.TaskRunnable2
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.appendImage
import app.ads.appendStyledText
import app.base2.MainActivityBase
import app.context.AppContextHolder
import app.context.CoordinateFormat
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.ScreenCategory
import app.dialog2.LongClickHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.events3.DataWrapper
import app.events3.OnGuidanceStateChanged as GuidanceStateChanged
import app.events3.LocationState
import app.event.GpsStateEvent as StateEvent
import app.events3.WrappedItem
import app.filemanager2.ActionClickListener
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.IconFactory
import app.graphics.ThemeColors
import app.jobs.MapManager
import app.jobs.MapSourceFinder
import app.loader.BaseMapRenderer as BaseMapLoader
import app.location.guidance.PointGuidance
import app.location.guidance.TrackNavigator
import app.locus.ui.CoordinateFormats
import app.locus.util2.DateFormats
import app.compass.calibration.BearingConversion
import app.locus.util2.LocusUtils
import app.map.action.MapEventListener
import app.map.codec.OfflineSqliteMap
import app.map3.LocalMapLayer
import app.map3.MapLayer
import app.map3.OnlineMapLayer
import app.net2.HtmlUtils
import app.poi.folder.TaggedDispatcher
import app.provider.ServiceProvider2
import app.runtime.AppBase
import app.track5.RecordingController
import app.util10.AppHelpers
import astro.SunCalculator
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.PrefsExpert
import app.coordprefs.CoordPrefs as CoordinateSettings
import device.DeviceStatusMonitor
import geometry.LocationUtils
import java.io.File
import java.util.Calendar
import locus.api.objects.extra.Location
import mapsources.findProvider
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode
import ui.units.UnitFormatter
import app.locus.background.PaidStorage

/**
 * Lifecycle observer and map listener for one panel label. options lists the modes this panel may
 * show and must not be empty, because init falls back to its first element.
 */
class InfoPanel(
    context: MainActivityBase,
    textView: TextView,
    val options: IntArray
) : DefaultLifecycleObserver, MapEventListener {
    /**
     * Persisted mode number. init replaces it when it is not in options, and setPanelMode compares
     * every incoming mode against it.
     */
    val pref = PrefInteger(
        "KEY_I_TOP_PANEL_LABEL",
        ResourceUtils.getIntRes(R.integer.top_app_bar_default_label),
        PaidStorage.prim, 0, 28
    )
    val context: MainActivityBase
    val label: TextView
    var textColor: Int
    var isMultiLine: Boolean
    /**
     * Bound to the main looper, so the posted runnable and any update method it leads to run on
     * the UI thread.
     */
    val handler: Handler
    val runnable: TaskRunnable2
    var emptyRow: String

    /**
     * addObserver runs last, after every field is set. LifecycleRegistry replays the events the
     * owner has already passed, so onCreate (and onResume if the activity is resumed) still reach
     * this panel when it is built late.
     */
    init {

        // this one may be modified
        val currentMode = pref.getValue()
        // A mode can be stored that this panel does not offer, for example when several panels
        // share the preference. It is then reset to the first allowed mode; first() throws
        // NoSuchElementException on an empty array.
        val modeAvail = options.contains(currentMode)
        if (!(modeAvail)) {
            pref.setValue(options.first())
        }
        label = textView
        this.context = context
        textColor = ThemeColors.textColor
        isMultiLine = true
        handler = Handler(Looper.getMainLooper())
        runnable = TaskRunnable2(this, 11)
        emptyRow = ResourceUtils.getStringRes(R.string.empty_item)
        label.setOnClickListener(ActionClickListener(this, 20))

        // setup actions for long click
        label.setOnLongClickListener(LongClickHandler(this, 2))

        // register reference into lifecycle
        this.context.lifecycle.addObserver(this)
    }

    /**
     * Glue placed between values in every mode's text: a line break in multi-line layout, a bullet
     * otherwise.
     */
    fun separator(): String {
        return (if (isMultiLine) "\n" else " • ")
    }

    /**
     * Single sink for all update methods. It places the icon at the start with 8 dp padding,
     * applies the text appearance, then overrides size and color.
     */
    fun setContent(css: Int, drawable: Drawable?, text: CharSequence) {
        label.setCompoundDrawables(drawable, null, null, null)
        label.compoundDrawablePadding = DisplayUtils.getDpPixels2(8f).toInt()
        label.setTextAppearance(css)
        // Converts the appearance's pixel size back into dp using scaledDensity, which removes the
        // user's font scale. Example: density 3, font scale 1.3 (scaledDensity 3.9), 14 sp
        // appearance gives 54.6 px, 54.6 / 3.9 = 14 dp, which is 42 px.
        label.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            label.textSize / label.context.resources.displayMetrics.scaledDensity
        )
        label.setTextColor(textColor)
        label.text = text
    }

    /**
     * Location fixes matter only to mode 1; setPanelMode refreshes it without delay and ignores
     * the fix in any other mode.
     */
    override fun onLocationChanged(towers: Location?, locationSourceChanged: Boolean) {
        setPanelMode(1, false)
    }

    override fun onFlagsChanged(magneticChange: Boolean, sensorChange: Boolean) {
        setPanelMode(3, false)
    }

    override fun onItemAdded(item: MapLayer?) {
        setPanelMode(3, false)
    }

    /**
     * removeCallbacksAndMessages(null) clears everything pending on this handler before posting,
     * so a new call replaces the earlier delay instead of stacking posts. The lock serializes
     * calls from different threads.
     */
    fun scheduleRefresh(delay: Long) {
        synchronized(this) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, delay)
        }
    }

    /**
     * Prefers the map's own location when the map state reports one and it is valid. Otherwise it
     * uses the tracker's last location.
     */
    fun updateCoordinates() {
        val mapInfo = LocusUtils.getMapState()
        val currentLocation = mapInfo.locationHolder.get()
        // when map location is available, fill coordinates with map instead of GPS
        val lat: Double
        val lon: Double
        if (mapInfo.isLocationAvailable && LocationUtils.isValid(currentLocation)) {
            lat = currentLocation.Z
            lon = currentLocation.E0
        } else {
            val loc = LocationTracker.getLastLocation(true)
            lat = loc.Z
            lon = loc.E0
        }
        val text: CharSequence = formatCoordinates(
            lon, lat, isMultiLine
        )
        // An empty formatted result is shown as the out-of-range string rather than blank text.
        val coordinates = if (text.isNotEmpty()) text else ResourceUtils.getStringRes(R.string.out_of_range)
        val drawable = IconBuilder()
        drawable.iconRes = R.drawable.ic_coordinates
        drawable.tint = ThemeColors.iconTint
        setContent(
            R.style.TextAppearance_MyTheme_Body2, drawable.buildDrawable(),
            HtmlUtils.toSpannedDefault(coordinates.toString())
        )
    }

    /**
     * Builds "accuracy • used/total satellites • speed-unit value • altitude-unit value". Each
     * missing value is shown as "-". It shows a waiting message when GNSS is on without a valid
     * fix, and the GPS-off message when the source is not GNSS.
     */
    fun updateGpsInfo() {

        val sb = StringBuilder()
        if (GnssSourceManager.isGnssSource) {
            val sourceInfo = LocationTracker.getValidLocation(3, false)
            if (sourceInfo != null) {
                val s = GnssSourceManager.gnssCounts
                val accuracy = sourceInfo.e(13)
                sb.append(
                    if (accuracy != null) FormatUtils.accuracyUnits.formatValue(accuracy.toFloat().toDouble(), true) else "-"
                )
                    .append(separator()).append(s.used)
                    .append("/").append(s.total)
                    .append(separator())
                val battery = sourceInfo.l()
                sb.append(
                    if (battery != null) FormatUtils.speedUnits.formatValue(battery.toFloat().toDouble(), true) else "-"
                )
                    .append(separator())
                val verticalAccuracy = sourceInfo.d()
                sb.append(
                    if (verticalAccuracy != null) FormatUtils.altitudeUnits.formatValue(verticalAccuracy.toDouble(), true) else "-"
                )
            } else {
                sb.append(
                    ResourceUtils.getStringRes(R.string.waiting_for_gnss)
                )
            }
        } else {
            sb.append(
                ResourceUtils.getStringRes(R.string.gps_off)
            )
        }
        val drawable = IconBuilder()
        drawable.iconRes = R.drawable.ic_gps_on
        drawable.tint = ThemeColors.iconTint
        setContent(
            R.style.TextAppearance_MyTheme_Body2, drawable.buildDrawable(),
            HtmlUtils.toSpannedDefault(sb.toString())
        )
    }

    /**
     * With no guide it shows the no-target icon and text. A PointGuidance shows distance, bearing
     * and time to target. A TrackNavigator shows remaining distance, bearing and time from start.
     * Any other guide type gets the icon with empty text.
     */
    fun updateGuideInfo() {
        val timeFormat: CoordinateFormat = CoordinateFormat.HH_MM
        val label = StringBuilder()
        val icon: Drawable
        val guide = LocusUtils.getCache().locationTracker
        if (guide == null) {
            val drawable = IconBuilder()
            drawable.iconRes = R.drawable.ic_guide_off
            drawable.tint = textColor
            icon = drawable.buildDrawable()
            label.append(ResourceUtils.getStringRes(R.string.no_target))
        } else {
            val drawable = IconBuilder()
            drawable.iconRes = R.drawable.ic_guide_on
            drawable.tint = textColor
            icon = drawable.buildDrawable()
            // Bearing is passed through BearingConversion before formatting, for both guide types.
            val bearing: Double =
                BearingConversion.convertAngle(guide.bearing, true, true)
            if (guide is PointGuidance) {
                label.append(FormatUtils.lengthUnits.formatValue(guide.distance, true))
                    .append(separator()).append(
                        FormatUtils.angleUnits.formatValue(bearing, true)
                    )
                    .append("<br />").append(
                        FormatUtils.formatDuration(guide.timeToTarget, timeFormat)
                    )
            } else if (guide is TrackNavigator) {
                label.append(
                    FormatUtils.lengthUnits.formatValue(guide.remainingDistance, true)
                )
                    .append(separator()).append(
                        FormatUtils.angleUnits.formatValue(bearing, true)
                    )
                    .append("<br />").append(
                        FormatUtils.formatDuration(guide.timeFromStart, timeFormat)
                    )
            }
        }

        setContent(
            R.style.TextAppearance_MyTheme_Body2, icon,
            HtmlUtils.toSpannedDefault(label.toString())
        )
    }

    /**
     * Sets new panel info mode.
     *
     * @param modeNew new mode
     * @param forceChange if is change forced
     */
    fun setPanelMode(modeNew: Int, forceChange: Boolean) {
        // Without force, an event for a mode other than the stored one is dropped. With force, the
        // new mode is stored first. A surviving call posts immediately for mode 1 and after 100 ms
        // otherwise, and the replacing post in scheduleRefresh merges bursts of events into one.
        if (modeNew != pref.getValue()) {
            if (!forceChange) {
                return
            }
            pref.setValue(modeNew)
        }
        // refresh immediately in mode 1, otherwise after a short delay
        scheduleRefresh(if (pref.getValue() == 1) 0L else 100L)
    }

    fun updateMapInfo() {
        // Does nothing unless the activity is at least RESUMED. The cast assumes the activity's
        // lifecycle is a LifecycleRegistry.
        if (!((context.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.RESUMED))) {
            return
        }
        var icon: Drawable? = null
        var iconResId = 0
        val sb = SpannableStringBuilder()

        // Stays true when there is no active layer, so the label then shows only " ... ".
        var updateLater = true
        val layer = LocusUtils.getMapState().activeLayer
        if (layer != null) {
            // Layers with a service provider show bold info text plus the service key and the
            // custom-tiles icon.
            if (layer.findProvider() != null) {
                val provider: ServiceProvider2? = layer.findProvider()
                if (provider != null) {
                    sb.appendStyledText(layer.infoText, style = 1)
                    sb.append(separator())
                    sb.append(provider.getServiceKey())
                    updateLater = false
                    iconResId = R.drawable.ic_custom_map_tiles
                }
            } else if (layer is OnlineMapLayer) {
                val ol = layer as OnlineMapLayer
                val olp = ol.provider
                icon = olp.iconDrawable

                sb.appendStyledText(ol.infoText, style = 1)
                sb.append(separator())
                sb.append(olp.variant)
                if (DisplayUtils.getScreenCategory() === ScreenCategory.XLARGE) {
                    sb.append(" (" + olp.name + ")")
                }
                updateLater = false
            } else if (layer is LocalMapLayer) {
                val ll = layer as LocalMapLayer
                var map = ll.source
                if (map != null) {
                    val file = map.file
                    // For SQLite offline maps, the first found source whose file belongs to the
                    // map's loader wins. If none matches, the map's own file is kept.
                    val correctFile = if (map is OfflineSqliteMap) {
                        var correctSource: MapSourceInfo? = null
                        // 9 selects the set of sources to search
                        for (s2 in MapSourceFinder(TaggedDispatcher(ll, 9)).find2()) {
                            // get candidate for same map file
                            val candidate = File(s2.filePath)
                            // check if the map's loader contains the candidate file
                            val mdi: OfflineSqliteMap = map as OfflineSqliteMap
                            val loader: BaseMapLoader? = mdi.mapLoader
                            if (loader != null && loader.mapFiles.contains(candidate)) {
                                correctSource = s2
                                break
                            }
                        }
                        if (correctSource != null) {
                            File(correctSource.filePath)
                        } else {
                            file
                        }
                    } else {
                        file
                    }

                    // is there a need to read/process map source?
                    if (correctFile != file) {
                        // is requested map already prepared in the layer?
                        map = if (correctFile == ll.pendingSource?.file) {
                            // The pending source is reused when it already covers the resolved
                            // file, so the file is not validated again on every pass.
                            ll.pendingSource
                        } else {
                            MapManager.findAndValidateMap(correctFile)
                        }
                    }
                    // The resolved map, which may be null, is cached as pending for the next
                    // 5-second pass. A null result then falls back to the layer's default.
                    ll.pendingSource = map
                    if (map == null) {
                        // fall back to the layer's default map
                        map = ll.fallbackSource
                    }
                } else {
                    map = ll.fallbackSource
                }

                if (map != null) {
                    iconResId = map.sourceType
                    val title: String = map.title
                    sb.appendStyledText(ll.infoText, style = 1)
                    sb.append(separator())
                    updateLater = sb.append(title) == null
                }
                // try to re-check again
                scheduleRefresh(5000L)
            } else {
                updateLater = false
            }
        }

        // final ellipse when lazy update should be perform to preserve space
        if (updateLater) {
            sb.append(" ... ")
        }

        // apply icon resource if available
        if (iconResId != 0) {
            // An icon resource, set by the provider or local branch, replaces any online provider
            // drawable. It is built without a tint.
            val drawable = IconBuilder()
            drawable.iconRes = iconResId
            icon = drawable.buildDrawable()
        }

        // set icon bounds
        if (icon != null) {
            // Scales whichever icon remains to the shared icon width before display.
            AppHelpers.scaleDrawableBounds(icon, DefaultOptions.iconBounds.w)
        }

        setContent(R.style.TextAppearance_MyTheme_Body2, icon, sb)
    }

    /**
     * Battery percentage with no decimals and temperature, preceded by inline tinted icons. When
     * the expert time setting is on, the current date and time follows. It re-posts every second.
     */
    fun updateBatteryInfo() {
        val sb = SpannableStringBuilder()

        // add battery info
        val monitor = DeviceStatusMonitor.instance
            ?: synchronized("PhoneStateInformation") {
                // Checked again inside the lock, so code sharing this lock creates only one
                // monitor and stores it as the shared instance.
                DeviceStatusMonitor.instance ?: DeviceStatusMonitor(
                    AppContextHolder.app as AppBase
                ).also {
                    DeviceStatusMonitor.instance = it
                }
            }


        val bDrawable = IconFactory.create(R.drawable.ic_symbol_battery)
        bDrawable.options = DefaultOptions.standard
        bDrawable.tint = textColor
        sb.appendImage(bDrawable.build(), alphaAdjust = 2)

        sb.append(" ")
            .append(FormatUtils.formatDecimalEnglish(1, 0, monitor.batteryPercent.toDouble()))
            .append("% / ")
            .append(FormatUtils.temperatureUnits.formatSpannable(monitor.temperature.toDouble()))

        if ((PrefsExpert.showTimeInfo.value).getValue() == true) {
            sb.append(separator())

            val tDrawable = IconFactory.create(R.drawable.ic_symbol_time)
            tDrawable.options = DefaultOptions.standard
            tDrawable.tint = textColor
            sb.appendImage(tDrawable.build(), alphaAdjust = 2)

            sb.append(" ")
                .append(FormatUtils.formatDateTimeSpanned(30, System.currentTimeMillis(), null, false))
        }

        // Icons here live inside the text spans, so no compound drawable is set.
        val icon: Drawable? = null

        // reschedule again in short time
        scheduleRefresh(1000L)

        // apply to output object
        setContent(R.style.TextAppearance_MyTheme_Body2, icon, sb)
    }

    /**
     * Shows the delay to whichever of the next sunrise or sunset comes first, with that event's
     * clock time, then a smaller label. It shows the unknown string without any known location and
     * re-posts every minute.
     */
    fun updateSunInfo() {
        val sb = SpannableStringBuilder()
        val loc = LocationTracker.findLastKnownLocation()
        var icon: Drawable? = null
        if (loc == null) {
            sb.append(ResourceUtils.getStringRes(R.string.unknown))
        } else {
            val now = Calendar.getInstance()
            val sunRise = nextDailyTime(
                SunCalculator.computeSunTime(
                    loc, Calendar.getInstance(), false
                )
            )
            val sunSet = nextDailyTime(
                SunCalculator.computeSunTime(
                    loc, Calendar.getInstance(), true
                )
            )
            // Both times come from nextDailyTime and lie in the future, so both delays are
            // positive. Example: at 20:00 with sunrise 06:00 and sunset 19:30, sunrise is 10 h
            // away and sunset 23.5 h, so the first branch is taken.
            val delayToSunRise = sunRise.timeInMillis - now.timeInMillis
            val delayToSunSet = sunSet.timeInMillis - now.timeInMillis
            val timeFormat: CoordinateFormat = CoordinateFormat.HH_MM
            if (delayToSunRise < delayToSunSet) {
                val drawable = IconBuilder()
                drawable.iconRes = R.drawable.ic_weather_sunset
                drawable.tint = textColor
                icon = drawable.buildDrawable()
                FormatUtils.appendTime(
                    sb,
                    timeFormat,
                    delayToSunRise
                )
                sb.append(" (").append(FormatUtils.formatCalendar(sunRise)).append(")")
                sb.append(separator())
                sb.appendStyledText(ResourceUtils.getStringRes(R.string.time_to_sunset), 0.8f)
            } else {
                val drawable = IconBuilder()
                drawable.iconRes = R.drawable.ic_weather_sunrise
                drawable.tint = textColor
                icon = drawable.buildDrawable()
                FormatUtils.appendTime(
                    sb,
                    timeFormat,
                    delayToSunSet
                )
                sb.append(" (").append(FormatUtils.formatCalendar(sunSet)).append(")")
                sb.append(separator())
                sb.appendStyledText(
                    ResourceUtils.getStringRes(R.string.time_to_sunrise),
                    0.8f
                )
            }
        }

        // schedule next refresh
        scheduleRefresh(60000L)

        // apply values
        setContent(R.style.TextAppearance_MyTheme_Body2, icon, sb)
    }

    /**
     * Recording shows a pause or record icon, the duration formatted from the controller's start
     * time, and its threshold as a length. Otherwise it shows the stop icon and the not-recording
     * text.
     */
    fun updateRecordingInfo() {
        val drawable: Drawable
        val text = SpannableStringBuilder()
        if (RecordingController.isRecording) {
            if (RecordingController.isPaused) {
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = R.drawable.ic_text_pause
                iconBuilder.tint = textColor
                drawable = iconBuilder.buildDrawable()
            } else {
                val drawable2 = IconBuilder()
                drawable2.iconRes = R.drawable.ic_text_record
                drawable2.tint = textColor
                drawable = drawable2.buildDrawable()
            }
            text.append(
                FormatUtils.formatDuration(
                    RecordingController.startTime,
                    CoordinateFormat.DYNAMIC
                )
            )
                .append(separator()).append(
                    FormatUtils.lengthUnits.formatValue(RecordingController.threshold, true)
                )
        } else {
            val drawable2 = IconBuilder()
            drawable2.iconRes = R.drawable.ic_text_stop
            drawable2.tint = textColor
            drawable = drawable2.buildDrawable()
            text.append(ResourceUtils.getStringRes(R.string.not_recording))
        }
        // The builder is flattened to a String and parsed as HTML, so the output comes only from
        // that markup.
        setContent(
            R.style.TextAppearance_MyTheme_Body2,
            drawable, HtmlUtils.toSpannedDefault(text.toString())
        )
    }

    /**
     * Subscribing here pairs with the unsubscribes in onDestroy. It requires that the activity's
     * map view exists by the time onCreate is dispatched.
     */
    override fun onCreate(owner: LifecycleOwner) {
        EventBus.getDefault().register(this)
        context.mapView.mapContent.addListener(this)
    }

    /**
     * Removing the runnable first stops any pending refresh from running after the listeners are
     * detached.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacks(runnable)
        EventBus.getDefault().unregister(this)
        context.mapView.mapContent.removeListener(this)
    }

    /**
     * Posts once on every resume. The resumed check in updateMapInfo relies on the 100 ms delay
     * landing after the state has changed.
     */
    override fun onResume(owner: LifecycleOwner) {
        scheduleRefresh(100L)
    }

    /**
     * Each subscriber maps an event type to a mode number and asks for a refresh only when that
     * mode is the one shown. Delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WrappedItem) {
        setPanelMode(5, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GuidanceStateChanged) {
        setPanelMode(5, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: StateEvent) {
        setPanelMode(2, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DataWrapper) {
        setPanelMode(5, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LocationState) {
        setPanelMode(4, false)
    }

    companion object {
        /**
         * Converts decimal hours into the next future Calendar at that clock time. Seconds and
         * milliseconds stay those of the current instant.
         */
        @JvmStatic
        fun nextDailyTime(decimalTime: Double): Calendar {
            // Example: 6.5 gives hour 6; 6.5 % 6 = 0.5 h, and 0.5 × 60 = 30 min, so the result is
            // 06:30.
            val targetHour = decimalTime.toInt()
            var targetMinute = decimalTime
            // For hour 0 the modulo is skipped to avoid dividing by zero; the whole value is
            // already the fraction, so 0.25 gives 00:15.
            if (targetHour != 0) {
                // remove hours from time
                targetMinute %= targetHour.toDouble()
            }
            // convert remaining fraction of hour into minutes
            targetMinute *= 60.0

            // compute date
            val result = Calendar.getInstance()
            result[Calendar.HOUR_OF_DAY] = targetHour
            result[Calendar.MINUTE] = targetMinute.toInt()

            // move to following days until the time lies in the future
            while (result.timeInMillis < System.currentTimeMillis()) {
                // Moves forward one day at a time. Example: 06:30 computed at 20:00 is past, so
                // one day is added and the result is tomorrow 06:30.
                result.add(Calendar.DAY_OF_MONTH, 1)
            }
            return result
        }

        @JvmStatic
        fun formatCoordinates(lon: Double, lat: Double, brief: Boolean): CharSequence {
            // The stored coordinate format id picks the formatter.
            val settings = CoordinateSettings.coordinateFormat()
            val formatType: Int = settings.getValue()
            var format = CoordinateFormats.getFormat(formatType)
            if (format == null) {
                // Unknown ids fall back to format 501; !! throws if that format is also missing.
                format = CoordinateFormats.getFormat(501)!!
            }
            return format.format(lon, lat, brief)
        }
    }
}

/** Appends [value] (milliseconds) to [sb] as a duration in [format], as [FormatUtils.formatDuration] formats it. */
private fun FormatUtils.appendTime(sb: SpannableStringBuilder, format: CoordinateFormat, value: Long) {
    sb.append(formatDuration(value, format))
}
