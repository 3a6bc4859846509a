package app.action

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import android.content.Context
import weltatra.android.locus.R

/**
 * Compose and Material3 adaptive internals (an animated scale applied to a graphics layer, a
 * three-pane scaffold role's pane title, a float mapping holder, a released reference) and
 * CameraX camera-pipe's graph creation, Modifier.shadow's graphics-layer block (case 1: elevation
 * times density, shape, clip, shadow colours) and a Compose key comparison (case 10) that the first
 * commit holds as cases 1, 7, 8, 9, 10, 21 and 22 of [ActionDispatcher]. Nothing in the program
 * builds those cases; they stay here, out of the build, with their lines unchanged.
 */
internal class ActionDispatcherLibraryCopies(val target: Any?, val caseId: Int) {
    fun invoke(value: Any?): Any? = when (caseId) {
        7 -> {
            val holder = target as c3.e_2
            val input = value as Float
            ((holder.a as (Any?) -> Any?).invoke(input) as Number).toFloat()
        }
        8 -> {
            val role = target as ThreePaneScaffoldRole
            val receiver = value as c3.c_2
            d5.x_2.p(receiver)
            val title = when (role) {
                ThreePaneScaffoldRole.Primary -> c3.j_2(R.string.m3_adaptive_default_pane_title_primary)
                ThreePaneScaffoldRole.Secondary -> c3.j_2(R.string.m3_adaptive_default_pane_title_secondary)
                ThreePaneScaffoldRole.Tertiary -> c3.j_2(R.string.m3_adaptive_default_pane_title_tertiary)
                else -> null
            }
            // Only the three mapped roles get a title. Any other role leaves the receiver without
            // one.
            if (title != null) {
                val resId = title.a
                v4.c_2.f(receiver, androidx.compose.ui.platform.LocalConfiguration)
                d5.x_2.k(receiver, (v4.c_2.f(receiver, androidx.compose.ui.platform.LocalContext) as Context).resources.getString(resId))
            }
            Unit
        }
        9 -> {
            val source = target as b3.c1_2
            val scope = value as d4.s0_2
            val scale = ((source.d as androidx.compose.animation.core.Animatable<*, *>).value as Number).toFloat()
            scope.o(scale)
            scope.q(scale)
            scope.v(source.a)
            Unit
        }
        21 -> {
            (target as c0.w0_2).j = null
            Unit
        }
        22 -> {
            val holder = target as c0.t1_2
            val config = value as f0.j_2
            val graphs = holder.a
            // Graph creation runs under the lock on graphs.c. check throws IllegalStateException
            // once graphs.d is set.
            synchronized(graphs.c) {
                check(!graphs.d)
                // The counter is atomic, so names are unique: the first graph is CameraGraph-1.
                graphs.c(config, f0.n_2("CameraGraph-" + f0.n_2.b.incrementAndGet()))
            }
        }
        1 -> {
            val event = target as ShowMessageEvent
            val scope = value as d4.s0_2
            // Elevation is multiplied by the scope's density, so 4 at density 2.5 becomes 10.
            scope.s(scope.O0.density * event.elevation)
            scope.t(event.shape)
            scope.f(event.clip)
            scope.c(event.ambientColor)
            scope.u(event.spotColor)
            Unit
        }
        10 -> {
            val key: Any = target as b3.b0_2
            (value as b3.c0_2?) == key
        }
        else -> null
    }
}
