package zc

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.WindowInfo

/**
 * Whether the window is of the expanded width class: at least 840 dp wide, the breakpoint that
 * AppHelpers.isExpandedWidth compares the window's width class against. From its callers
 * (PublicProfileFragment.StatItem passes LocalWindowInfo.current): Compose 1.7's [WindowInfo]
 * carries no size, so the width is the configuration's screen width in dp.
 */
@Composable
fun isExpandedWidth(windowInfo: WindowInfo): Boolean =
    LocalConfiguration.current.screenWidthDp >= 840

/**
 * [px] pixels in dp, as a plain number (the callers add dp offsets to it and then take `.dp`),
 * with the density of the composition.
 */
@Composable
fun pxToDp(px: Int): Float = px / LocalDensity.current.density
