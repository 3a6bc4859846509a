package app.init

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import weltatra.android.locus.R
import app.widgets.ImageColorAdjuster
import app.ui6.AnnotatedText

/**
 * Keeps the "update of databases" progress message alive by cycling one to three
 * trailing dots every 500 ms until the coroutine is cancelled.
 */
internal fun updateProgressBlock(progress: ImageColorAdjuster): suspend CoroutineScope.() -> Unit = {
    repeat(Int.MAX_VALUE) { index ->
        progress.setProgress(
            0,
            AnnotatedText(R.string.update_of_databases)
                .append(AnnotatedText(".".repeat(index % 3 + 1)))
        )
        // The delay is the loop's only suspension point, so it is where cancellation stops this
        // practically endless repeat.
        delay(500.milliseconds)
    }
}

/**
 * Writes one to three dots into [dots], changing every 500 ms until the coroutine
 * is cancelled.
 */
internal fun loadingDotsBlock(dots: MutableState<String>): suspend CoroutineScope.() -> Unit = {
    repeat(Int.MAX_VALUE) { index ->
        val text = ".".repeat(index % 3 + 1)
        // The index cycles the dot count through 1, 2, 3: index 0 gives ".", index 2 gives "...",
        // index 3 gives "." again.
        dots.value = text
        delay(500.milliseconds)
    }
}
