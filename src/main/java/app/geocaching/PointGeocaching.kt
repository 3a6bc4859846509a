package app.geocaching

import app.geo.intent.PointUtils
import locus.api.objects.geoData.Point

/** True when this point carries geocaching data, so its geocache details can be shown. */
fun Point?.canShowGeocaching(): Boolean = PointUtils.canShowGeocaching(this)
