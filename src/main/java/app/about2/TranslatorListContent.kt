package app.about2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.ListDivider
import app.ui6.ComponentsKt.Companion.ListHeader
import weltatra.android.locus.R

/**
 * The thanks page's list ([TranslatorsScreen]): the supporters of [viewModel] ([Contributors.sections])
 * under "Thanks to", then its translators ([Contributors.contributors]) under "Translations". Each
 * entry is a [TranslatorCard]; rows of a group are parted by a divider indented to the row text
 * (72 dp, as the list rows of the translators elsewhere).
 */
class TranslatorListContent(private val viewModel: Contributors) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        group(scope, R.string.thanks_to, viewModel.sections.filterIsInstance<Translator>())
        group(scope, R.string.translations, viewModel.contributors.filterIsInstance<Translator>())
    }

    private fun group(scope: LazyListScope, title: Int, entries: List<Translator>) {
        if (entries.isEmpty()) {
            return
        }
        scope.item { ListHeader(AnnotatedText(title)) }
        scope.items(entries.size) { index ->
            Column {
                AboutTranslatorItem(entries[index])
                if (index < entries.size - 1) {
                    ListDivider(modifier = Modifier.padding(start = 72.dp, end = 16.dp))
                }
            }
        }
    }
}
