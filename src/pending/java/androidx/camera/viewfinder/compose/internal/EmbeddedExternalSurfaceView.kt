package androidx.camera.viewfinder.compose.internal

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import java.util.Objects
import surfaces.TextureSurfaceListener
import surfaces.TextureSurfaceState

/**
 * A [TextureView] that hands its pending surface texture to the view once it is attached to a
 * window.
 */
public class EmbeddedExternalSurfaceView(context: Context) : TextureView(context) {

    /**
     * Nothing happens unless the texture listener is a TextureSurfaceListener that holds a state.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val listener: TextureSurfaceListener? = surfaceTextureListener as? TextureSurfaceListener
        listener?.apply {
            val textureSurfaceState: TextureSurfaceState = state ?: return
            val surfaceTexture = textureSurfaceState.surfaceTexture as SurfaceTexture

            // Only register the surface texture to the view hierarchy if pending to be associated.
            if (textureSurfaceState.pending) {
                // The texture is attached only once the provider yields a Surface. Otherwise
                // pending stays true, so a later attach tries again.
                if (textureSurfaceState.provider.getSurface() as Surface? != null) {
                    setSurfaceTexture(surfaceTexture)
                    Objects.toString(surfaceTexture)
                    this@EmbeddedExternalSurfaceView.toString()
                    // Clearing the flag keeps a later re-attach from setting the same texture a
                    // second time.
                    textureSurfaceState.pending = false
                } else {
                    Objects.toString(surfaceTexture)
                    Objects.toString(this@EmbeddedExternalSurfaceView)
                }
            } else {
                Objects.toString(surfaceTexture)
                Objects.toString(this@EmbeddedExternalSurfaceView)
            }
        }
    }
}
