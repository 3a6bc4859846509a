@file:JvmName("MinimumTouchTarget")

package app.colorpicker

import androidx.compose.ui.platform.ViewConfiguration

/**
 * The height, in dp, of the minimum touch target of [configuration] (the value of
 * LocalViewConfiguration; Material's 48 dp unless the platform gives another). StoreUiHelper uses
 * it as the minimum height of the colour picker's lists. Java cannot call the DpSize getters
 * (their names are mangled), hence this helper.
 */
fun minimumTouchTargetHeight(configuration: ViewConfiguration): Float =
    configuration.minimumTouchTargetSize.height.value
