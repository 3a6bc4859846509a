package app.input

import loc.geocaching.EgcCategory
import app.coroutine3.FixSoundTimer

/**
 * Types 1, 6, 8 and 9 of [DispatchingFunction], moved out with their lines unchanged. This file
 * stays out of the build.
 *
 * No site builds DispatchingFunction with these types (its sites use 15, 16, 17, 18, 21 and 27).
 * Their types come from another version of the app: EgcCategory is declared nowhere,
 * DashboardItemState stands in four packages and app.input imports none of them, and fk0.q_2.q1 is a
 * shrunk Kotlin collections function that no use here singles out.
 * Type 20 (a check on app.coroutine3.FixSoundTimer that always answers true) moved here too: no
 * site builds DispatchingFunction(20), and FixSoundTimer is reached only through it.
 */
class DispatchingFunctionUnresolved(val type: Int): Function1<Any, Any> {
    override fun invoke(p1: Any): Any = when (type) {
        1 -> {
            p1 as DashboardItemState
            Unit
        }
        6 -> {
            val partList = p1 as List<*>
            fk0.q_2.q1(partList)
        }
        8 -> {
            val category = p1 as EgcCategory
            category.name
        }
        9 -> {
            val category = p1 as EgcCategory
            category.name
        }
        20 -> {
            p1 as FixSoundTimer
            // Always returns true, whatever the timer's state.
            true
        }
        else -> throw IllegalArgumentException("type $type stands in DispatchingFunction")
    }
}
