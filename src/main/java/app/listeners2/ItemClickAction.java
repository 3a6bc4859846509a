package app.listeners2;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.compose.runtime.SnapshotStateKt;

import app.context.AppContextHolder;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer picked by kind. Kind 21 looks up the device vibrator (null when the system
 * has none), for VibratorHelper's lazy vibrator service. Kinds 23 to 26 are the "edited" flags of
 * the coordinate input fields (CoordinateInputKt's rememberSaveable init blocks): a Boolean state
 * that starts false and that the fields' TextInputHandler sets to true on every typed change.
 */
public final class ItemClickAction implements Function0<Object> {
    public final int kind;

    public ItemClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 21:
                return defaultVibrator(AppContextHolder.getApp());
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

    private static Vibrator defaultVibrator(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            return manager != null ? manager.getDefaultVibrator() : null;
        }
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
