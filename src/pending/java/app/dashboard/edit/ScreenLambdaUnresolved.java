package app.dashboard.edit;

import app.ui8.SettingsHolder;
import app.calendar.SettingsRenderer;
import ntrip.ui.MountPointSelectionFragment;
import app.capture.CaptureSource;
import w5.SettingsData;

/**
 * Kinds 0, 3, 10, 16 and 25 of {@link ScreenLambda}, with the kind-3 constructor: no site in the
 * program builds them (the program builds 4, 6 and 8). They restart composables whose classes
 * are declared nowhere (w5.SettingsData with app.calendar.SettingsRenderer and
 * app.ui8.SettingsHolder, ntrip.ui.MountPointSelectionFragment, app.capture.CaptureSource) or a
 * member that isn't there (app.util10.AppHelpers.ObserveLifecycleState; kind 0's app.util10.AppUtils). Moved here unchanged;
 * this file stays out of the build.
 */
final class ScreenLambdaUnresolved {


    public ScreenLambda(SettingsData settingsData, ComposableLambda composableLambda, SettingsHolder settingsHolder, ComposableLambda composableLambda2, int flags) {
        this.kind = 3;
        this.first = settingsData;
        this.second = composableLambda;
        this.third = settingsHolder;
        this.fourth = composableLambda2;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            // Kinds 17, 21, 26 and 27: no site builds them either (the program builds 4, 6, 8 and
            // FilterSections' own kinds); they restart WikipediaComposables.Screen,
            // SearchUi.SearchResultsContent and DevToolsFragment.renderSectionList / renderSection,
            // which this version's classes do not have. Moved here unchanged.
            case 17:
                WikipediaComposables wikipediaComposables = (WikipediaComposables) first;
                Function0 function08 = (Function0) second;
                WikipediaViewModel wikipediaViewModel = (WikipediaViewModel) third;
                Function1 function16 = (Function1) fourth;
                Composer composer18 = (Composer) p1;
                ((Integer) p2).getClass();
                wikipediaComposables.Screen(function08, function16, wikipediaViewModel, composer18, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 21:
                SearchUi searchUi = (SearchUi) first;
                SearchViewModel searchViewModel = (SearchViewModel) second;
                LazyListState itemState5 = (LazyListState) third;
                PaddingValues composeSettingsScope6 = (PaddingValues) fourth;
                Composer composer22 = (Composer) p1;
                ((Integer) p2).getClass();
                searchUi.SearchResultsContent(searchViewModel, itemState5, composeSettingsScope6, composer22, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 26:
                DevToolsFragment devToolsFragment = (DevToolsFragment) first;
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) second;
                List list6 = (List) third;
                Function0 function012 = (Function0) fourth;
                Composer composer27 = (Composer) p1;
                ((Integer) p2).getClass();
                devToolsFragment.renderSectionList(baseDrawerActivity, list6, function012, composer27, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 27:
                DevToolsFragment devToolsFragment2 = (DevToolsFragment) first;
                BaseDrawerActivity baseDrawerActivity2 = (BaseDrawerActivity) second;
                DebugToolsScreen debugToolsScreen = (DebugToolsScreen) third;
                Function0 function013 = (Function0) fourth;
                Composer composer28 = (Composer) p1;
                ((Integer) p2).getClass();
                devToolsFragment2.renderSection(baseDrawerActivity2, debugToolsScreen, function013, composer28, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 0:
                VariableDef variableDef = (VariableDef) first;
                app.util10.AppUtils appUtils = (app.util10.AppUtils) second;
                Modifier modifier2 = (Modifier) third;
                Function1 function1 = (Function1) fourth;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Bit 0 is set before updateChangedFlags, so stored flags of 6 go in as 7. Most
                // branches below follow this pattern.
                AppHelpers.TrackRowContent(variableDef, appUtils, modifier2, function1, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 3:
                SettingsData settingsData = (SettingsData) first;
                ComposableLambda composableLambda = (ComposableLambda) second;
                SettingsHolder settingsHolder = (SettingsHolder) third;
                ComposableLambda composableLambda2 = (ComposableLambda) fourth;
                Composer composer4 = (Composer) p1;
                ((Integer) p2).getClass();
                SettingsRenderer.renderSettings(settingsData, composableLambda, settingsHolder, composableLambda2, composer4, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 10:
                MountPointSelectionFragment mountPointSelectionFragment = (MountPointSelectionFragment) first;
                LazyListState itemState3 = (LazyListState) second;
                PaddingValues composeSettingsScope4 = (PaddingValues) third;
                List list4 = (List) fourth;
                Composer composer11 = (Composer) p1;
                ((Integer) p2).getClass();
                mountPointSelectionFragment.renderMountPointList(itemState3, composeSettingsScope4, list4, composer11, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 16:
                CaptureSource captureSource = (CaptureSource) first;
                AnnotatedText annotatedText2 = (AnnotatedText) second;
                Function0 function06 = (Function0) third;
                Function0 function07 = (Function0) fourth;
                Composer composer17 = (Composer) p1;
                ((Integer) p2).getClass();
                app.util13.AppUtils.permissionItem(captureSource, annotatedText2, function06, function07, composer17, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 25:
                Boolean bool = (Boolean) first;
                LifecycleOwner lifecycleObject = (LifecycleOwner) third;
                Function1 function17 = (Function1) fourth;
                Composer composer26 = (Composer) p1;
                ((Integer) p2).getClass();
                // second is forwarded without a cast, so this kind puts no type requirement on it.
                app.util10.AppHelpers.ObserveLifecycleState(bool, second, lifecycleObject, function17, composer26, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
        }
        return unit;
    }
}
