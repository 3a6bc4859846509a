// Library copy (activity-compose LocalOnBackPressedDispatcherOwner), lines unchanged; out of the build.
package app.backhandler;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class DefaultProviders {
    /**
     * This uses the kind 0 supplier, so the value is null until something is provided.
     */
    public static final ProvidableCompositionLocal localBackPressedDispatcherOwner = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), new SupplierSwitch(0));
}
