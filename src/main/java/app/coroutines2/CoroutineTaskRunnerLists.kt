package app.coroutines2

import app.collections.LongSet

/** How many ids the set holds (the nearby-city ids that CoroutineTaskRunner.searchNearbyPoints reads). */
internal val LongSet.count: Int
    get() = size
