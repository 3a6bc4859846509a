package ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

/**
 * How an animated index of the UI (the selected step or page that an Animatable moves to) is
 * animated: [animationSpec] is the spec the move runs with, a spring unless the owner gives one.
 */
class UiSupport(
    @JvmField val animationSpec: AnimationSpec<Int> = spring(),
)
