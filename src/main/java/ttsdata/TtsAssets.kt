package ttsdata

import app.assets.AssetUtils

/**
 * Voice-command templates packed in the app's assets as "tts_commands/<name>.tts" (the folder
 * LocusUtils copies the default English pack from).
 */
object TtsAssets {

    /**
     * The template for name ("en", "en_GB"...) decoded as UTF-8, or null when the asset is
     * missing or empty.
     */
    @JvmStatic
    fun loadText(name: String): String? {
        val bytes = AssetUtils.loadAsset("tts_commands/$name.tts")
        if (bytes.isEmpty()) {
            return null
        }
        return String(bytes, Charsets.UTF_8)
    }
}
