/*
 * Enum of two states, LOADING and FORM, with no fields or methods.
 */
package app.fragment2;

public enum FormState {
    LOADING,
    FORM
}
