/*
 * Abstract DeviceUtils base whose only constructor passes 0 to the superclass.
 */
package units;

import app.dispatch5.DeviceUtils;

public abstract class FixedSizeBase extends DeviceUtils {

    protected FixedSizeBase() {
        super(0);
    }
}
