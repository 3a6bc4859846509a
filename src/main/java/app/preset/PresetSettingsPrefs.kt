package app.preset

import app.dispatch3.AbstractPreference
import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefList

// The preferences a preset can hold that stand in AppPrefs as LazyValues, typed, under the names
// the presets' settings list (PresetManager.buildSettingsItems) reads them by. The presets'
// handler list (PremiumActions kind 24) names the same preferences in the same order (as
// AppPrefs.delayFirstPref and the like); their types and settings sections single them out. The
// three typed panel lists (firstListPref, secondListPref, thirdListPref) are AppPrefs members.

private val rightPanelPref: Lazy<PrefList> = lazy { AppPrefs.activityHideMode.value as PrefList }

private val centerRotatePref: Lazy<PrefList> = lazy { AppPrefs.offroadNavigationMode.value as PrefList }

private val trackRecButtonPref: Lazy<PrefList> = lazy { AppPrefs.newCachesNotifyMode.value as PrefList }

private val screenContentPref: Lazy<PrefList> = lazy { AppPrefs.mainMenuSearchMode.value as PrefList }

private val copyrightPref: Lazy<PrefList> = lazy { AppPrefs.autoHideRulesMode.value as PrefList }

private val mapSourcePref: Lazy<AbstractPreference> = lazy { AppPrefs.fitnessCarMode.value as AbstractPreference }

private val navigationLayoutPref: Lazy<AbstractPreference> = lazy { AppPrefs.autoHideDebugInfo.value as AbstractPreference }

private val navigationStatsPanelPref: Lazy<AbstractPreference> = lazy { AppPrefs.reconnectInterval.value as AbstractPreference }

private val navigationStreetPanelPref: Lazy<AbstractPreference> = lazy { AppPrefs.fixedLogoMode.value as AbstractPreference }

/** Right (function) panel visibility (KEY_S_MAIN_MAP_HIDE_RIGHT). */
val AppPrefs.autoHidePrefV: Lazy<PrefList>
    get() = rightPanelPref

/** Center and rotate buttons visibility (KEY_S_MAIN_MAP_HIDE_CENTER_ROTATE). */
val AppPrefs.autoHidePrefU: Lazy<PrefList>
    get() = centerRotatePref

/** Track recording button visibility (KEY_S_MAIN_MAP_HIDE_TRACK_REC). */
val AppPrefs.autoHidePrefX: Lazy<PrefList>
    get() = trackRecButtonPref

/** Screen content visibility (KEY_S_MAIN_MAP_HIDE_SCREEN_CONTENT). */
val AppPrefs.autoHidePrefZ: Lazy<PrefList>
    get() = screenContentPref

/** Map copyright visibility (KEY_S_MAIN_MAP_COPYRIGHT_VISIBILITY). */
val AppPrefs.autoHidePrefS: Lazy<PrefList>
    get() = copyrightPref

/** The map source preference (PrefMapSource, PrefValueFactory kind 2). */
val AppPrefs.lazyPrefBigF: Lazy<AbstractPreference>
    get() = mapSourcePref

/** Primary navigation screen layout (KEY_L_NAVIGATION_UI_PRIMARY). */
val AppPrefs.lazyPrefBigH: Lazy<AbstractPreference>
    get() = navigationLayoutPref

/** Statistics panel on the navigation screen (KEY_B_NAVIGATION_UI_PANEL_STATS). */
val AppPrefs.lazyPrefBigI: Lazy<AbstractPreference>
    get() = navigationStatsPanelPref

/** Street panel on the navigation screen (KEY_B_NAVIGATION_UI_PANEL_STREET). */
val AppPrefs.lazyPrefBigJ: Lazy<AbstractPreference>
    get() = navigationStreetPanelPref
