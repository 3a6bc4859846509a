/*
 * Four shared DensityUnit constants, each built by passing the same argument, 12, to the
 * DeviceUtils constructor.
 */
package units;

import app.dispatch5.DeviceUtils;

public final class DensityUnit extends DeviceUtils {

    public static final DensityUnit LOW = new DensityUnit(12);

    public static final DensityUnit MEDIUM_DENSITY = new DensityUnit(12);

    public static final DensityUnit HIGH = new DensityUnit(12);

    public static final DensityUnit EXTRA_HIGH = new DensityUnit(12);

    public DensityUnit(int i) {
        super(i);
    }
}
