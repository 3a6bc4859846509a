package app.compose5

/**
 * The receiver scope of content shown by Compose's AnimatedVisibility, under the short name the
 * compiled composables use (the package's d1_2 is the animation library's Animatable). Content
 * lambdas take it as their first parameter, e.g. settings LambdaDispatcher cases 16 and 23.
 */
typealias y_2 = androidx.compose.animation.AnimatedVisibilityScope
