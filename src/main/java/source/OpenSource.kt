package source

/**
 * Where an item is opened from ([display.openItem]); the opening is logged with it.
 */
enum class OpenSource {
    DATA_IMPORT
}
