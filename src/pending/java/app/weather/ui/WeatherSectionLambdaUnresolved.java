package app.weather.ui;

import runtime.ComposerUtils;
import app.startup.tasks.PageComponents;
import app.startup.tasks.PageOptions;
import app.controls.ToggleViews;

/**
 * Ids 3, 7 and 8 of {@link WeatherSectionLambda}: no site in the program builds them, and the
 * classes they name (app.controls.ToggleViews, app.startup.tasks.PageComponents and PageOptions,
 * r5.j_2) are declared nowhere. Moved here unchanged, with the constructor of id 8; this file
 * stays out of the build.
 */
final class WeatherSectionLambdaUnresolved {
    public final int $r8$classId;
    public final Object $this_DayList;
    public final Object $weatherData;
    public final boolean $displayInFullWidth;
    public final int $$changed;

    public WeatherSectionLambda(boolean flag, r5.j_2 first, PageOptions second, int changed) {
        this.$r8$classId = 8;
        this.$displayInFullWidth = flag;
        this.$this_DayList = first;
        this.$weatherData = second;
        this.$$changed = changed;
    }

    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        int changed = this.$$changed;
        boolean flag = this.$displayInFullWidth;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object second = this.$weatherData;
        Object first = this.$this_DayList;
        switch (i) {
            case 3: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ToggleViews.ToggleRow(modifier, flag, onChange, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            case 7: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                PageComponents.ActionRow(modifier, onClick, flag, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            // Id 8 and any unlisted id land here.
            default: {
                r5.j_2 state = (r5.j_2) first;
                PageOptions options = (PageOptions) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                PageComponents.OptionsSection(flag, state, options, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
        }
    }
}
