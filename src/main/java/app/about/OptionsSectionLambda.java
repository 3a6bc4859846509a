/*
 * A plain enum of three constants carrying no fields or methods.
 */
package app.about;

public enum OptionsSectionLambda {
    DEFAULT,
    POSITIVE,
    NEGATIVE;

    OptionsSectionLambda() {
    }
}
