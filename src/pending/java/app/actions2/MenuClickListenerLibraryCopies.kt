package app.actions2

import android.graphics.drawable.InsetDrawable
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.overflow.OverflowLinearLayout
import java.util.LinkedHashSet

/**
 * The last branch of [MenuClickListener.onClick] moved out, lines unchanged. This file stays out
 * of the build.
 *
 * It is the material library's own code (OverflowLinearLayout's overflow-button click: fills the
 * overflow menu from the hidden children and shows the MenuPopupHelper), merged into this class
 * by R8 under obfuscated names (qf0.f_2, q.k_2, q.u_2, je0.*, hc0.e_2). OverflowLinearLayout is in
 * material 1.13+, not in 1.12 on the class path, and the project builds no MenuClickListener for
 * it (every caller passes modes 0..5).
 */
object MenuClickListenerLibraryCopies {

    fun onOverflowClick(b: Int, target: Any, data: Any) {
        when {
            else -> {
                val parent = target as OverflowLinearLayout
                val data = data as qf0.f_2
                val menu = data.b as q.k_2
                menu.clear()

                val menuPopupHelper = data.d as q.u_2
                menuPopupHelper.h = true
                menuPopupHelper.j?.q(true)
                @Suppress("UNCHECKED_CAST")
                for (child in parent.c as LinkedHashSet<View>) {
                    val itemLp = child.layoutParams as je0.b_2
                    val menuItem = menu.a(0, 0, 0, hc0.e_2.w(child, itemLp.b))
                    itemLp.a?.also {
                        // The icon is inset by tint on the left and right only.
                        menuItem.setIcon(InsetDrawable(it, b, 0, b, 0))
                    }

                    // Sync the checkable / checked state and enable status state for material buttons
                    if (child is MaterialButton) {
                        // Checkable and checked state are copied only from MaterialButton
                        // children; enabled state is copied from every child.
                        menuItem.setCheckable(child.j())
                        menuItem.setChecked(child.T0)
                    }
                    menuItem.setEnabled(child.isEnabled)
                    menuItem.K0 = je0.a_2(0, child, menuItem)
                }

                // show the popup unless it is already shown
                if (!menuPopupHelper.b()) {
                    // With no anchor this throws IllegalStateException after the menu has already
                    // been filled.
                    if (menuPopupHelper.f != null) {
                        menuPopupHelper.d(0, 0, false, false)
                    } else {
                        throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                    }
                }
            }
        }
    }
}
