package app.layout.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The body of a composition-local provider (`ComposerUtils.provide(value,
 * rememberComposableLambda(key, ProvidedContent(content, kind)), ...)`): it shows [content] with
 * the provided value in force. Kinds 2 (content colour), 3 (enabled state) and 4 (content alpha)
 * are built that way at their sites.
 */
class ProvidedContent(
    private val content: ComposableLambda?,
    private val kind: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            2, 3, 4 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    content?.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
