package prompts

import app.list.ListItemParams
import app.ui6.AnnotatedText

/**
 * Item setup of a list row, built with the [text] it shows and the case number [kind].
 * Kind 5: the row is a section header titled by [text] (the app info dashboard's "do you like"
 * prompt above the rate-us row), the same form as CommonUtils.header.
 */
class ComposeLambda(
    @JvmField val text: Any?,
    @JvmField val kind: Int,
) : (ListItemParams) -> Any? {

    override fun invoke(params: ListItemParams): Any? {
        when (kind) {
            5 -> params.title = text as AnnotatedText
            else -> throw IllegalArgumentException("ComposeLambda kind $kind")
        }
        return Unit
    }
}
