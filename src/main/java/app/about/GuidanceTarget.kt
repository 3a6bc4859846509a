package app.about

import app.guide.GuidanceManager
import locus.api.objects.geoData.Point

/** The point the running guide leads to, or null while nothing is guided ([GuidanceManager.getCurrentPoint]). */
internal fun GuidanceManager.getTarget(): Point? = currentPoint
