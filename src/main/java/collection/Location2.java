/*
 * Mutable int position holder in which Integer.MIN_VALUE marks an invalid location; toString
 * appends the value to the default object text.
 */
package collection;

public final class Location2 {
    public int location;

    public Location2(int location) {
        this.location = location;
    }

    public final boolean isValid() {
        return this.location != Integer.MIN_VALUE;
    }

    @Override
    public final String toString() {
        return super.toString() + "{ location = " + this.location + " }";
    }
}
