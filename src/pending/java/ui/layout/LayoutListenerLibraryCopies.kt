package ui.layout

import android.view.View

/**
 * Case 0 of [LayoutListener]: Material's slider (com.google.android.material.slider.BaseSlider)
 * refreshing its value labels on each layout, a library internal under an obfuscated name. Nothing
 * in the program builds LayoutListener with case 0 (IntentApiHelper builds case 1 only), so the
 * case stands here, unchanged and out of the build.
 */
internal class LayoutListenerLibraryCopies(private val type: Int, private val view: View) {

    fun onGlobalLayout() {
        when (type) {
            0 -> (view as com.google.android.material.slider.b_2).I()
        }
    }
}
