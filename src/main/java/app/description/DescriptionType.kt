package app.description

/**
 * How a feature's description is shown. The callers (ActionItem.showHint, PresetsActivity and
 * ElbeDorActivity when their feature is locked) name only HINT: the short info about a feature,
 * shown over the screen the user is on.
 */
enum class DescriptionType {
    HINT
}
