package app.storeupdate

import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * One item [StoreDataItem] data holder with prepared UI data.
 * @property stateIcon store state icon
 * @property textPrice prepared price to show
 */
data class StoreDataItemUiMeta(
    val stateIcon: ContentHolder?,
    @JvmField val textPrice: AnnotatedText?
)
