package resources

import app.context.ResourceUtils

/** The size of the dimension resource [resId] in whole pixels. */
fun getDimenPixels(resId: Int): Int = ResourceUtils.getDimenPixels(resId)
