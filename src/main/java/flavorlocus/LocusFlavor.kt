package flavorlocus

import flavor.Flavor

/**
 * The Locus flavour of the app (package weltatra.android.locus), the one this program is built as.
 */
object LocusFlavor : Flavor("locus")
