/*
 * An EventBus event pairing a request code with a nullable GetStringResult.
 */
package app.getstring

import com.dradenia.locus.gui.screens.getString.GetStringResult

data class OnGetStringResult(
    val requestCode: Int,
    val result: GetStringResult?
)
