package app.map.style

import app.locus.lambda.MapThemes

/** Style settings of the vector maps. */
object StyleConfig {

    /** Scale of the map texts that the user sets ([MapThemes.themeScale], 0.5 to 5). */
    val textScale: Float
        get() = MapThemes.themeScale
}
