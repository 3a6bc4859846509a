/*
 * Shared constants: the counter UseCaseCamera increments to number its instances, and an optional
 * option priority.
 */
package app.camera;

import app.atomic.AtomicCounter;
import androidx.camera.core.impl.Config.OptionPriority;

public abstract class CaptureDefaults {
    public static final AtomicCounter ID_COUNTER = new AtomicCounter();
    public static final OptionPriority OPTION_PRIORITY = OptionPriority.OPTIONAL;
}
