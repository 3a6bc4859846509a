/*
 * Hosts a Compose CRS picker inside a classic Android view. The selected CRS and the enabled flag
 * live in Compose state, so setCrs, setEnabled and picks made in the rendered UI all trigger
 * recomposition. A pick from the UI goes through notifyCrsChanged, which stores it before calling
 * the listener. Reading crs before any selection throws.
 */
package com.dradenia.android.library.mapCore.projection.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.crs.CrsRegistry
import app.crs2.CrsMetadata
import theme.ThemeSelector
import theme.AppTheme
import app.util.MapToolkit

/**
 * UI component for CRS projection selection.
 */
class CrsChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /** Current CRS. */
    private var crsState by mutableStateOf<CrsMetadata?>(null)

    /** Current enabled state. */
    private var enabledState by mutableStateOf(isEnabled)

    /**
     * Current selected CRS.
     */
    val crs: CrsMetadata
        get() = crsState!!

    /**
     * Allow to define listener which is called when CRS is changed.
     */
    var onCrsSelectedListener: ((CrsMetadata) -> Unit)? = null

    @Composable
    override fun Content() {
        AppTheme {
            composeChooser(this)
        }
    }

    /**
     * Set selected CRS to chooser view.
     */
    fun setCrs(crsCode: Int) {
        // Unknown codes, for which the registry returns null, leave the current selection
        // unchanged.
        CrsRegistry.getCrsMetadata(crsCode)?.also {
            crsState = it
        }
    }

    // OVERRIDDEN METHODS

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Mirrored into Compose state because the composition does not observe isEnabled alone.
        enabledState = enabled
    }

    // COMPANION FUNCTIONS

    companion object {

        @Composable
        private fun composeChooser(view: CrsChooserView) {
            MapToolkit.renderCrsInfo(
                view.crsState,
                { notifyCrsChanged(view, it) },
                view.enabledState,
                null
            )
        }

        fun notifyCrsChanged(view: CrsChooserView, d: CrsMetadata) {
            // store selected CRS
            view.crsState = d
            // The listener runs after the state update, so reading crs inside it returns the new
            // value.
            view.onCrsSelectedListener?.invoke(d)
        }
    }
}
