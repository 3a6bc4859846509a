package app.prefs

import app.context.AppContextHolder
import app.backhandler.SupplierSwitch
import app.values.LazyValue
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.locus.basic.settings.MainMenuNumOfRowsPref
import com.dradenia.locus.basic.settings.values.PrefDashboardSelection
import com.dradenia.locus.basic.settings.values.PrefGcPreFillDrafts
import com.dradenia.locus.basic.settings.values.PrefNavigationPresets
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R

/** Класс для работы с настройками */
object AppPrefs {

    val hideUnknownGeocaches = LazyValue(SupplierSwitch(17))

    val hideUnknownGeocaches2 = LazyValue(SupplierSwitch(19))

    val hideUnknownGeocaches3 = LazyValue(PrefValueFactory(1))

    val dashboardSelectionLazy = LazyValue(PrefValueFactory(11))

    val onLoginShowMap = LazyValue(PrefValueFactory(12))

    /**
     * Unlike its neighbours, this one is built directly when AppPrefs is first used, not through
     * LazyValue, with default false.
     */
    val gcAlwaysLogOffline = PrefBoolean(
        "KEY_B_GC_ALWAYS_LOG_OFFLINE",
        R.string.pref_gc_always_log_offline,
        R.string.pref_gc_always_log_offline_desc,
        16,
        false
    )

    val onLoginShowMap2 = LazyValue(PrefValueFactory(13))

    val autoFillDraftLines = LazyValue(PrefValueFactory(14))

    /**
     * The same lazy found-count preference (PrefValueFactory 14, KEY_S_GC_FOUND_COUNT), as a static
     * field under the name GeocacheUtils reads for the log templates' {c} counter.
     */
    @JvmField
    val counterPref = autoFillDraftLines

    val gcPreFillDraftsLazy = LazyValue(PrefValueFactory(15))

    val autoRefreshOnMapEnter = LazyValue(PrefValueFactory(16))

    val autoRefreshContent = LazyValue(PrefValueFactory(17))

    val autoRemoveForeignPoints = LazyValue(SupplierSwitch(28))

    val respectReadHint = LazyValue(PrefValueFactory(9))

    val navigationSwitch = LazyValue(PrefValueFactory(18))

    val navigationSwitchGc = LazyValue(PrefValueFactory(19))

    val navigationSwitchCgeo = LazyValue(PrefValueFactory(20))

    val extractHiddenHints = LazyValue(PrefValueFactory(21))

    val autoCenterOnTargetLazy = LazyValue(PrefValueFactory(22))

    val autoHideRulesMode = LazyValue(PrefValueFactory(23))

    val navigationFeatureModeLazy = LazyValue(PrefValueFactory(24))

    val offroadNavigationMode = LazyValue(SupplierSwitch(18))

    val activityHideMode = LazyValue(SupplierSwitch(20))

    val webSearchInMenu = LazyValue(SupplierSwitch(21))

    val mainMenuSearchMode = LazyValue(SupplierSwitch(22))

    val searchDataSourceLazy = LazyValue(SupplierSwitch(23))

    val newCachesNotifyMode = LazyValue(SupplierSwitch(24))

    val autoRemoveUnwantedPoints = LazyValue(SupplierSwitch(25))

    val nearbySearchSourceLazy = LazyValue(SupplierSwitch(26))

    val zoomButtonsSize = LazyValue(SupplierSwitch(27))

    val experimentalNavigation = LazyValue(SupplierSwitch(29))

    @JvmField
    val httpMapServer = LazyValue(PrefValueFactory(0))

    val fitnessCarMode = LazyValue(PrefValueFactory(2))

    val navigationPresetsLazy = LazyValue(PrefValueFactory(3))

    val autoHideDebugInfo = LazyValue(PrefValueFactory(4))

    val reconnectInterval = LazyValue(PrefValueFactory(5))

    val fixedLogoMode = LazyValue(PrefValueFactory(6))

    val onlineMicrologCount = LazyValue(PrefValueFactory(7))

    val onlineMicrologCountCgeo = LazyValue(PrefValueFactory(8))

    val newGeocacheNotificationType = LazyValue(PrefValueFactory(10))

    /**
     * These getters cast on every read; a value of another type throws ClassCastException instead
     * of returning null.
     */
    @JvmStatic
    val dashboardSelection get() = dashboardSelectionLazy.value as PrefDashboardSelection

    val gcPreFillDrafts get() = gcPreFillDraftsLazy.value as PrefGcPreFillDrafts

    val autoCenterOnTarget get() = autoCenterOnTargetLazy.value as PrefBoolean

    val navigationFeatureMode get() = navigationFeatureModeLazy.value as PrefList

    val searchDataSource get() = searchDataSourceLazy.value as PrefList

    val nearbySearchSource get() = nearbySearchSourceLazy.value as PrefList

    val navigationPresets get() = navigationPresetsLazy.value as PrefNavigationPresets

    /**
     * Side of the main screen's drawer: the main-layout inversion (PrefValueFactory kind 22,
     * KEY_B_MAIN_LAYOUT_INVERT, "rebuild whole UI for right/left layout"; changing it recreates
     * the activity). Set = drawer on the right, default (not set) = on the left.
     */
    fun drawerOnRight(): PrefBoolean = autoCenterOnTargetLazy.value as PrefBoolean

    /**
     * The main-layout inversion ([drawerOnRight]) under the name its Java callers use: the side
     * that ComposableDispatcher pads for the insets and that ScaleViewController stretches the
     * scale bar to (set = right).
     */
    @JvmStatic
    fun getBooleanPref(): PrefBoolean = drawerOnRight()

    /** Проверяет, выбран ли хотя бы в одном из списков режим автоматического скрытия */
    @JvmStatic
    fun isAutoHideActive(): Boolean {

        // Only navigationFeatureMode accepts both "AUTO_HIDE" and "AUTO_HIDE_V2";
        // autoHideRulesMode matches only the V2 value and the rest only "AUTO_HIDE". Evaluation
        // stops at the first match, so later values are not read on that call. Each value must
        // hold a PrefList, otherwise the cast throws ClassCastException.
        return navigationFeatureMode.currentValue == "AUTO_HIDE"
                || navigationFeatureMode.currentValue == "AUTO_HIDE_V2"
                || (autoHideRulesMode.value as PrefList).currentValue == "AUTO_HIDE_V2"
                || (offroadNavigationMode.value as PrefList).currentValue == "AUTO_HIDE"
                || (activityHideMode.value as PrefList).currentValue == "AUTO_HIDE"
                || (mainMenuSearchMode.value as PrefList).currentValue == "AUTO_HIDE"
                || searchDataSource.currentValue == "AUTO_HIDE"
                || (newCachesNotifyMode.value as PrefList).currentValue == "AUTO_HIDE"
                || nearbySearchSource.currentValue == "AUTO_HIDE"
    }

    /** Включает или выключает зависящие от автоскрытия настройки и обновляет состояние */
    fun applyAutoHideSettings() {
        // Computed once so both dependent options get the same state, and before the refresh so
        // the refresh sees them already updated.
        val isActive = isAutoHideActive()
        (Prefs.settingsHolder0.value as PrefList).rowEnabled = isActive
        (Prefs.settingsHolder1.value as PrefString).rowEnabled = isActive

        // Must run after both options are updated.
        AppContextHolder.fallbackActivity?.featureManager?.updateFeatures()
    }

    /**
     * The main menu's row count: SupplierSwitch kind 25 builds MainMenuNumOfRowsPref
     * (KEY_S_MAIN_MAP_NUM_OF_ROWS, "2".."5", default "3"), the value [autoRemoveUnwantedPoints]
     * holds. Same preference object, typed, under the name MainMenuFragment's two reads use.
     */
    val mainMenuItems: Lazy<MainMenuNumOfRowsPref> = lazy { autoRemoveUnwantedPoints.value as MainMenuNumOfRowsPref }

    // The presets' preferences under the names PremiumActions kind 24 reads: the main screen's
    // panel lists (bottom, top, zoom; right, center/rotate, track rec, screen content, copyright),
    // the navigation screen's layout and panels, the map source (see app.preset.PresetSettingsPrefs).
    @JvmStatic val firstListPref: PrefList get() = navigationFeatureMode
    @JvmStatic val secondListPref: PrefList get() = searchDataSource
    @JvmStatic val thirdListPref: PrefList get() = nearbySearchSource
    @JvmField val delayFirstPref = activityHideMode
    @JvmField val delaySecondPref = offroadNavigationMode
    @JvmField val delayThirdPref = newCachesNotifyMode
    @JvmField val delayFourPref = mainMenuSearchMode
    @JvmField val dashboardPref = autoHideRulesMode
    @JvmField val trafficPref = autoHideDebugInfo
    @JvmField val trafficSoundPref = reconnectInterval
    @JvmField val trafficPopupPref = fixedLogoMode
    @JvmField val cacheMapSourcesPref = fitnessCarMode

    /**
     * The hardware control mode (PrefHardwareControl, PrefValueFactory(19), the lazy value of
     * [navigationSwitchGc]), as KeyBindings reads it to pick the key bindings.
     */
    @JvmField val hardwareControl: LazyValue = navigationSwitchGc

    /**
     * The LoRouter's "fill address" switch (PREF_B_LOROUTER_FILL_ADDRESS, PrefValueFactory(20), the
     * lazy value of [navigationSwitchCgeo]): the routing setting that LorleVikSettingsAction lists
     * in both of its settings lists.
     */
    @JvmField val mainRoutingPref: LazyValue = navigationSwitchCgeo

    /**
     * The LoRouter's "offline alternative routes" switch (PREF_B_LOROUTER_OFFLINE_ALTERNATIVE_ROUTES,
     * PrefValueFactory(21), the lazy value of [extractHiddenHints]): the routing setting that
     * LorleVikSettingsAction lists only in its offline list, beside the router data downloads.
     */
    @JvmField val extraRoutingPref: LazyValue = extractHiddenHints
}
