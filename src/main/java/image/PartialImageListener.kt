package image

import android.graphics.ImageDecoder

/**
 * Keeps a partially decoded image (the undecoded rest stays blank) instead of failing the decode
 * when the source is truncated or corrupt.
 */
internal class PartialImageListener : ImageDecoder.OnPartialImageListener {

    override fun onPartialImage(e: ImageDecoder.DecodeException): Boolean = true
}
