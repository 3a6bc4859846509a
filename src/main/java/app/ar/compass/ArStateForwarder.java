/*
 * Forwards two callbacks into one MutableState: a CameraX surface request is stored as the state's
 * value, and an activity result is passed to the Function1 the state holds.
 */
package app.ar.compass;

import android.util.Size;

import androidx.compose.runtime.MutableState;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.Preview;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function1;

public final class ArStateForwarder implements Preview.SurfaceProvider, ActivityResultCallback {
    public final MutableState state;

    public ArStateForwarder(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        Size previewSize = ArScreen.PREVIEW_SIZE;
        this.state.setValue(request);
    }

    /**
     * Requires the state to hold a Function1, or the cast fails.
     */
    @Override
    public void onActivityResult(Object obj) {
        ((Function1) this.state.getValue()).invoke(obj);
    }
}
