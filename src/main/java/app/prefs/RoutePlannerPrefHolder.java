/*
 * Holds the route planner's preferences as static LazyValue fields, each wrapping a factory index:
 * PrefValueFactory 25 to 29 and DefaultPrefFactory 0 to 4.
 */
package app.prefs;

import app.values.LazyValue;

public abstract class RoutePlannerPrefHolder {

    public static final LazyValue editNavPoints = new LazyValue(new PrefValueFactory(25));

    public static final LazyValue lineStyle = new LazyValue(new PrefValueFactory(26));

    public static final LazyValue plusButtonLongClick = new LazyValue(new PrefValueFactory(27));

    public static final LazyValue preserveManualSegments = new LazyValue(new PrefValueFactory(28));

    /**
     * Index 29 has no case of its own and is served by PrefValueFactory's default branch.
     */
    public static final LazyValue quickProfileParameters = new LazyValue(new PrefValueFactory(29));

    public static final LazyValue saveRestorePlan = new LazyValue(new DefaultPrefFactory(0));

    public static final LazyValue zoomButtonsVisible = new LazyValue(new DefaultPrefFactory(1));

    public static final LazyValue onboarding = new LazyValue(new DefaultPrefFactory(2));

    public static final LazyValue scaffoldPage = new LazyValue(new DefaultPrefFactory(3));

    public static final LazyValue bottomSheetExpanded = new LazyValue(new DefaultPrefFactory(4));
}
