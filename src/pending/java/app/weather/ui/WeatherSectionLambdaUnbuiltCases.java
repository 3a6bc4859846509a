package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import locus.api.objects.geoData.Point;

import app.ui6.ComponentsKt;

import app.ui.actions.PointDetailsUi;

import app.ui.helpers.AppUtils;

import app.resource.ResourceLoading;

/**
 * Ids 0, 2, 4, 5 and 6 of {@link WeatherSectionLambda}, with their constructors: no site in the
 * program builds them (SensorScreens builds id 1 only), and AppUtils.Section, ComponentsKt.ResourceState
 * and ItemsList and PointDetailsUi.PointContent are declared nowhere. Moved here unchanged; this file
 * stays out of the build.
 */
final class WeatherSectionLambdaUnbuiltCases {
    public final int $r8$classId;
    public final Object $this_DayList;
    public final Object $weatherData;
    public final boolean $displayInFullWidth;
    public final int $$changed;

    /**
     * Id 6 stores the point as first and the name as second. Here changed is a value forwarded to
     * PointContent, not a set of flags.
     */
    public WeatherSectionLambda(int changed, String name, Point point, boolean flag) {
        this.$r8$classId = 6;
        this.$this_DayList = point;
        this.$weatherData = name;
        this.$$changed = changed;
        this.$displayInFullWidth = flag;
    }

    public WeatherSectionLambda(Object first, boolean flag, kotlin.Function second, int changed, int classId) {
        this.$r8$classId = classId;
        this.$this_DayList = first;
        this.$displayInFullWidth = flag;
        this.$weatherData = second;
        this.$$changed = changed;
    }

    /**
     * Id 2. The fourth argument is ignored.
     */
    public WeatherSectionLambda(boolean flag, androidx.compose.ui.Modifier first, androidx.compose.runtime.internal.ComposableLambda second, int unused, int changed) {
        this.$r8$classId = 2;
        this.$displayInFullWidth = flag;
        this.$this_DayList = first;
        this.$weatherData = second;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        int changed = this.$$changed;
        boolean flag = this.$displayInFullWidth;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object second = this.$weatherData;
        Object first = this.$this_DayList;
        switch (i) {
            case 0: {
                WeatherFragment weatherFragment = (WeatherFragment) first;
                Event event = (Event) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // This re-invokes the function with the stored flags, with bit 1 forced on through
                // G. obj2 is only null-checked. Cases 1, 3, 4, 5, 7 and the default do the same.
                weatherFragment.DetailsSection(event, flag, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            case 2: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Unlike the other cases, the flags are the fixed 385 passed through G, and the
                // stored changed value goes as the last argument.
                int updatedChanged = ComposerUtils.updateChangedFlags(385);
                AppUtils.Section(this.$displayInFullWidth, modifier, content, composer, updatedChanged, this.$$changed);
                return unit;
            }
            case 4: {
                ResourceLoading loading = (ResourceLoading) first;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.ResourceState(loading, modifier, flag, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            case 5: {
                List list = (List) first;
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.ItemsList(list, flag, onClick, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            case 6: {
                Point point = (Point) first;
                String name = (String) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = (Integer) obj2;
                // Case 6 receives live flags in obj2. If the low two bits equal 2, R may skip the
                // body and U() runs. Values 0, 1 and 3 always pass true.
                boolean shouldCompose = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                    PointDetailsUi.INSTANCE.PointContent(point, name, this.$$changed, this.$displayInFullWidth, composerImpl, 24576);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
