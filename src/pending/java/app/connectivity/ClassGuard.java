package app.connectivity;

public final class ClassGuard {
    public static final ClassGuard INSTANCE;

    static {
        ClassGuard instance = new ClassGuard();
        synchronized (StringUtils.class) {
            Class value = StringUtils.lookup(AppContext.class);
            if (value != null) {
                throw new ClassCastException();
            }
        }
        INSTANCE = instance;
    }
}
