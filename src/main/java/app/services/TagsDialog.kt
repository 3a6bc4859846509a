package app.services

import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.listing.ListItemParams
import org.greenrobot.eventbus.EventBus
import search2.Tag
import weltatra.android.locus.R

/**
 * The tag filter of the web service search: lists the tags the search's view model loaded
 * ([TagsViewModel.providers]); a picked tag goes to the view model as [OnTagSelected], which
 * selects it and searches again.
 */
object TagsDialog {

    @JvmStatic
    fun show(fragment: ServiceSearchFragment) {
        val tags: Array<Tag> = fragment.viewModel.providers
        val items = tags.map { tag ->
            ListItemParams(tag.id.toLong()).apply {
                title = tag.name
                subtitle = tag.category
                if (tag.iconUrl.isNotEmpty()) {
                    extra = tag.iconUrl
                }
                payload = tag
            }
        }
        val builder = DialogBuilder(fragment.requireContext(), true)
        builder.setTitle(R.string.filter, null)
        AppDialog.showListDialog(builder, items) { picked ->
            val tag = (picked as ListItemParams).payload as Tag
            EventBus.getDefault().post(OnTagSelected(tag))
        }
    }
}
