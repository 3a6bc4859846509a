/*
 * Two shared constants, PLAIN and TAGGED, both built with the argument 12.
 */
package units;

import app.dispatch5.DeviceUtils;

public final class VariantUnit extends DeviceUtils {

    public static final VariantUnit PLAIN = new VariantUnit(12);

    public static final VariantUnit TAGGED = new VariantUnit(12);

    public VariantUnit(int i) {
        super(i);
    }
}
