/*
 * Singleton that the function classes return when they have no result; it prints as kotlin.Unit.
 */
package app.values;

public final class Unit2 {
    public static final Unit2 INSTANCE = new Unit2();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
