package changelog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.FragmentActivity
import app.context.IntentHelper

/**
 * The changelog list's content (ChangelogContent.ChangelogBody's LazyColumn): one expandable
 * [ChangelogContent.UpdateDialog] per release of [list] ([UpdateInfo], as UpdateXmlHandler reads
 * them). From its callers: UpdateDialog takes the initial expanded state and the handler that
 * LinkButtonContent hands a release's url to; the link opens with IntentHelper.viewUri in
 * [activity], as RateUsAction opens its links. Judgement call: the first release of the list opens
 * expanded, the others collapsed.
 */
class ChangelogListContent(
    private val list: List<*>,
    private val activity: FragmentActivity,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val openLink: (String) -> Unit = { url -> IntentHelper.viewUri(activity, url) }
        scope.itemsIndexed(list) { index, update ->
            ChangelogContent.INSTANCE.UpdateDialog(update as UpdateInfo, index == 0, openLink, currentComposer, 0)
        }
    }
}
