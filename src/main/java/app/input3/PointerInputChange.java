package app.input3;

import androidx.annotation.NonNull;

import app.geometry2.Offset;

import pointer.PointerId;

/**
 * Represents a pointer input event emitted by the Indirect pointer input system
 */
public final class PointerInputChange {

    //
    //  A unique id for this pointer
    //
    public final long id;

    //
    //  The time of the current event
    //
    public final long uptimeMillis;

    //
    //  The position of the pointer at the time of the event
    //
    public final long position;

    //
    //  Whether the pointer was pressed when the event was generated
    //
    public final boolean pressed;

    //
    //  The normalized pressure of the pointer input
    //
    public final float pressure;

    //
    //  The time of the previous event
    //
    public final long previousUptimeMillis;

    //
    //  The position of the pointer at the time of the previous event
    //
    public final long previousPosition;

    //
    //  Whether the pointer was pressed during the previous event
    //
    public final boolean previousPressed;

    //
    //  Whether the positional change of the pointer has been consumed
    //
    public boolean consumed;

    /**
     * Constructor.
     */
    public PointerInputChange(
        long id,
        long uptimeMillis,
        long position,
        boolean pressed,
        float pressure,
        long previousUptimeMillis,
        long previousPosition,
        boolean previousPressed
    ) {
        // consumed is left false; it is the only field that can change after construction.
        this.id = id;
        this.uptimeMillis = uptimeMillis;
        // Position is encoded in a single long and is decoded for display only through
        // Offset.format.
        this.position = position;
        this.pressed = pressed;
        // Pressure is stored as given, without range checks.
        this.pressure = pressure;
        this.previousUptimeMillis = previousUptimeMillis;
        this.previousPosition = previousPosition;
        this.previousPressed = previousPressed;
    }

    /**
     * Human-readable string representation
     */
    @NonNull
    @Override
    public final String toString() {
        // The id and both positions go through their formatters, so the output shows readable
        // values instead of raw longs.
        return "IndirectPointerInputChange(id=" + PointerId.format(id) + ", uptimeMillis=" + uptimeMillis + ", position=" + Offset.format(position) + ", pressed=" + pressed + ", pressure=" + pressure + ", previousUptimeMillis=" + previousUptimeMillis + ", previousPosition=" + Offset.format(previousPosition) + ", previousPressed=" + previousPressed + ", isConsumed=" + consumed + ")";
    }
}
