package altitude;

import kotlin.jvm.functions.Function1;

/**
 * Validator of the altitude values typed on the altitude manager screen, handed to
 * FormatUtils.getValidatedDouble: kind 0 checks the manual AMSL correction, kind 1 the altitude
 * entered to calibrate the pressure sensor.
 *
 * Altitudes have no allowed range: every converted value is accepted here, as the altitude
 * validators of the line-style editor do. A text that is no number reaches the validator as NaN
 * and comes back as NaN, which the caller then treats as invalid on its own (without a field
 * error).
 */
public final class AltitudeValueConverter implements Function1<Double, Boolean> {
    public final int kind;

    public AltitudeValueConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Double value) {
        switch (kind) {
            case 0:
                // manual AMSL correction: any offset, negative ones included
                return Boolean.TRUE;
            default:
                // altitude used to compute the sea-level pressure: any altitude
                return Boolean.TRUE;
        }
    }
}
