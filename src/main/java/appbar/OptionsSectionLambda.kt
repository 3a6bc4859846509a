package appbar

import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * One action of a top app bar (TopAppBarView): a button in the bar or an entry of its overflow
 * menu. [order] bits 1-2 ask for a bar button (shown as one only when there is an [icon]); an
 * item with [onMoreClick] is always a bar button that runs it instead of [onClick].
 */
class OptionsSectionLambda(
    val id: Int,
    val title: AnnotatedText?,
    val icon: ContentHolder?,
    val order: Int,
    val isEnabled: Boolean,
    val onClick: (() -> Unit)? = null,
    val onMoreClick: (() -> Unit)? = null
)
