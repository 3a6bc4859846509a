/*
 * Keeps a fixed default GpxVersion and a size value, built once in the static initializer, that
 * getSize returns as an int.
 */
package app.prefs2;

import app.draw2.DependencyFactory;
import app.values.LazyValue;

public abstract class AppConstants {
    public static final GpxVersion defaultStyle = GpxVersion.V11;
    public static final LazyValue sizeValue;

    static {
        DependencyFactory factory = new DependencyFactory(5);
        sizeValue = new LazyValue(factory);
    }

    public static int getSize() {
        return ((Number) sizeValue.getValue()).intValue();
    }

}
