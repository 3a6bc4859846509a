@file:JvmName("ListItemImages")

package app.images

import app.list.ListItemParams
import app.ui6.ResourceImage

/**
 * Image of a list row made from a drawable resource, for the row's icon or indicator slot
 * (`params.indicator = params.resourceImage(R.drawable.ic_info_outline)`). Without a tint the
 * image keeps ResourceImage's default tint.
 */
fun ListItemParams.resourceImage(resId: Int, tint: Function2<*, *, *>? = null): ResourceImage =
    if (tint == null) ResourceImage(resId) else ResourceImage(resId, tint)
