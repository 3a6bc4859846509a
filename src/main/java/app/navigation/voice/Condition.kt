package app.navigation.voice

/**
 * What a navigation text needs from the voice template: the lowest template version that has the
 * phrases for it.
 */
enum class Condition(@JvmField val minVersion: Int) {
    VERSION_1(1),
    VERSION_2(2),
    VERSION_5(5),
}
