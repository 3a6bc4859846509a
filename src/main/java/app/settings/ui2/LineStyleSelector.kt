package app.settings.ui2

import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.dialog.BaseDrawerActivity
import com.dradenia.locus.settings.values.PrefLineStyle

/**
 * Selection of the line style of a [PrefLineStyle]: opening the line style editor and taking its
 * result back.
 */
object LineStyleSelector {

    /**
     * Result of the editor opened by [show]: an OK result with a style sets its line part as the
     * new value of [pref]; anything else leaves it unchanged ([LineStyleResultHandler] case 0).
     */
    @JvmStatic
    fun onResult(pref: PrefLineStyle, resultCode: Int, data: Intent?) {
        LineStyleResultHandler(pref, 0).invoke(resultCode, data)
    }

    /**
     * Opens the line style editor for the current value of [pref] when the preference's
     * requirement allows it ([LineStyleDialogOpener] case 0); the editor answers under
     * [requestCode]. [state] is the preference's value as Compose state on the calling screen; the
     * editor starts from the style it holds when the click comes.
     */
    @JvmStatic
    fun show(host: BaseDrawerActivity, pref: PrefLineStyle, requestCode: Int, state: State<Any?>) {
        LineStyleDialogOpener(pref, host, requestCode, mutableStateOf(state.value)).invoke()
    }
}
