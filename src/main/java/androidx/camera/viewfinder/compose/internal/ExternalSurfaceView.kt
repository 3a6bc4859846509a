package androidx.camera.viewfinder.compose.internal

import android.content.Context
import android.view.SurfaceView
import android.view.SurfaceHolder.Callback as SurfaceHolderCallback

/**
 * A [SurfaceView] that keeps track of the [SurfaceHolderCallback] registered on its holder.
 *
 * @property attachedState Keeps track of the attached surface holder callback.
 */
public class ExternalSurfaceView(context: Context) : SurfaceView(context) {

    /**
     * Holds a reference to [SurfaceHolderCallback] for this view for [SurfaceHolder] callbacks.
     *
     * @see SurfaceHolderCallback
     */
    public var attachedState: SurfaceHolderCallback? = null
        set(value) {
            // Null unregisters the callback held so far, and a non-null value is added to the
            // holder. The previous value is read before the field is overwritten.
            if (value == null) field?.apply { holder.removeCallback(this) }
            else holder.addCallback(value)
            // This must come after the holder update, because removal needs the old value.
            field = value
        }
}
