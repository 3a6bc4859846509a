/*
 * Holds one unique object that marks a map slot as holding no value, distinct from null.
 */
package app.json.binding;

public abstract class MapSentinels {
    public static final Object UNSET = new Object();
}
