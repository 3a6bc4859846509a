package app.session;

public abstract class ServiceHolder {
    /**
     * One shared instance, created once when the class is loaded.
     */
    public static final r8.m instance = new r8.m();
}
