package routeplanner

import app.prefs.RoutePlannerPrefHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.settings.values.PrefLineStyle

/**
 * The route planner's preferences under the names that [RoutePlannerViewModel] reads them by.
 * They are this version's route-planner preferences of [RoutePlannerPrefHolder]
 * (PrefValueFactory 26 and 28, DefaultPrefFactory 0 to 4), typed as the factories build them.
 */
object RoutePlannerSettings {

    /**
     * Whether the planner shows its first-use hint (PREF_B_ROUTE_PLANNER_ONBOARDING, on by
     * default); RoutePlannerActions turns it off once the user has seen it.
     */
    val showHintPref: PrefBoolean
        get() = RoutePlannerPrefHolder.onboarding.value as PrefBoolean

    /** Line style of the planned route on the map (KEY_LS_ROUTE_PLANNER). */
    val lineStylePref: PrefLineStyle
        get() = RoutePlannerPrefHolder.lineStyle.value as PrefLineStyle

    /**
     * State of the planner's bottom panel that the view model restores and stores on clear
     * (PREF_I_ROUTE_PLANNER_SCAFFOLD_PAGE).
     */
    val panelSizePref: PrefInteger
        get() = RoutePlannerPrefHolder.scaffoldPage.value as PrefInteger

    /** Whether the planner's bottom sheet is expanded (PREF_B_ROUTE_PLANNER_BOTTOM_SHEET_EXPANDED). */
    val panelExpandedPref: PrefBoolean
        get() = RoutePlannerPrefHolder.bottomSheetExpanded.value as PrefBoolean

    /**
     * Whether the plan is stored when the planner closes and restored when it opens again
     * (KEY_B_ROUTE_PLANNER_SAVE_RESTORE_PLAN).
     */
    val autoSavePref: PrefBoolean
        get() = RoutePlannerPrefHolder.saveRestorePlan.value as PrefBoolean

    /**
     * Whether segments drawn by hand (straight, compute type 100) keep their geometry when every
     * segment is computed again (KEY_B_ROUTE_PLANNER_PRESERVE_MANUAL_SEGMENTS).
     */
    val keepStraightSegmentsPref: PrefBoolean
        get() = RoutePlannerPrefHolder.preserveManualSegments.value as PrefBoolean
}
