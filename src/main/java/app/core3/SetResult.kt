/*
 * Event from the view model whose point the fragment returns as the pick result.
 */
package app.core3

import app.ui4.ElmeVioEvent
import locus.api.objects.geoData.Point

data class SetResult(
    val query: String,
    val contactName: String,
    val point: Point?,
) : ElmeVioEvent
