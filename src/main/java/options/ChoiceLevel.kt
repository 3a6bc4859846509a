package options

/**
 * The named levels that a routing request may give for a Choice param (ProfileOptionDescriptor.Choice)
 * instead of a number. OfflineRouter matches a request value's upper-case text against these names and
 * maps the level by its ordinal onto the param's -1..1 scale: -1.0, -0.5, 0.0, 0.5 and 1.0.
 *
 * From its caller: five steps, from the lowest to the highest, in that order. The vocabulary of the
 * outside apps that send such names appears in no file of this version, so the steps carry plain names.
 */
enum class ChoiceLevel {
    VERY_LOW,
    LOW,
    MEDIUM,
    HIGH,
    VERY_HIGH,
}
