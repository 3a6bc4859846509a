package app.action;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

/**
 * Initial state factories picked by kind, passed as the init block of rememberSaveable.
 * Kinds 23 to 26 are the "edited" flags of the coordinate input fields (CoordinateInputKt):
 * a Boolean state that starts false and that the fields' TextInputHandler sets to true on every
 * typed change.
 */
public final class ItemClickAction implements Function0<Object> {
    public final int kind;

    public ItemClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 23:
            case 24:
            case 25:
            case 26:
                // Nothing typed yet.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            default:
                throw new IllegalStateException("unknown initializer kind " + this.kind);
        }
    }
}
