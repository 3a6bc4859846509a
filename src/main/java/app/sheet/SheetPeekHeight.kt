package app.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Height a sheet shows when it opens: half of the screen's height.
 */
@Composable
fun sheetPeekHeight(): Dp = (LocalConfiguration.current.screenHeightDp / 2).dp
