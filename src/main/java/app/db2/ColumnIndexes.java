/*
 * Looks up the position of each track-point column in a cursor once. Rows can then be read by
 * index without repeating name lookups for every row.
 */
package app.db2;

import android.database.Cursor;

/**
 * Helper class for cached column indexes
 */
public final class ColumnIndexes {

    public final int idIndex;
    public final int providerIndex;
    public final int longitudeIndex;
    public final int latitudeIndex;
    public final int timeIndex;
    public final int elevationIndex;
    public final int speedIndex;
    public final int bearingIndex;
    public final int accuracyIndex;
    public final int heartRateIndex;
    public final int cadenceIndex;
    public final int sensorSpeedIndex;
    public final int sensorPowerIndex;
    public final int sensorStridesIndex;
    public final int sensorTemperatureIndex;

    /**
     * The cursor's column set is fixed, so the indexes stay valid for every row of this cursor but
     * not for a cursor with other columns.
     */
    public ColumnIndexes(Cursor cursor) {
        idIndex = cursor.getColumnIndex("_id");
        providerIndex = cursor.getColumnIndex("provider");
        // Longitude and latitude are required, and getColumnIndexOrThrow throws
        // IllegalArgumentException when either column is missing.
        longitudeIndex = cursor.getColumnIndexOrThrow("longitude");
        latitudeIndex = cursor.getColumnIndexOrThrow("latitude");
        // The remaining columns are optional: getColumnIndex returns -1 for an absent column, so
        // readers must check for -1 before reading any of them.
        timeIndex = cursor.getColumnIndex("time");
        elevationIndex = cursor.getColumnIndex("elevation");
        speedIndex = cursor.getColumnIndex("speed");
        bearingIndex = cursor.getColumnIndex("bearing");
        accuracyIndex = cursor.getColumnIndex("accuracy");
        heartRateIndex = cursor.getColumnIndex("sensor_heart_rate");
        cadenceIndex = cursor.getColumnIndex("sensor_cadence");
        sensorSpeedIndex = cursor.getColumnIndex("sensor_speed");
        sensorPowerIndex = cursor.getColumnIndex("sensor_power");
        sensorStridesIndex = cursor.getColumnIndex("sensor_strides");
        sensorTemperatureIndex = cursor.getColumnIndex("sensor_temperature");
    }
}
