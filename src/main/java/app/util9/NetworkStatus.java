/*
 * Contract for asking whether the network is usable, plus one shared instance that always answers
 * yes.
 */
package app.util9;

public interface NetworkStatus {

    public abstract boolean isOnline();

    public static final AlwaysOnline alwaysConnected = new AlwaysOnline();

}
