package app.bluetooth3;

/**
 * EventBus event: the Bluetooth connection state may have changed (posted after the user enabled Bluetooth), so device lists are searched again.
 */
public final class ConnectionEvent {
}
