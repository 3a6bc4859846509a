@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradenia.locus.settings.ui

import runtime.ComposerUtils
import app.remote.r1_2
import app.remote.u1_2
import app.settings.ui.d_2
import app.compose5.v0_2
import app.compose5.w0_2
import app.ui.helpers.u0

/**
 * Functions that the first commit carried beside [SettingsActivity]: Compose and Material3 adaptive internals (waiting
 * for a scaffold navigator's state flow, mapping a toggle's state to a boolean semantics value). Nothing in the
 * program calls them; they stay out of the build.
 */
object SettingsActivityLibraryCopies {

/**
 * Suspends until the flow built on the [navigator] state completes its collection.
 */
suspend fun awaitNavigatorState(navigator: d_2) {
    val stateFlow = ComposerUtils.snapshotFlow(d3.b_2(navigator, 2))
    e50.m(stateFlow, 0).collect()
}

fun toBooleanResult(pageSettings: r1_2, pageFlags: u1_2): w0_2 {
    // k maps to true and l maps to false. Every other value maps to w0_2.b, so unknown values
    // never turn into true or false.
    return when (pageSettings.a(pageFlags).a()) {
        b3.y_2.k -> u0.E(true)
        b3.y_2.l -> u0.E(false)
        else -> w0_2.b
    }
}

fun toInverseBooleanResult(pageSettings: r1_2, pageFlags: u1_2): v0_2 {
    // g and i map to false, while j and h map to true. Any other value maps to v0_2.b.
    return when (pageSettings.a(pageFlags).a()) {
        b3.y_2.g, b3.y_2.i -> u0.D(false)
        b3.y_2.j, b3.y_2.h -> u0.D(true)
        else -> v0_2.b
    }
}

}
