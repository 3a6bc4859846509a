/*
 * Static catalog of the trainable dashboard values. Each entry is a TrainingListItemBuilder that
 * pairs a DashboardItems variable with its own SwitchLambda, using indexes 0 through 21 once each.
 * The static initializer builds the remaining builders and then indexes all twenty-two by variable
 * id in a LinkedHashMap. The map iterates in listing order, not index order. findByKey parses a
 * string key as an integer and looks it up there, so the keys are decimal variable ids.
 */
package app.screen;

import app.locus.core.CapacityUtils;
import app.locus.core.AppHelpers;

import java.util.LinkedHashMap;

import kotlin.text.StringsKt;
import app.dashboard3.DashboardItems;

import kotlin.jvm.functions.Function3;

public abstract class TrainingType {
    /**
     * These two field initializers run in textual order before the static block, so both builders
     * already exist when the list below is assembled.
     */
    public static final TrainingListItemBuilder CADENCE_AVERAGE_INTERVAL = new TrainingListItemBuilder(DashboardItems.cadenceAverageInterval, new SwitchLambda(0));
    public static final TrainingListItemBuilder HUMIDITY = new TrainingListItemBuilder(DashboardItems.humidity, new SwitchLambda(1));
    public static final TrainingListItemBuilder ELEVATION_UPHILL_INTERVAL;
    public static final TrainingListItemBuilder PACE_INTERVAL;
    public static final TrainingListItemBuilder ENERGY_BURNED;
    public static final TrainingListItemBuilder HEART_RATE_AVERAGE_INTERVAL;
    public static final TrainingListItemBuilder PACE_AVERAGE;
    public static final TrainingListItemBuilder SPEED_AVERAGE_INTERVAL;
    public static final TrainingListItemBuilder AVERAGE_SPEED;
    public static final TrainingListItemBuilder TIME_INTERVAL;
    public static final TrainingListItemBuilder TRACK_TIME;
    public static final TrainingListItemBuilder ALTITUDE;
    public static final TrainingListItemBuilder CADENCE_AVERAGE;
    public static final TrainingListItemBuilder BATTERY_LEVEL;
    public static final TrainingListItemBuilder HEART_RATE;
    public static final TrainingListItemBuilder BICYCLE_TEMPERATURE;
    public static final TrainingListItemBuilder CURRENT_TIME;
    public static final TrainingListItemBuilder DISTANCE_INTERVAL;
    public static final TrainingListItemBuilder DISTANCE;
    public static final TrainingListItemBuilder ELEVATION_DOWNHILL;
    public static final TrainingListItemBuilder ELEVATION_DOWNHILL_INTERVAL;
    public static final TrainingListItemBuilder ELEVATION_UPHILL;
    public static final LinkedHashMap itemsById;

    static {
        // Each builder gets a distinct SwitchLambda; HUMIDITY and CADENCE_AVERAGE_INTERVAL already
        // hold indexes 1 and 0.
        Function3 cadenceAverageProvider = new SwitchLambda(2);
        CADENCE_AVERAGE = new TrainingListItemBuilder(DashboardItems.cadenceAverage, cadenceAverageProvider);
        Function3 bicycleTemperatureProvider = new SwitchLambda(3);
        BICYCLE_TEMPERATURE = new TrainingListItemBuilder(DashboardItems.bicycleTemperature, bicycleTemperatureProvider);
        SwitchLambda currentTimeProvider = new SwitchLambda(4);
        CURRENT_TIME = new TrainingListItemBuilder(DashboardItems.currentTime, currentTimeProvider);
        SwitchLambda distanceIntervalProvider = new SwitchLambda(5);
        DISTANCE_INTERVAL = new TrainingListItemBuilder(DashboardItems.distanceInterval, distanceIntervalProvider);
        SwitchLambda distanceProvider = new SwitchLambda(6);
        DISTANCE = new TrainingListItemBuilder(DashboardItems.distance, distanceProvider);
        SwitchLambda elevationDownhillProvider = new SwitchLambda(7);
        ELEVATION_DOWNHILL = new TrainingListItemBuilder(DashboardItems.elevationDownhill, elevationDownhillProvider);
        SwitchLambda elevationDownhillIntervalProvider = new SwitchLambda(8);
        ELEVATION_DOWNHILL_INTERVAL = new TrainingListItemBuilder(DashboardItems.elevationDownhillInterval, elevationDownhillIntervalProvider);
        SwitchLambda elevationUphillProvider = new SwitchLambda(9);
        ELEVATION_UPHILL = new TrainingListItemBuilder(DashboardItems.elevationUphill, elevationUphillProvider);
        SwitchLambda elevationUphillIntervalProvider = new SwitchLambda(10);
        ELEVATION_UPHILL_INTERVAL = new TrainingListItemBuilder(DashboardItems.elevationUphillInterval, elevationUphillIntervalProvider);
        SwitchLambda paceIntervalProvider = new SwitchLambda(11);
        PACE_INTERVAL = new TrainingListItemBuilder(DashboardItems.paceInterval, paceIntervalProvider);
        SwitchLambda energyBurnedProvider = new SwitchLambda(12);
        ENERGY_BURNED = new TrainingListItemBuilder(DashboardItems.energyBurned, energyBurnedProvider);
        SwitchLambda heartRateAverageIntervalProvider = new SwitchLambda(13);
        HEART_RATE_AVERAGE_INTERVAL = new TrainingListItemBuilder(DashboardItems.heartRateAverageInterval, heartRateAverageIntervalProvider);
        PACE_AVERAGE = new TrainingListItemBuilder(DashboardItems.paceAverage, new SwitchLambda(14));
        SPEED_AVERAGE_INTERVAL = new TrainingListItemBuilder(DashboardItems.speedAverageInterval, new SwitchLambda(15));
        AVERAGE_SPEED = new TrainingListItemBuilder(DashboardItems.averageSpeed, new SwitchLambda(16));
        TIME_INTERVAL = new TrainingListItemBuilder(DashboardItems.timeInterval, new SwitchLambda(17));
        TRACK_TIME = new TrainingListItemBuilder(DashboardItems.trackTime, new SwitchLambda(18));
        ALTITUDE = new TrainingListItemBuilder(DashboardItems.altitude, new SwitchLambda(19));
        BATTERY_LEVEL = new TrainingListItemBuilder(DashboardItems.batteryLevel, new SwitchLambda(20));
        HEART_RATE = new TrainingListItemBuilder(DashboardItems.heartRate, new SwitchLambda(21));
        // This listing order, not the SwitchLambda index order, fixes the map's iteration order;
        // for example, HUMIDITY (index 1) comes twentieth.
        Iterable items = AppHelpers.listOf(new TrainingListItemBuilder[]{
                CADENCE_AVERAGE_INTERVAL, CADENCE_AVERAGE, DISTANCE_INTERVAL, DISTANCE, ELEVATION_DOWNHILL,
                ELEVATION_DOWNHILL_INTERVAL, ELEVATION_UPHILL, ELEVATION_UPHILL_INTERVAL, ENERGY_BURNED,
                HEART_RATE_AVERAGE_INTERVAL, PACE_INTERVAL, PACE_AVERAGE, SPEED_AVERAGE_INTERVAL, AVERAGE_SPEED,
                TIME_INTERVAL, TRACK_TIME, ALTITUDE, BATTERY_LEVEL, HEART_RATE, HUMIDITY, BICYCLE_TEMPERATURE,
                CURRENT_TIME});
        // sizeOrDefault supplies the element count, 22 here, with 10 as its default; mapCapacity
        // turns the count into a map capacity, and anything below 16 is raised to 16.
        int capacity = CapacityUtils.mapCapacity(AppHelpers.sizeOrDefault(items, 10));
        int initialCapacity = capacity;
        if (capacity < 16) {
            initialCapacity = 16;
        }

        LinkedHashMap map = new LinkedHashMap(initialCapacity);
        for (Object item : items) {
            // The key is the boxed variable id; a duplicate id would replace the earlier value but
            // keep that entry's original position.
            map.put(((TrainingListItemBuilder) item).trainingEvent.id, item);
        }
        itemsById = map;
    }

    /**
     * A null key throws at getClass(); a key that is not a decimal integer, such as "abc", or an
     * id with no builder returns null, while "12" looks up id 12.
     */
    public static TrainingListItemBuilder findByKey(String key) {
        key.getClass();
        Integer i = StringsKt.toIntOrNull(key);
        return i != null ? (TrainingListItemBuilder) TrainingType.itemsById.get(i) : null;
    }
}
