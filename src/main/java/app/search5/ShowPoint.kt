/*
 * ElmeVioEvent that carries a single locus Point as its only value.
 */
package app.search5

import app.ui4.ElmeVioEvent
import locus.api.objects.geoData.Point

data class ShowPoint(
    val point: Point,
) : ElmeVioEvent
