package boxlayout;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

/**
 * Compose's own {@link BoxScope} (the receiver Box hands its content), for Kotlin code that lays out
 * a box's children by hand. Kotlin can't name BoxScopeInstance, which is internal to
 * foundation-layout, and BoxScope's align is a member extension; this Java bridge reaches the
 * library's instance and offers align in plain call form.
 */
public final class BoxScopeImpl {
    public static final BoxScopeImpl INSTANCE = new BoxScopeImpl();

    private final BoxScope scope = BoxScopeInstance.INSTANCE;

    private BoxScopeImpl() {
    }

    /** {@code modifier.align(alignment)} inside a Box: places the child by the given alignment. */
    public Modifier align(Modifier modifier, Alignment alignment) {
        return scope.align(modifier, alignment);
    }
}
