/*
 * Holds one eagerly created WidgetSessionService that the whole package shares.
 */
package app.session;

public abstract class ServiceHolder {
    public static final r8.WidgetSessionService instance = new r8.WidgetSessionService();
}
