package app.searchpager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

/**
 * [LazyItemScope.animateItem] on [modifier] with Compose's default specs: springs of stiffness
 * StiffnessMediumLow (400) for fading in and out, and for the placement with
 * IntOffset.VisibilityThreshold. Java callers (ScrollAnimations) can't pass Kotlin's defaults.
 */
fun animateItemWithDefaults(scope: LazyItemScope, modifier: Modifier): Modifier =
    with(scope) { modifier.animateItem() }
