package com.dradenia.locus.basic.geocaching.gui.dialogs

import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

/** The geocaching data attached to the point, or null for a point that is no geocache. */
val Point.geocachingData: GeocachingData?
    get() = gcData
