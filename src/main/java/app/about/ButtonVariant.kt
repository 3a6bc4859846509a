package app.about

/**
 * Tone of a value row on the device info screen: NORMAL keeps the label's default colour,
 * POSITIVE shows it in the theme's success colour and NEGATIVE in its error colour.
 */
enum class ButtonVariant {
    NORMAL,
    POSITIVE,
    NEGATIVE
}
