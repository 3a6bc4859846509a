package app.listeners2;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.context.AppContextHolder;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer picked by kind. Kind 21 looks up the device vibrator (null when the system
 * has none), for VibratorHelper's lazy vibrator service.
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
