/*
 * Provides Compose content that, when invoked with a Composer and an Integer, renders one sensor
 * section. It passes the held RoutePlannerHolder and SensorInfo to a SensorComposables function
 * chosen by switch_number: 0 gives sensorActions, 1 gives sensorDetails, and every other value
 * gives trackingDataList. Every branch returns Unit.
 */
package app.sensors.ui;

import com.dradenia.android.sensors.SensorInfo;

import app.geocaching.RoutePlannerHolder;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class SensorItemContent implements Function2 {

    public final int switch_number;
    public final RoutePlannerHolder recompositions_int;
    public final SensorInfo isOutsideTheChart;
    public final int purpose;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int switch_number = this.switch_number;
        Unit unit = Unit.INSTANCE;
        int purpose = this.purpose;
        SensorInfo sensor = this.isOutsideTheChart;
        RoutePlannerHolder holder = this.recompositions_int;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (switch_number) {
            case 0:
                // purpose | 1 sets the lowest bit before updateChangedFlags, so purpose 6 becomes
                // 7 and purpose 7 stays 7; the callee receives the result as its changed flags.
                SensorComposables.sensorActions(holder, sensor, composer, ComposerUtils.updateChangedFlags(purpose | 1));
                return unit;
            case 1:
                SensorComposables.sensorDetails(holder, sensor, composer, ComposerUtils.updateChangedFlags(purpose | 1));
                return unit;
            case 2:
                SensorComposables.trackingDataList(holder, sensor, composer, ComposerUtils.updateChangedFlags(purpose | 1));
                return unit;
            case 3:
                SensorComposables.trackingDataList(holder, sensor, composer, ComposerUtils.updateChangedFlags(purpose | 1));
                return unit;
            default:
                SensorComposables.trackingDataList(holder, sensor, composer, ComposerUtils.updateChangedFlags(purpose | 1));
                return unit;
        }
    }

    public SensorItemContent(RoutePlannerHolder oldDrawAllItems, SensorInfo isOutsideTheChart, int purpose, int i3) {
        // i3 selects the branch in invoke and is never changed afterwards.
        this.switch_number = i3;
        this.recompositions_int = oldDrawAllItems;
        this.isOutsideTheChart = isOutsideTheChart;
        this.purpose = purpose;
    }
}
