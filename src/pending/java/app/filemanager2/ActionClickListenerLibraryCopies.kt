package app.filemanager2

import com.google.android.material.button.MaterialButtonGroup
import q.u_2

/**
 * Case 4 of [ActionClickListener]: a copy of Material components internals under shrinker names
 * (the overflow button of a MaterialButtonGroup showing its overflow menu through the appcompat
 * MenuPopupHelper). No site of the program builds ActionClickListener with this case; the
 * library runs its own code. The lines stand here unchanged and stay out of the build.
 */
internal class ActionClickListenerLibraryCopies(val target: Any?, val action: Int) {
    fun onClick() {
        when (action) {
            4 -> {
                val buttonGroup = target as MaterialButtonGroup

                buttonGroup.m()

                // display menu
                val helper = buttonGroup.L0.d as u_2
                if (!helper.b()) {
                    if (helper.f != null) {
                        helper.d(0, 0, false, false)
                    } else {
                        util.ThrowHelpers.illegalState("MenuPopupHelper cannot be used without an anchor")
                    }
                }
            }
        }
    }
}
