package helpers

import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Sets a [ComposeView] as this activity's content that shows the classic layout [layoutRes]
 * (inflated once, filling the screen). [onViewCreated] runs on the inflated layout right after
 * inflation, so its views can be bound and restored there.
 */
fun ComponentActivity.setComposeContent(@LayoutRes layoutRes: Int, onViewCreated: View.() -> Unit) {
    val composeView = ComposeView(this)
    composeView.setContent {
        AndroidView(
            factory = { context ->
                LayoutInflater.from(context).inflate(layoutRes, null, false).apply(onViewCreated)
            },
            modifier = Modifier.fillMaxSize()
        )
    }
    setContentView(composeView)
}
