package buttons

import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper

/**
 * Window-insets handler of a screen's bottom button panel: its bottom margin becomes the bottom
 * inset of the navigation bar and the keyboard, so the buttons stay above both (the bottom-margin
 * inset lambda of the screens, types navigationBars | ime).
 */
class PanelButtonsSetup : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        params.bottomMargin = with(ViewHelper) {
            insets.getBottomInset(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime())
        }
    }
}
