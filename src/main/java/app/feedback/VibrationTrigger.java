/*
 * Enum holding one constant, LONG_PRESS.
 */
package app.feedback;

public enum VibrationTrigger {
    LONG_PRESS
}
