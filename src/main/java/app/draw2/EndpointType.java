/*
 * Three endpoint choices: start, end, or the nearest one.
 */
package app.draw2;

public enum EndpointType {
    START, END, NEAREST
}
