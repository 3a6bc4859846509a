/*
 * Line layouts that LcpColorTable switches between while parsing.
 */
package app.color.tables;

public enum ColorModel {
    RGB,
    ARGB,
    HEX
}
