package animation

/**
 * How a view is animated when it is shown (viewhelpers.ViewHelpers.show).
 */
enum class AnimType {
    /** The view fades in, from transparent to opaque. */
    ALPHA
}
