/*
 * Two display states: showing original text or translated text.
 */
package app.capture;

public enum TranslationMode {
    SHOW_ORIGINAL,
    SHOW_TRANSLATED
}
