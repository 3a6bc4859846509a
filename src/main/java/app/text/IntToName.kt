package app.text

import app.camera4.CameraUtils

/**
 * The string resource [resId]. The receiver is not part of the result: this is the R8-outlined
 * helper CameraUtils.resourceString(str, resId), called in extension form by BasicExportPanel.
 */
fun String.intToName(resId: Int): String = CameraUtils.resourceString(this, resId)
