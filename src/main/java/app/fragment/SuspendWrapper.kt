package app.fragment

import kotlinx.coroutines.flow.Flow

/**
 * The first commit's merged flow [KindFlow] under the name that its builders use
 * (GeoNamesViewModel2, QuickActionViewModel, UpdateBuilder, SearchViewModel, MapSuspendAction, and
 * the continuation helpers). Java can't see a Kotlin type alias, and Java files build it, so it
 * stays a class; every kind is collected by KindFlow.
 */
class SuspendWrapper(@JvmField val source: Any?, @JvmField val kind: Int) :
    Flow<Any?> by KindFlow(source, kind)
