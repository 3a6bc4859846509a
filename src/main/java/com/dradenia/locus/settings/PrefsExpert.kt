package com.dradenia.locus.settings

import app.ads.HardwareButtonAction
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.values.LazyValue
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefKeyCapture
import weltatra.android.locus.R

/**
 * Each pref is wrapped in LazyValue, so its factory runs only on first read of value. The init
 * block runs once, on first access to this object.
 */
object PrefsExpert {

    // expert settings
    val generalPref10 = LazyValue(GeneralPrefFactory(10))
    val generalPref29 = LazyValue(GeneralPrefFactory(29))

    /** The expert-mode switch (KEY_B_EXPERIMENTAL_MODE, [generalPref10]), as the debug tools read it from Java. */
    @JvmField
    val expertPref: LazyValue = generalPref10
    val mapInputPref12 = LazyValue(MapAndInputPrefFactory(12))
    private val keyPrewarmPref24 = LazyValue(MapAndInputPrefFactory(24))
    val mapSettingsPref6 = LazyValue(MapSettingsFactory(6))
    val mapSettingsPref18 = LazyValue(MapSettingsFactory(18))
    val displayPref0 = LazyValue(DisplaySettingsFactory(0))
    val displayPref12 = LazyValue(DisplaySettingsFactory(12))
    val displayPref24 = LazyValue(DisplaySettingsFactory(24))
    /**
     * getIconSelectionPref casts this value to PrefIconSelection, so factory id 18 must yield that
     * type.
     */
    private val iconSelectionPref = LazyValue(GeneralPrefFactory(18))
    val displayPref28 = LazyValue(DisplaySettingsFactory(28))
    val generalPref20 = LazyValue(GeneralPrefFactory(20))
    val generalPref21 = LazyValue(GeneralPrefFactory(21))
    val generalPref22 = LazyValue(GeneralPrefFactory(22))
    val generalPref23 = LazyValue(GeneralPrefFactory(23))
    val generalPref24 = LazyValue(GeneralPrefFactory(24))
    val generalPref25 = LazyValue(GeneralPrefFactory(25))
    val generalPref26 = LazyValue(GeneralPrefFactory(26))
    val generalPref27 = LazyValue(GeneralPrefFactory(27))
    val generalPref28 = LazyValue(GeneralPrefFactory(28))
    val mapInputPref1 = LazyValue(MapAndInputPrefFactory(1))
    val mapInputPref2 = LazyValue(MapAndInputPrefFactory(2))
    val mapInputPref3 = LazyValue(MapAndInputPrefFactory(3))
    val mapInputPref4 = LazyValue(MapAndInputPrefFactory(4))
    val mapInputPref5 = LazyValue(MapAndInputPrefFactory(5))
    val mapInputPref6 = LazyValue(MapAndInputPrefFactory(6))
    val mapInputPref7 = LazyValue(MapAndInputPrefFactory(7))
    val mapInputPref8 = LazyValue(MapAndInputPrefFactory(8))
    val mapInputPref9 = LazyValue(MapAndInputPrefFactory(9))
    val mapInputPref10 = LazyValue(MapAndInputPrefFactory(10))
    val mapInputPref13 = LazyValue(MapAndInputPrefFactory(13))
    val mapInputPref14 = LazyValue(MapAndInputPrefFactory(14))
    val mapInputPref15 = LazyValue(MapAndInputPrefFactory(15))
    val mapInputPref16 = LazyValue(MapAndInputPrefFactory(16))
    val mapInputPref17 = LazyValue(MapAndInputPrefFactory(17))
    val mapInputPref18 = LazyValue(MapAndInputPrefFactory(18))
    val mapInputPref19 = LazyValue(MapAndInputPrefFactory(19))
    val mapInputPref20 = LazyValue(MapAndInputPrefFactory(20))
    val mapInputPref21 = LazyValue(MapAndInputPrefFactory(21))
    /**
     * getBoolPref casts this value to PrefBoolean, so factory id 23 must yield a PrefBoolean or
     * that call throws ClassCastException.
     */
    @get:JvmName("getBoolPrefLazyValue")
    val boolPref = LazyValue(MapAndInputPrefFactory(23))
    val mapInputPref25 = LazyValue(MapAndInputPrefFactory(25))
    val mapInputPref26 = LazyValue(MapAndInputPrefFactory(26))
    val mapInputPref27 = LazyValue(MapAndInputPrefFactory(27))
    val mapInputPref28 = LazyValue(MapAndInputPrefFactory(28))
    val mapInputPref29 = LazyValue(MapAndInputPrefFactory(29))
    val mapSettingsPref0 = LazyValue(MapSettingsFactory(0))
    val mapSettingsPref1 = LazyValue(MapSettingsFactory(1))
    val mapSettingsPref2 = LazyValue(MapSettingsFactory(2))
    val mapSettingsPref4 = LazyValue(MapSettingsFactory(4))
    val mapSettingsPref5 = LazyValue(MapSettingsFactory(5))
    val mapSettingsPref7 = LazyValue(MapSettingsFactory(7))
    val mapSettingsPref8 = LazyValue(MapSettingsFactory(8))
    val mapSettingsPref9 = LazyValue(MapSettingsFactory(9))
    val mapSettingsPref10 = LazyValue(MapSettingsFactory(10))
    val mapSettingsPref11 = LazyValue(MapSettingsFactory(11))
    val mapSettingsPref12 = LazyValue(MapSettingsFactory(12))
    val mapSettingsPref13 = LazyValue(MapSettingsFactory(13))
    val mapSettingsPref15 = LazyValue(MapSettingsFactory(15))
    val mapSettingsPref16 = LazyValue(MapSettingsFactory(16))
    val mapSettingsPref17 = LazyValue(MapSettingsFactory(17))
    val mapSettingsPref19 = LazyValue(MapSettingsFactory(19))
    val mapSettingsPref20 = LazyValue(MapSettingsFactory(20))
    val mapSettingsPref21 = LazyValue(MapSettingsFactory(21))
    val mapSettingsPref22 = LazyValue(MapSettingsFactory(22))
    val mapSettingsPref23 = LazyValue(MapSettingsFactory(23))
    val mapSettingsPref24 = LazyValue(MapSettingsFactory(24))
    val mapSettingsPref26 = LazyValue(MapSettingsFactory(26))
    val mapSettingsPref27 = LazyValue(MapSettingsFactory(27))
    val mapSettingsPref28 = LazyValue(MapSettingsFactory(28))
    val mapSettingsPref29 = LazyValue(MapSettingsFactory(29))
    val displayPref1 = LazyValue(DisplaySettingsFactory(1))
    val displayPref2 = LazyValue(DisplaySettingsFactory(2))
    val displayPref3 = LazyValue(DisplaySettingsFactory(3))
    val displayPref4 = LazyValue(DisplaySettingsFactory(4))
    val displayPref5 = LazyValue(DisplaySettingsFactory(5))
    val displayPref7 = LazyValue(DisplaySettingsFactory(7))
    val displayPref8 = LazyValue(DisplaySettingsFactory(8))
    val displayPref9 = LazyValue(DisplaySettingsFactory(9))
    val displayPref10 = LazyValue(DisplaySettingsFactory(10))
    val displayPref11 = LazyValue(DisplaySettingsFactory(11))
    val displayPref13 = LazyValue(DisplaySettingsFactory(13))
    val displayPref14 = LazyValue(DisplaySettingsFactory(14))
    val displayPref15 = LazyValue(DisplaySettingsFactory(15))
    val displayPref16 = LazyValue(DisplaySettingsFactory(16))
    val displayPref18 = LazyValue(DisplaySettingsFactory(18))
    val displayPref19 = LazyValue(DisplaySettingsFactory(19))
    val displayPref20 = LazyValue(DisplaySettingsFactory(20))
    val displayPref21 = LazyValue(DisplaySettingsFactory(21))
    val displayPref22 = LazyValue(DisplaySettingsFactory(22))
    val displayPref23 = LazyValue(DisplaySettingsFactory(23))
    val displayPref25 = LazyValue(DisplaySettingsFactory(25))
    val displayPref26 = LazyValue(DisplaySettingsFactory(26))
    val displayPref27 = LazyValue(DisplaySettingsFactory(27))
    val generalPref11 = LazyValue(GeneralPrefFactory(11))
    val generalPref12 = LazyValue(GeneralPrefFactory(12))
    val generalPref13 = LazyValue(GeneralPrefFactory(13))
    val generalPref14 = LazyValue(GeneralPrefFactory(14))
    val generalPref15 = LazyValue(GeneralPrefFactory(15))
    val generalPref16 = LazyValue(GeneralPrefFactory(16))
    val generalPref17 = LazyValue(GeneralPrefFactory(17))

    /**
     * Separate NMEA records (KEY_B_SEPARATE_NMEA_RECORDS, [generalPref17]): NMEA recorded with the
     * track record gets a file of its own, so the recording service closes it when the record
     * stops.
     */
    val nmeaStopWithTrack: LazyValue
        get() = generalPref17

    val mapInputPref0 = LazyValue(MapAndInputPrefFactory(0))
    val mapInputPref11 = LazyValue(MapAndInputPrefFactory(11))
    val mapInputPref22 = LazyValue(MapAndInputPrefFactory(22))
    val mapSettingsPref3 = LazyValue(MapSettingsFactory(3))
    val mapSettingsPref14 = LazyValue(MapSettingsFactory(14))
    val mapSettingsPref25 = LazyValue(MapSettingsFactory(25))
    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, and init reads this property.
     */
    val highPrecisionUnitsPref = LazyValue(DisplaySettingsFactory(6))
    val displayPref17 = LazyValue(DisplaySettingsFactory(17))


    init {
        val paidStorage = PaidStorage.prim

        // One-time migration from legacy altitude/angle precision keys to the
        // unified "Units - High precision" settings flag.
        val legacyP1Key = "KEY_B_UNITS_ALTITUDE_HIGH_PRECISION"
        val legacyP2Key = "KEY_B_UNITS_ANGLE_HIGH_PRECISION"
        // Runs only while a legacy key still exists; both keys are removed below, so later starts
        // skip this block.
        if (paidStorage.contains(legacyP1Key) || paidStorage.contains(legacyP2Key)) {
            // Either legacy flag being true turns the unified flag on. If both are false, the
            // unified flag keeps whatever value it already had.
            if (paidStorage.getPref(false, legacyP1Key) as Boolean
                    || paidStorage.getPref(false, legacyP2Key) as Boolean) {
                (highPrecisionUnitsPref.value as PrefBoolean).setValueWithDefaults(value = true)
            }
            // Both keys are removed even when both were false, so the migration never runs a
            // second time.
            paidStorage.remove(legacyP1Key)
            paidStorage.remove(legacyP2Key)
        }

        // apply saved (or migrated) flag to unit formatters
        val initialHighPrecision = (highPrecisionUnitsPref.value as PrefBoolean).currentValue as Boolean
        applyUnitPrecision(initialHighPrecision)

        // log
        val category = LogCategory.DEFAULT
        // Skips building the tag and message when the category's minimum level priority is above
        // 3.
        if (category.minLevel.priority <= 3) {
            // Falls back to LoggerDefault when no logger has been installed yet.
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.logD(Logger.createTag(category, "PrefsExpert"), "init finished", null)
        }
    }

    /**
     * Apply unit precision setting to unit formatters.
     */
    fun applyUnitPrecision(highPrecision: Boolean) {
        // High precision fixes altitude at 2 digits. Otherwise the base digit count comes from the
        // integer resource.
        FormatUtils.altitudeUnits.digits = if (highPrecision)
            2
        else
            ResourceUtils.getIntRes(R.integer.param_unit_altitude_base_digits)
        // Angles get 2 decimal places with high precision and 0 without.
        FormatUtils.angleUnits.precision = if (highPrecision)
            2
        else
            0
        // Weight units take the flag as given; unlike altitude and angle, no digit count is set
        // here.
        FormatUtils.lengthUnits.roundUp = highPrecision
    }

    /**
     * Create key switch for hardware button.
     *
     * @param keyCode code of related button
     * @param key key for value
     * @param action default selected action
     * @return key capture representation
     */
    fun createHardwareButtonKey(
            keyCode: Int,
            key: String,
            action: HardwareButtonAction): PrefKeyCapture {
        // The stored key is the prefix plus the given key, so key "X" is saved as
        // "KEY_S_HARDWARE_BUTTONS_ACTION_X". The action code is the default, and every call builds
        // a new factory with id 19.
        return PrefKeyCapture(
                keyCode,
                "KEY_S_HARDWARE_BUTTONS_ACTION_$key",
                action.getCode(),
                GeneralPrefFactory(19))
    }

    /**
     *  Fetch value for settings.
     */
    @JvmStatic
    fun getIconSelectionPref(): PrefIconSelection {
        // Throws ClassCastException if the lazy value is not a PrefIconSelection.
        return iconSelectionPref.value as PrefIconSelection
    }

    /** Compass screen drawn in light colours (KEY_B_COMPASS_IN_WHITE_COLOR), read by CompassView. */
    @JvmField
    val compassLight = displayPref0

    /**
     * The same pref as [compassLight] (KEY_B_COMPASS_IN_WHITE_COLOR), typed, for Kotlin callers
     * that read it as `lightTheme.value.get()`: CompassFragment picks its light or dark layout by it.
     */
    val lightTheme: kotlin.Lazy<PrefBoolean> = lazy { displayPref0.value as PrefBoolean }

    /**
     * The compass screen uses the heading selected by the orientation settings
     * (KEY_B_COMPASS_USE_COMPASS_SETTINGS, default off) instead of the raw sensor heading; read by
     * CompassFragment as `useSelectedHeading.value.get()`.
     */
    val useSelectedHeading: kotlin.Lazy<PrefBoolean> = lazy { displayPref12.value as PrefBoolean }

    /**
     * Check, as the GPS location provider starts, that the phone's location is on in high accuracy,
     * and notify or ask to turn it on if not (KEY_B_GPS_NOTIFY_IF_DISABLED_DURING_START, default
     * on): the boolean of GeneralPrefFactory case 28, read by GmsLocationProvider as
     * `USE_FORCE_GPS_ENABLE.value.get()`.
     */
    val USE_FORCE_GPS_ENABLE: kotlin.Lazy<PrefBoolean> = lazy { generalPref28.value as PrefBoolean }

    /**
     * The map's hold-center timeout (KEY_S_HOLD_MAP_CENTER_TIMEOUT, MapSettingsFactory case 7, a
     * PrefString in seconds, default "5"), under the name PrefMapControlHoldMapCenter reads for its
     * summary ("pref_hold_center_method_desc" with the number).
     */
    val PREF_HOLD_CENTER_METHOD: LazyValue
        get() = mapSettingsPref7

    /**
     * Smoothing window of the hardware compass, in samples (KEY_S_HARDWARE_COMPASS_FILTER, 1 to 50,
     * default 10): the orientation sensor averages azimuth, pitch and roll over this many readings.
     */
    val orientationFilterPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { mapInputPref17.value as com.dradenia.android.library.androidCore.settings.values.PrefString }

    /**
     * Offset of the hardware compass in degrees (KEY_S_HARDWARE_COMPASS_OFFSET, -360 to 360,
     * default 0), taken off the sensor azimuth.
     */
    val magneticOffsetPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { mapInputPref18.value as com.dradenia.android.library.androidCore.settings.values.PrefString }

    /**
     * The compass view writes the heading (in degrees) under its rose (KEY_B_COMPASS_SHOW_TEXT,
     * default on).
     */
    val showCompassText: kotlin.Lazy<PrefBoolean> = lazy { PrefBoolean("KEY_B_COMPASS_SHOW_TEXT", true) }

    /**
     * The GPS & compass screen opens on the tab it showed last (KEY_B_GPS_COMPASS_RESTORE_TAB,
     * default on); when off it opens on its default tab.
     */
    val tabRestorePref: kotlin.Lazy<PrefBoolean> = lazy { PrefBoolean("KEY_B_GPS_COMPASS_RESTORE_TAB", true) }

    /**
     * A short beep each time the track recorder stores a point (KEY_B_TRACK_RECORDING_POSITIVE_NOTIFY,
     * default off): the boolean of MapSettingsFactory case 3.
     */
    val trackRecBeep: PrefBoolean
        get() = mapSettingsPref3.value as PrefBoolean

    fun getBoolPref(): PrefBoolean {
        return boolPref.value as PrefBoolean
    }

    /**
     * Points are drawn simplified, without their full icons, up to this map zoom
     * (KEY_I_POINTS_SIMPLIFICATION_TILL_ZOOM, the PrefString of [displayPref27], 0 to 22, default
     * "12"): MapItem.isScaleAllowed compares the zoom with it.
     */
    @JvmField
    val ZOOM_LIMIT: LazyValue = displayPref27

    /**
     * Turning the zoom lock on again restores the zoom ratio it had before
     * (KEY_B_MAP_ZOOM_LOCK_REMEMBER_LAST_STATE, the boolean of [mapSettingsPref27], default on):
     * read by CameraState.setScaleLockEnabled.
     */
    @JvmField
    val restoreScaleLockFactor: kotlin.Lazy<PrefBoolean> = lazy { mapSettingsPref27.value as PrefBoolean }

    /**
     * Long geodetic lines are drawn with at most 5 segments (KEY_B_BUGFIX_LONG_GEODETIC_LINES, the
     * boolean of [mapSettingsPref6], default off): read by TrackLabelLayer.setEndpoints.
     */
    @JvmField
    val boolPrefLazy: LazyValue = mapSettingsPref6

    /**
     * The navigation's voice announcement times, "|"-separated (KEY_S_NAVIGATION_ANNOUNCEMENTS_TIMES,
     * the PrefString of [mapInputPref4], default "15|35|300"): read by VoiceController.
     */
    @JvmField
    val VOICE_NOTIFY_TIMES: LazyValue = mapInputPref4

    /**
     * Names of the folders whose items are always overwritten, "|"-separated
     * (KEY_S_IMPORT_ALWAYS_OVERWRITE_POINTS_IN_FOLDERS, the PrefString of [generalPref21], default
     * ""): FolderTrackRecorder asks about duplicates only in the folders it does not name.
     */
    @JvmField
    val folderFilterPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { generalPref21.value as com.dradenia.android.library.androidCore.settings.values.PrefString }

    /**
     * From its caller (FolderTrackRecorder.writeTrack), declared by no file: imported tracks are
     * inserted in the batch way of the track database (DbTracksProvider.insertTrackItem, which also
     * renders each track's overview) instead of as a plain item insert
     * (KEY_B_IMPORT_TRACKS_INSERT_BATCH, default off like the sibling import switches of
     * DataImportViewModel).
     */
    @JvmField
    val insertBatchPref: kotlin.Lazy<PrefBoolean> = lazy { PrefBoolean("KEY_B_IMPORT_TRACKS_INSERT_BATCH", false) }

    /**
     * The list of online maps shows each map's zoom range (KEY_B_ONLINE_MAPS_LIST_DISPLAY_ZOOMS, the
     * boolean of [displayPref25], default off): read by OfflineMapsFragment.
     */
    @JvmField
    val SHOW_MAP_ZOOMS: LazyValue = displayPref25

    /**
     * Labels of the map items are drawn from this map zoom on (KEY_I_MAP_ITEMS_LABELS_DRAW_SINCE_ZOOM2,
     * the PrefString of [mapSettingsPref8]): read by LabelRenderer.drawLabels.
     */
    @JvmField
    val labelMinZoom: LazyValue = mapSettingsPref8

    /** Text colour of the map items' labels (KEY_I_MAP_ITEMS_LABELS_COLOR_TEXT, [mapSettingsPref13]). */
    @JvmField
    val labelTextColor: LazyValue = mapSettingsPref13

    /** Background of a label (KEY_I_MAP_ITEMS_LABELS_COLOR_BG_NORMAL, [mapSettingsPref10]). */
    @JvmField
    val labelBackgroundColor: LazyValue = mapSettingsPref10

    /**
     * Background of the label of a selected item (KEY_I_MAP_ITEMS_LABELS_COLOR_BG_HIGHLIGHT,
     * [mapSettingsPref9]).
     */
    @JvmField
    val labelHighlightColor: LazyValue = mapSettingsPref9

    /**
     * The start checks the store for a newer version of the app (KEY_B_IN_APP_UPDATES_ENABLED, the
     * boolean of [mapInputPref12], default on): read by the start's update check.
     */
    val inAppUpdates: LazyValue
        get() = mapInputPref12

    /**
     * Speed of the cursor when GPS is off (KEY_F_SPEED_FOR_MOVING_CURSOR_WHEN_GPS_OFF, the
     * PrefString of [mapInputPref0], default "0.0"): with no GNSS source, NavigationTracker
     * refreshes the voice state only while this speed is above zero, the same pair of conditions
     * that LocationTracker.getSpeedThreshold uses.
     */
    @JvmField
    val guidanceSoundVolume: LazyValue = mapInputPref0

    /*
     * The keys captured for each hardware-button action (PrefKeyCapture, built by
     * MapAndInputPrefFactory with its default key codes), as KeyBindings binds them in the
     * custom hardware control mode.
     */

    /** Map center toggle (KEY_S_HARDWARE_BUTTONS_ACTION_MAP_CENTER, [mapInputPref8]). */
    @JvmField
    val keyCaptureMapCenter: LazyValue = mapInputPref8

    /** Screen on/off (KEY_S_HARDWARE_BUTTONS_ACTION_DISPLAY, [mapInputPref6]). */
    @JvmField
    val keyCaptureScreenOnOff: LazyValue = mapInputPref6

    /** GPS on/off (KEY_S_HARDWARE_BUTTONS_ACTION_GPS, [mapInputPref7]). */
    @JvmField
    val keyCaptureGpsOnOff: LazyValue = mapInputPref7

    /** Map rotation toggle (KEY_S_HARDWARE_BUTTONS_ACTION_MAP_ROTATE, [mapInputPref9]). */
    @JvmField
    val keyCaptureMapRotate: LazyValue = mapInputPref9

    /** Zoom in (KEY_S_HARDWARE_BUTTONS_ACTION_MAP_ZOOM_IN, [mapInputPref10]). */
    @JvmField
    val keyCaptureZoomIn: LazyValue = mapInputPref10

    /** Zoom out (KEY_S_HARDWARE_BUTTONS_ACTION_MAP_ZOOM_OUT, [mapInputPref13]). */
    @JvmField
    val keyCaptureZoomOut: LazyValue = mapInputPref13

    /** Screen lock toggle (KEY_S_HARDWARE_BUTTONS_ACTION_SCREEN_LOCK_TOGGLE, [mapInputPref14]). */
    @JvmField
    val keyCaptureScreenLock: LazyValue = mapInputPref14

    /**
     * Background (outline) colour of the guidance line (KEY_I_GUIDANCE_COLOR_BG, the
     * PrefGuidanceColorBg of [mapInputPref2]), read by GuidanceManager for the guide's line layer.
     */
    @JvmField
    val outlineColorPref: LazyValue = mapInputPref2

    /**
     * GPS is switched on when a guidance starts (KEY_B_GUIDE_ENABLE_GPS_AT_START, the PrefBoolean
     * of [mapInputPref3], default on), read by GuidanceManager.startGuidance.
     */
    @JvmField
    val guidanceAutoGpsPref: LazyValue = mapInputPref3

    /**
     * Step of the map movement by hardware keys, in pixels (KEY_S_HARDWARE_MAP_MOVEMENT_STEP, the
     * PrefString of [mapSettingsPref5]), read by MapScreenView.getKeyScrollStep.
     */
    @JvmField
    val keyScrollStep: LazyValue = mapSettingsPref5

    /**
     * Zoom by scrolling (KEY_B_HARDWARE_BUTTONS_SCROLL_TO_ZOOM, the PrefBoolean of
     * [mapInputPref16]), read by MapScreenView for a mouse or stylus scroll.
     */
    @JvmField
    val mouseWheelZoom: LazyValue = mapInputPref16

    /**
     * Hardware accelerated rendering of map data (KEY_B_MAP_HARDWARE_ACC_RENDERING_DATA, the
     * PrefMapHardwareAccRenderingData of [mapSettingsPref4]): MapScreenView then draws map and data
     * in one background layer; a change takes effect after a restart.
     */
    @JvmField
    val singleMapBackground: LazyValue = mapSettingsPref4

    /**
     * The geocaching icon pack (KEY_S_GEOCACHING_ICON_PACK, the PrefGeocachingIconPack of
     * [generalPref25], default "" for the built-in icons). A pack qualifies by holding "type_",
     * "special_", "terr_" or "diff_" icons; with one chosen (a non-empty value), PointRenderer draws
     * the caches' difficulty, terrain and size overlays, which IntentApiHelper.loadIcon reads from
     * that pack.
     */
    @JvmField
    val geocacheOverlays: LazyValue = generalPref25

    // The map paints' colours and text sizes (MapPaints). Each group is the one whose settings
    // reapply that MapPaints style when shown: the distance rings reapply applyDashStyles, the
    // dynamic elevation applyTitleStyles, the heading line applySubtitleStyles, the time rings
    // applyInfoStyles and the course-bearing line applyRouteColors. The foreground (_FG) colour
    // is the line or text, the background (_BG) colour its border.

    /** Route line (KEY_I_MAP_LINE_COURSE_BEARING_COLOR_FG, [displayPref1]). */
    @JvmField
    val routeLineColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref1.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Border of the route line (KEY_I_MAP_COURSE_BEARING_LINE_COLOR_BG, [mapSettingsPref29]). */
    @JvmField
    val routeLineBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref29.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Text size of the dashed lines' labels (KEY_S_DISTANCE_RINGS_TEXT_SIZE, [displayPref7]). */
    @JvmField
    val labelTextSizePref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { displayPref7.value as com.dradenia.android.library.androidCore.settings.values.PrefString }

    /** Dashed line and its labels while a GNSS source is on (KEY_I_DISTANCE_RINGS_COLOR_FG, [displayPref3]). */
    @JvmField
    val gpsActiveLineColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref3.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Their border while a GNSS source is on (KEY_I_DISTANCE_RINGS_COLOR_BG, [displayPref2]). */
    @JvmField
    val gpsActiveBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref2.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Dashed line and its labels without GPS (KEY_I_DISTANCE_RINGS_COLOR_NO_GPS_FG, [displayPref5]). */
    @JvmField
    val gpsInactiveLineColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref5.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Their border without GPS (KEY_I_DISTANCE_RINGS_COLOR_NO_GPS_BG, [displayPref4]). */
    @JvmField
    val gpsInactiveBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref4.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Title text (KEY_I_MAP_DYNAMIC_ELEVATION_COLOR_FG, [mapSettingsPref0]). */
    @JvmField
    val titleColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref0.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Title border (KEY_I_MAP_DYNAMIC_ELEVATION_COLOR_BG, [mapInputPref29]). */
    @JvmField
    val titleBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapInputPref29.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Title text size (KEY_S_DYNAMIC_ELEVATION_TEXT_SIZE, [mapSettingsPref1]). */
    @JvmField
    val titleTextSizePref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { mapSettingsPref1.value as com.dradenia.android.library.androidCore.settings.values.PrefString }

    /** Subtitle line (KEY_I_MAP_HEADING_LINE_COLOR_FG, [displayPref9]). */
    @JvmField
    val subtitleColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref9.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Subtitle border (KEY_I_MAP_HEADING_LINE_COLOR_BG, [displayPref8]). */
    @JvmField
    val subtitleBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref8.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Info line and text (KEY_I_TIME_RINGS_COLOR_FG, [displayPref19]). */
    @JvmField
    val infoColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref19.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Info border (KEY_I_TIME_RINGS_COLOR_BG, [displayPref18]). */
    @JvmField
    val infoBorderColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { displayPref18.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /**
     * Colour of empty map tiles (KEY_I_MAP_EMPTY_TILES_COLOR, [mapSettingsPref2]): the map Paints
     * take their text colour from it once at class load, which is why a change to it asks for a
     * restart (PrefMapEmptyTilesColor.onShow).
     */
    @JvmField
    val mainColor: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref2.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /**
     * Area circles (KEY_I_MAP_ACCURACY_CIRCLE_COLOR, [mapInputPref20]): the start colour of
     * MapPaints' area fill and stroke, which RenderUtils.drawHighlight draws with the accuracy
     * circle's colour.
     */
    @JvmField
    val areaColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapInputPref20.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Text of the map items' labels (KEY_I_MAP_ITEMS_LABELS_COLOR_TEXT, [mapSettingsPref13]). */
    @JvmField
    val centeredTextColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref13.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Background of a label (KEY_I_MAP_ITEMS_LABELS_COLOR_BG_NORMAL, [mapSettingsPref10]). */
    @JvmField
    val pointFillColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref10.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Border of a label (KEY_I_MAP_ITEMS_LABELS_COLOR_BORDER_NORMAL, [mapSettingsPref12]). */
    @JvmField
    val pointStrokeColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref12.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Background of a selected item's label (KEY_I_MAP_ITEMS_LABELS_COLOR_BG_HIGHLIGHT, [mapSettingsPref9]). */
    @JvmField
    val selectedFillColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref9.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Border of a selected item's label (KEY_I_MAP_ITEMS_LABELS_COLOR_BORDER_HIGHLIGHT, [mapSettingsPref11]). */
    @JvmField
    val selectedStrokeColorPref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefColor> =
        lazy { mapSettingsPref11.value as com.dradenia.android.library.androidCore.settings.values.PrefColor }

    /** Info text size (KEY_S_TIME_RINGS_TEXT_SIZE, [displayPref20]). */
    @JvmField
    val infoTextSizePref: kotlin.Lazy<com.dradenia.android.library.androidCore.settings.values.PrefString> =
        lazy { displayPref20.value as com.dradenia.android.library.androidCore.settings.values.PrefString }
}
