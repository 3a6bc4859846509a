/*
 * Four named states: closed, connecting, listening and tracking data.
 */
package app.bluetooth3;

public enum ConnectionState {

    CLOSED,
    CONNECTING,
    LISTEN,
    TRACKING_DATA
}
