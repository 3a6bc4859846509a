/*
 * Supplies the shared constant ScreenRegistry.INSTANCE as defaultValue, implicitly public static
 * final, to every implementer such as NamedSize.
 */
package layout.measure;

public interface NamedSizeDefaults {
    ScreenRegistry defaultValue = ScreenRegistry.INSTANCE;
}
