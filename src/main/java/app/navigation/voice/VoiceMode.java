/*
 * Three mode constants; reordering them changes each ordinal() value.
 */
package app.navigation.voice;

public enum VoiceMode {
    BASIC,
    NAVIGATION,
    ELEVATION
}
