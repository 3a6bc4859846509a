/*
 * Three signal levels, declared in order from none to low to high.
 */
package app.bluetooth3;

public enum SignalLevel {

    NO,
    LOW,
    HIGH
}
