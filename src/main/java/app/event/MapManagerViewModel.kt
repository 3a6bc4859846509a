package app.event

/**
 * EventBus event: the resources of the language [languageCode] (a Language code, e.g. "de",
 * "cs_CZ") are on the device and can be used. [justInstalled] is true when they have just been
 * downloaded, false when they were installed already.
 */
class MapManagerViewModel(
    @JvmField val languageCode: String,
    @JvmField val justInstalled: Boolean
) {

    override fun toString(): String {
        return "MapManagerViewModel(languageCode=$languageCode, justInstalled=$justInstalled)"
    }
}
