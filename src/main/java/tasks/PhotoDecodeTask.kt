package tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.dispatch11.OptionsSectionLambda
import app.graphics.BitmapHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.min

/**
 * Coroutine body that decodes a photo off the main thread and hands it to [data]'s
 * onImageLoaded(photo, preview) on the main thread. [kind] 5: the on-board map calibrator's photo
 * ([photoFile]): the photo at full size (its pixels are the calibration coordinates) and, for the
 * screen, a copy whose shorter side is at most [BitmapHelper.maxBitmapSize] (the photo itself when
 * it is smaller). A photo that cannot be decoded gives (null, null). [continuation] is the
 * compiled form's completion argument; it is not used.
 */
class PhotoDecodeTask(
    private val data: OptionsSectionLambda,
    private val photoFile: File,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /** The compiled form of a suspend CoroutineScope.() -> Unit, as CoroutineLauncher.launch runs it. */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val body: suspend CoroutineScope.() -> Unit = { run() }
        return body.startCoroutineUninterceptedOrReturn(scope, completion)
    }

    private suspend fun run() {
        when (kind) {
            5 -> {
                val result: Pair<Bitmap?, Bitmap?> = withContext(Dispatchers.IO) {
                    try {
                        val photo = BitmapFactory.decodeFile(photoFile.absolutePath)
                        if (photo == null) {
                            Pair(null, null)
                        } else if (min(photo.width, photo.height) > BitmapHelper.maxBitmapSize) {
                            Pair(photo, BitmapHelper.scaleToSize(photo, BitmapHelper.maxBitmapSize))
                        } else {
                            Pair(photo, photo)
                        }
                    } catch (e: OutOfMemoryError) {
                        Pair(null, null)
                    }
                }
                withContext(Dispatchers.Main) {
                    data.onImageLoaded(result.first, result.second)
                }
            }
            else -> throw IllegalStateException("unknown task kind $kind")
        }
    }
}
