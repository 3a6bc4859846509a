package grid

import elevation.ElevationSource

/** An elevation model read from a grid file (a header line, then the grid's node values). */
interface GridSource : ElevationSource
