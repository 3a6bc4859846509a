package features

/** Features a line style needs; a style kind that needs one shows its badge until it is enabled. */
enum class FeatureKey {
    LINE_COLORING,
    LINE_WIDTH,
    LINE_PATTERN,
    LINE_ARROWS,
    LINE_OUTLINE,
    LINE_LABELS
}
