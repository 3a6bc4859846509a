/*
 * Stateless odd-count test shared through one instance, also exposed as DEFAULT.
 */
package app.track3;

public final class Mod2BoundaryRule {

    public static final Mod2BoundaryRule INSTANCE = new Mod2BoundaryRule();
    public static final Mod2BoundaryRule DEFAULT = Mod2BoundaryRule.INSTANCE;

    @Override
    public final String toString() {
        return "Mod2 Boundary Node Rule";
    }

    // True for odd counts.
    public final boolean accepts(int i) {
        // Java's % keeps the sign, so negative odd values give −1 and are rejected.
        return (i % 2) == 1;
    }
}
