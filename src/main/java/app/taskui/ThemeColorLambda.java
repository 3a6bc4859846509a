/*
 * Returns a themed color to composable code. Each call opens a replace group on the passed
 * ComposerImpl and reads the ColorScheme currently provided for ThemeSelector.primaryStyle. It
 * then hands that scheme's onBackgroundView to ColorGroups.endGroupWithColor and returns that
 * call's result. The shared variants are used by the task badge code: the second for pause, the
 * third for exclamation and the fourth for check.
 */
package app.taskui;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda returning a theme color for task UI components.
 * <p>
 * Every instance reads the same color from the color scheme, each under its own group key.
 */
public final class ThemeColorLambda implements Function2 {

    /**
     * The shared instances hold nothing but their index, so one object can serve every
     * composition, and a new instance with the same index behaves exactly like the constant.
     */
    public static final ThemeColorLambda FIRST_VARIANT = new ThemeColorLambda(0);

    public static final ThemeColorLambda SECOND_VARIANT = new ThemeColorLambda(1);

    public static final ThemeColorLambda THIRD_VARIANT = new ThemeColorLambda(2);

    public static final ThemeColorLambda FOURTH_VARIANT = new ThemeColorLambda(3);

    /**
     * Selects the group key in invoke. Indices 0, 1 and 2 each have a key of their own, and any
     * other value, negatives included, takes the default key.
     */
    public final int index;

    public ThemeColorLambda(int index) {
        this.index = index;
    }

    /**
     * p0 must be a ComposerImpl and p1 a Number, or the casts throw ClassCastException. The group
     * opened by startReplaceGroup is left for endGroupWithColor to close, so these two calls must
     * stay paired in every branch.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // The branches differ only in the integer passed to startReplaceGroup. Any index above 2 takes the
        // default branch, so it behaves like 3.
        switch (index) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1183753070);
                // consume takes whatever ColorScheme an enclosing provider has set for
                // primaryStyle, so the returned color follows that scheme.
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackgroundView);
            }
            case 1: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(332523467);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackgroundView);
            }
            case 2: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-2082917206);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackgroundView);
            }
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-203390583);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackgroundView);
            }
        }
    }
}
