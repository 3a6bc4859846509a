package toolbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dradenia.locus.settings.values.PrefFunctionsPanel
import weltatra.android.locus.R

/**
 * The header of a dialog built by app.dialog.DialogBuilder (its compose content: a
 * `(scope, dialog) -> Unit` composable, as DialogContentLambda runs it), chosen by [case]. Merged
 * lambda class: each case is its building site's.
 *
 * - 7: the functions panel dialog (PrefFunctionsPanel.PrefFragment, with the preference as
 *   [extra]): the preference's title and the "show all" toggle, which switches the list between
 *   the panel's primary and secondary sections and all its actions in one list (the fragment's
 *   show-all state, which nothing else sets) and rebuilds the list.
 */
class DialogToolbarContent(
    private val case: Int,
    private val owner: Any,
    private val extra: Any?,
) : Function4<Any?, Any?, Composer, Int, Unit> {

    private val body: @Composable () -> Unit = {
        when (case) {
            7 -> FunctionsPanelHeader(
                owner as PrefFunctionsPanel.PrefFragment,
                extra as PrefFunctionsPanel
            )
            else -> throw IllegalStateException("DialogToolbarContent: case $case not written")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, dialog: Any?, composer: Composer, changed: Int) {
        ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}

@Composable
private fun FunctionsPanelHeader(fragment: PrefFunctionsPanel.PrefFragment, pref: PrefFunctionsPanel) {
    val showAll = fragment.showAllLazy.value
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(pref.titleRes),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        IconToggleButton(
            checked = showAll.value,
            onCheckedChange = { checked ->
                showAll.value = checked
                fragment.refreshItems()
            },
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_visibility),
                contentDescription = stringResource(R.string.show_all),
            )
        }
    }
}
