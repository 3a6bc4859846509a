/*
 * Callback that receives status codes with messages and reports whether it is active.
 */
package app.action5;

public interface StatusListener {
    void onStatus(int code, String message);

    boolean isActive();
}
