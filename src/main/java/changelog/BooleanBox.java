/*
 * Initializer for a Compose mutable state holding a fixed boolean with structural equality;
 * UpdateDialog passes it to rememberSaveable as the initial expanded flag.
 */
package changelog;

import kotlin.jvm.functions.Function0;

public final class BooleanBox implements Function0 {
    public final boolean value;

    public BooleanBox(boolean z) {
        this.value = z;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(this.value, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }
}
