/*
 * Three constants: NONE, ALL_JSON_OBJECTS and POLYMORPHIC, in that order.
 */
package json4;

public enum TypeInclusion {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC
}
