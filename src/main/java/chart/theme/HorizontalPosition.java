/*
 * Three horizontal alignment choices: Start, Center and End.
 */
package chart.theme;

public enum HorizontalPosition {
    Start,
    Center,
    End,
    ;
}
