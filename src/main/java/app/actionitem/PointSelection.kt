package app.actionitem

import locus.api.objects.geoData.Point

/**
 * A point handed to the point actions (TrackActions.openPoint / dispatch) to be opened on its
 * screen.
 */
class PointSelection(val point: Point)
