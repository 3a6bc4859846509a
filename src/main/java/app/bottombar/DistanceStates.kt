package app.bottombar

/** Turn distance not drawn at all (inactive guidance in the large layout). */
object DistanceHidden : Distance2

/** Turn distance unknown: the value item is drawn with placeholders (inactive guidance in the compact row). */
object DistanceUnknown : Distance2
