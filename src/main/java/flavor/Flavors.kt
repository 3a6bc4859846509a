package flavor

import flavorlocus.LocusFlavor

/**
 * A product flavour of the app: what one build of it is.
 *
 * @param id the flavour's name, e.g. "locus"
 */
abstract class Flavor(@JvmField val id: String) {

    override fun toString(): String = id
}

/**
 * The flavour this build runs as.
 */
object Flavors {

    /**
     * The flavour of this build. The program is built as the Locus flavour only (its resources and
     * manifest are those of weltatra.android.locus), so that is the one it returns.
     */
    @JvmStatic
    fun current(): Flavor = LocusFlavor
}
