/*
 * Immutable radar-threat record of a number, a distance and a speed. Two records are equal only
 * when all three ints match. The constructor takes number before distance, so callers must keep
 * that order. hashCode mixes the three values through HashUtils, and toString prints them in
 * number, distance, speed order; MeasureSensor shows how many such threats a reading holds.
 */
package app.bluetooth3;

import pointer.PointerUtils;

import v1.HashUtils;

public final /* data */ class RadarThreat {
    public final int distance;
    public final int number;
    public final int speed;

    public RadarThreat(int number, int distance, int speed) {
        this.number = number;
        this.distance = distance;
        this.speed = speed;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RadarThreat)) {
            return false;
        }
        RadarThreat radarThreat = (RadarThreat) o;
        if (this.number != radarThreat.number) {
            return false;
        }
        if (this.distance != radarThreat.distance) {
            return false;
        }
        return this.speed == radarThreat.speed;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.speed) + HashUtils.combine(this.distance, Integer.hashCode(this.number) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder s = PointerUtils.builderWithTwoInts(this.number, this.distance, "RadarThreat(number=", ", distance=", ", speed=");
        return HashUtils.appendAndClose(this.speed, ")", s);
    }
}
