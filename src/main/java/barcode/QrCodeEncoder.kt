package barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Encodes texts as QR codes (ZXing's [QRCodeWriter]) whose every module is [moduleSize] × [moduleSize]
 * cells of the result, so that a bitmap with one pixel per cell shows a crisp code.
 */
class QrCodeEncoder(private val moduleSize: Int) {

    /**
     * The code of [contents] in [format], with the standard quiet zone; [hints] as ZXing takes them
     * (character set and the like), or null for its defaults.
     *
     * @throws IllegalArgumentException when the contents can't be encoded (empty or too long)
     */
    fun encode(contents: String, format: BarcodeFormat, hints: Map<EncodeHintType, *>?): BitMatrix {
        val writer = QRCodeWriter()
        try {
            // Width and height 0 give the code at one cell per module; the second pass scales it.
            val natural = writer.encode(contents, format, 0, 0, hints)
            return writer.encode(contents, format, natural.width * moduleSize, natural.height * moduleSize, hints)
        } catch (e: WriterException) {
            // too long for a QR code, or characters that the character set can't hold
            throw IllegalArgumentException(e.message, e)
        }
    }
}
