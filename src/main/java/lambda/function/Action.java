package lambda.function;

/**
 * A callback without arguments or result, run once the work it waits for is done (the GPS
 * providers' onSearchResult runs it after they have stopped their location updates).
 */
public interface Action {
    void invoke();
}
