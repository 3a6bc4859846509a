package ie

import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The content that AppHelpers.setComposeContent sets on [activity] (`ie.i_2(activity, layoutRes,
 * onResult, 0)`): the classic layout [layoutRes], inflated once and filling the screen; [onResult]
 * runs on the inflated view right after inflation, so the screen can bind its views there (as
 * helpers.setComposeContent does).
 */
class i_2(
    private val activity: ComponentActivity,
    private val layoutRes: Int,
    private val onResult: Function1<*, *>,
    private val kind: Int
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    private val body: @Composable () -> Unit = {
        AndroidView(
            factory = {
                val view = LayoutInflater.from(activity).inflate(layoutRes, null, false)
                (onResult as Function1<View, Any?>).invoke(view)
                view
            },
            modifier = Modifier.fillMaxSize()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
