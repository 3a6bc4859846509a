/*
 * Compose content callback that captures its arguments at construction and forwards them to
 * DebugComposables.DrawMagnetometerPanel on each call.
 */
package app.camera.debug;

import app.support3.DebugComposables;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OverlayContentLambda implements Function2 {

    public final EmailCredentials credentials;

    public final ArCameraDebugInfo info;
    public final float primary;

    public final float secondary;
    public final Function1 callback;

    public OverlayContentLambda(ArCameraDebugInfo cameraDebugInfo, EmailCredentials emailCredentials, float primary, float secondary, Function1 callback, int changed) {
        this.info = cameraDebugInfo;
        this.credentials = emailCredentials;
        this.primary = primary;
        this.secondary = secondary;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed flags are derived from the fixed value 71, not from any stored field.
        int flags = ComposerUtils.updateChangedFlags(71);
        DebugComposables.DrawMagnetometerPanel(this.info, this.credentials, this.primary, this.secondary, this.callback, composer, flags);
        // The Unit2 result satisfies the Function2 return type; the drawing itself happens through
        // the composer.
        return Unit2.INSTANCE;
    }
}
