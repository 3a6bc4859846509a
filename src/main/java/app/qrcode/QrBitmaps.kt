package app.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import app.util.MapToolkit
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Side of the generated QR code image, in pixels.
 */
private const val QR_CODE_SIZE = 512

/**
 * Encodes [text] (UTF-8) as a QR code: a square [QR_CODE_SIZE] px bitmap, black modules on white
 * with the standard quiet zone. Returns null for an empty text or a text too long for a QR code.
 */
fun MapToolkit.Companion.createQrBitmap(text: String): Bitmap? {
    if (text.isEmpty()) {
        return null
    }
    return try {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 4,
        )
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        logE("createQrBitmap(${text.length} chars)", LogCategory.CORE, e)
        null
    }
}
