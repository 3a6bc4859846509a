/*
 * Handles both buttons of QrCodeGeneratorFragment, choosing the behaviour by the action code given
 * at construction. Code 0 opens a popup anchored on ibAdd with entries 1 and 2, whose selection
 * goes to a QrResultCallback with code 1. Any other code turns the text of etText into a QR
 * bitmap, writes it as PNG bytes to a cache file, and opens that file in a viewer.
 */
package app.qrcode

import android.view.View
import app.context.BrowserRegistry
import app.files2.FileUtils
import app.graphics.BitmapHelper
import app.files2.FileUtils as FileSaver
import app.picker.StoragePaths
import app.popup.PopupMenuHelper
import app.util.MapToolkit
import app.locus.util2.LocusUtils
import app.common.AppUtils
import weltatra.android.locus.R
import java.io.File

class QrButtonListener(
    private val fragment: QrCodeGeneratorFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // menu with values that may be inserted into the text
                val menu = PopupMenuHelper(fragment.act, fragment.ibAdd, 0, 0)
                menu.addItem(1L, R.string.current_time, null, null)
                menu.addItem(2L, R.string.location, null, null)
                val callback: QrResultCallback = QrResultCallback(fragment, 1)
                menu.host = callback
                menu.show(false)
            }
            else -> {
                // get text
                (LocusUtils.getText(fragment.etText, true))?.let { txt ->
                    // generate bitmap
                    MapToolkit.createQrBitmap(txt)?.let { bitmap ->
                        // save bitmap to file
                        val file = File(AppUtils.getDirCache2(StoragePaths.CACHE), "qrCode.png")
                        val bytes = BitmapHelper.getBitmapAsPngBytes(bitmap)
                        FileSaver.writeBytes(bytes, file, false)

                        // view this file
                        BrowserRegistry.helper.viewFile(fragment.act, file, false)
                    }
                }
            }
        }
    }
}
