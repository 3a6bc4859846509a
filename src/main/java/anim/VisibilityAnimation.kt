package anim

/**
 * How a view is shown or hidden (ViewUtils.setVisibility's animation kind): the project's
 * transition styles, ALPHA fading the view in and out.
 */
typealias VisibilityAnimation = ui.animation.TransitionStyle
