package hgt

import shapes.Shape

/**
 * What the offer of elevation (HGT) files is made for (app.ui.helpers.offerHgtFiles): the [area]
 * whose one-degree cells need files, whether files that are already downloaded are offered again
 * ([includeAll]), and the [source] that asked for them (the queued download's info text).
 */
class HgtOfferParams(
    val area: Shape,
    val includeAll: Boolean,
    val source: String,
)
