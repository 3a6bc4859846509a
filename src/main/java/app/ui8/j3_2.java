package app.ui8;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

/**
 * Compose's ColumnScopeInstance under the name its Kotlin callers use: {@link #a} is the one
 * {@link ColumnScope} that column content (ItemSpacer, NoDivider) is drawn in. Compose declares
 * the object internal, so Kotlin code reaches it through this Java field.
 */
public final class j3_2 {

    public static final ColumnScope a = ColumnScopeInstance.INSTANCE;

    private j3_2() {
    }
}
