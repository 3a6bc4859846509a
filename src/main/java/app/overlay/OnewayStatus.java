/*
 * Three constants: one declined state and two allowed directions.
 */
package app.overlay;

public enum OnewayStatus {
    DECLINED,
    ALLOWED_FORWARD,
    ALLOWED_BACKWARD
}
