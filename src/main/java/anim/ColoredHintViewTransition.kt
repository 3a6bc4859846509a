package anim

/** The show/hide transitions of views, under the name the geocache log screen imports. */
typealias ColoredHintViewTransition = ui.animation.TransitionStyle
