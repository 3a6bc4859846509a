package app.events3;

/**
 * EventBus message that carries one measured value, e.g. the current air pressure in hPa that
 * PressureLoadTask reads for the altitude manager's calibration dialog.
 */
public final class DoubleHolder {
    public final double value;

    public DoubleHolder(double value) {
        this.value = value;
    }
}
