/*
 * Holds two final strings, both set once by the constructor.
 */
package app.maps.model;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String s, String s1, String s2) {
        first = s1;
        second = s2;
    }
}
