package app.dispatch2;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link ValidationListener} that hears every result of the validation (the map load of
 * {@link MapUtils}: opened or not) as the end of the work, in {@link #onReturnToMap(ClickAction)}.
 * A list's point picker (app.locations.PointSelectListener) is one: it then sends its caller back
 * to the map.
 */
public interface AuthActivity2 extends ValidationListener {

    /** The validation ended with {@code event}. */
    void onReturnToMap(@NotNull ClickAction event);

    @Override
    default void onValidationChanged(@NotNull ClickAction result) {
        onReturnToMap(result);
    }
}
