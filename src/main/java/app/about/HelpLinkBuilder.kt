package app.about

import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.list.ListItemParams
import app.ui6.AnnotatedText
import app.images.resourceImage
import weltatra.android.locus.R

/**
 * Fills one help row of the app info dashboard that opens [url] in a custom tab on the current
 * activity. Kind 14 is the user guide (ContentHolderUrls.helpUrl, the manual), kind 15 the
 * helpdesk (ContentHolderUrls.supportUrl). Unlike the social links, these rows leave the screen
 * open, as the helpdesk and website links of the older dashboard do.
 */
class HelpLinkBuilder(
    @JvmField val url: String,
    @JvmField val kind: Int,
) : (ListItemParams) -> Any? {

    override fun invoke(params: ListItemParams): Any? {
        when (kind) {
            14 -> {
                params.indicator = params.resourceImage(R.drawable.ic_manual)
                params.subtitle = AnnotatedText(R.string.user_guide)
            }
            else -> {
                params.indicator = params.resourceImage(R.drawable.ic_question_circle_outline)
                params.subtitle = AnnotatedText(R.string.app_helpdesk)
            }
        }
        val link = url
        params.payload = {
            val activity = AppContextHolder.currentActivity
            if (activity != null) {
                BrowserRegistry.helper.openCustomTab(activity, link)
            }
        }
        return Unit
    }
}
