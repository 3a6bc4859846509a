package app.core3

// Cases of ActionDispatcher from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import android.view.TextureView
import app.locus.ui.CoordinateFormats
import app.crs3.CoordinateSystemChooserFragment
import crssettings.CrsSettings
import formatting.FileFormatter
import reportbuilder.ReportBuilder
import app.dispatch11.TaggedHolder

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, target: Any?, obj: Any?): Any? {
        when (caseIndex) {
            2 -> {
                val receiver = target as l1.d_2
                val view = obj as TextureView

                // Only act when the internal listener is still installed.
                if (view.surfaceTextureListener is l1.d_2) {
                    val provider = receiver.e
                    // The c flag makes this call happen at most once for the provider.
                    if (provider != null && !provider.c) {
                        provider.b.c()
                        provider.c = true
                    }
                }

                // Null out the SurfaceTextureListener so that our callbacks won't be triggered anymore.
                view.surfaceTextureListener = null

                Unit
            }
            11 -> {
                val receiver = target as CoordinateSystemChooserFragment

                (obj as Int?)?.let { code ->
                    val vm = receiver.viewModel()
                    val recentCodes = CrsSettings.recentCodes().get()

                    // Remember the selected code
                    if (code !in recentCodes) {
                        CrsSettings.recentCodes().set(recentCodes + code)
                    }

                    // Refresh the whole list
                    val list = CoordinateFormats.itemsProvider?.invoke(true) ?: emptyList()
                    vm.items.value = list
                }

                Unit
            }
            21 -> {
                val receiver = target as m2.m1_2

                val value = obj as Float
                val start = receiver.a
                val end = receiver.b

                // The delta is clamped so start.j() stays within 0..end.j(). For example, with
                // start 8 and end 10, a value of 5 gives 2, and a value of -12 gives -8.
                val delta = if (start.j() + value > end.j()) {
                    // over the edge up
                    end.j() - start.j()
                } else if (start.j() + value < 0f) {
                    // over the edge down
                    -start.j()
                } else {
                    value
                }
                start.k(start.j() + delta)
                // Returns the amount actually applied, which can be smaller than the requested
                // value.
                delta
            }
            22 -> {
                val receiver = target as TaggedHolder

                // files must be an ArrayList. Each entry goes through FileFormatter(0) and the
                // results are joined with the default ", " separator.
                val files = (receiver.files as ArrayList<*>).joinToString(transform = FileFormatter(0))
                (obj as ReportBuilder).put("files", files)
                Unit
            }
        }
        return Unit
}
