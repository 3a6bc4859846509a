package bt

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Text contents of list entries, by [kind].
 * Case 7: the headline of an entry of the ElneVia search's history: its words ([text]).
 */
class g_2(
    private val text: Any?,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            7 -> { { Text(text as String) } }
            else -> throw IllegalStateException("g_2: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}
