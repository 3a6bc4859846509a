package app.flow4

/**
 * Kinds of products sold for LoCoins, loaded one kind per request: add-ons first, then maps.
 * Sent to the Store server by name.
 */
enum class LoCoinProductType {
    ADDON,
    MAPS
}
