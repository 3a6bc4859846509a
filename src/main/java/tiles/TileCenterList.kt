package tiles

import locus.api.objects.extra.Location

/**
 * The centres of the one-degree tiles (elevation HGT cells) that an area touches, in the order
 * app.ui.helpers.AppUtils.createTileCenters collects them (by longitude, then latitude).
 */
class TileCenterList(centers: List<Location>) : List<Location> by centers
