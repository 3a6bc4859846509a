package app.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.ScaffoldState

/**
 * Default presentation of a compose screen fragment, kept across recompositions: every flag at
 * its default (closes on back and on an outside tap, dims what lies behind), the same value
 * BaseViewModelFragment.createDefaults gives when a screen does not change it.
 */
@Composable
fun rememberScreenState(): ScaffoldState = remember { ScaffoldState(7, false, false, false) }
