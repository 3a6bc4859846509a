/*
 * Draws the sensor-state view when Compose calls it with a composer and an integer. The
 * constructor captures a route planner holder, a sensor info, a flag and a change mask. Only id 1
 * has a branch, which hands all of these to SensorScreens.showSensorState.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.sensors.SensorInfo;









import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorScreens;


public final class WeatherSectionLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke; 1 is the only value that renders, every other value throws.
     */
    public final int $r8$classId;
    public final Object $this_DayList;
    public final Object $weatherData;
    public final boolean $displayInFullWidth;
    /**
     * Change mask captured when this object is built; invoke passes it on instead of the Integer
     * argument.
     */
    public final int $$changed;

    public WeatherSectionLambda(int changed, int classId, Object first, Object second, boolean flag) {
        this.$r8$classId = classId;
        this.$this_DayList = first;
        this.$weatherData = second;
        this.$displayInFullWidth = flag;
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
            case 1: {
                RoutePlannerHolder holder = (RoutePlannerHolder) first;
                SensorInfo sensorInfo = (SensorInfo) second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed into the mask before ComposerUtils.updateChangedFlags sees it, so
                // a captured mask of 6 goes in as 7.
                SensorScreens.showSensorState(holder, sensorInfo, flag, composer, ComposerUtils.updateChangedFlags(changed | 1));
                return unit;
            }
            // Ids 3, 7 and 8 are built by no site; they stand in WeatherSectionLambdaUnresolved, out of the
            // build.
            // Ids 0, 2, 4, 5 and 6 are built by no site either; they stand in WeatherSectionLambdaUnbuiltCases.
            default:
                // Every id but 1 lands here, including 0, so building this object with any other
                // id fails on the first invoke.
                throw new IllegalStateException("WeatherSectionLambda: id " + i + " is not built");
        }
    }
}
