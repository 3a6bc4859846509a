@file:JvmName("ToolbarActionsParts")

package app.navigation2

import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.layout.padding

/*
 * The Glance call of the recording widget's toolbar (ToolbarActionsContent mode 1) that Java can't
 * make itself: Glance's padding takes Dp, a value class whose functions Java can't name.
 */

/**
 * [modifier] with 12 dp on every side: the padding of the toolbar's icon buttons (the first
 * commit's widget-modifier helper of app.util3, AppUtils.withDefaultPadding, pads by 12 dp).
 */
fun defaultPadding(modifier: GlanceModifier): GlanceModifier = modifier.padding(12.dp)
