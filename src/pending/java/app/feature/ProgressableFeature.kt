/*
 * Pairs a Feature with a Float progress value.
 */
package app.feature

data class ProgressableFeature(
    val progress: Float,
    val feature: Feature,
)
