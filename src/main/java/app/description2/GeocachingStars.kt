package app.description2

import weltatra.android.locus.R

/**
 * Drawable of a geocache's difficulty or terrain rating, drawn as stars.
 *
 * The rating is truncated to tenths, so only whole and half ratings from 1.0 to 5.0 have an image
 * (2.5 gives gc_stars_25). Any other value gives 0, which appendImage draws as the empty image.
 */
fun gcStarsIcon(stars: Float): Int {
    return when ((stars * 10).toInt()) {
        10 -> R.drawable.gc_stars_10
        15 -> R.drawable.gc_stars_15
        20 -> R.drawable.gc_stars_20
        25 -> R.drawable.gc_stars_25
        30 -> R.drawable.gc_stars_30
        35 -> R.drawable.gc_stars_35
        40 -> R.drawable.gc_stars_40
        45 -> R.drawable.gc_stars_45
        50 -> R.drawable.gc_stars_50
        else -> 0
    }
}
