package app.ui8;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

/**
 * Compose's ColumnScopeInstance for Kotlin callers: {@link #instance} is the one
 * {@link ColumnScope} that column content (ItemSpacer, NoDivider) is drawn in. Compose declares
 * the object internal, so Kotlin code reaches it through this Java field.
 */
public final class ColumnScopes {

    public static final ColumnScope instance = ColumnScopeInstance.INSTANCE;

    private ColumnScopes() {
    }
}
