/*
 * Two modes; MapOptionsBase.getRotationMode returns BY_PREFERENCE unless overridden.
 */
package app.map.action;

public enum GestureMode {
    BY_PREFERENCE,
    MOVEMENT_ONLY
}
