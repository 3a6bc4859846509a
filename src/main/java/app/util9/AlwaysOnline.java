/*
 * NetworkStatus that answers online on every call, whatever the device state.
 */
package app.util9;

public final class AlwaysOnline implements NetworkStatus {
    @Override
    public final boolean isOnline() {
        return true;
    }
}
