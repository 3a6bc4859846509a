/*
 * Five shared SizeUnit constants, SMALL through XXLARGE, each built by passing 12 to the
 * DeviceUtils constructor.
 */
package units;

import app.dispatch5.DeviceUtils;

public final class SizeUnit extends DeviceUtils {

    public static final SizeUnit SMALL = new SizeUnit(12);

    public static final SizeUnit MEDIUM = new SizeUnit(12);

    public static final SizeUnit LARGE = new SizeUnit(12);

    public static final SizeUnit XLARGE = new SizeUnit(12);

    public static final SizeUnit XXLARGE = new SizeUnit(12);

    public SizeUnit(int i) {
        super(i);
    }
}
