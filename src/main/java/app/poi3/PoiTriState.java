/*
 * Three-valued state: positive, negative or undefined, in that ordinal order.
 */
package app.poi3;

public enum PoiTriState {

    POSITIVE, NEGATIVE, UNDEFINED
}
