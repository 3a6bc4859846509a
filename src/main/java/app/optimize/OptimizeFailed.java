package app.optimize;

public final class OptimizeFailed extends OptimizeState {
    /**
     * Stateless singleton: use INSTANCE instead of creating new objects.
     */
    public static final OptimizeFailed INSTANCE = new OptimizeFailed();
}
