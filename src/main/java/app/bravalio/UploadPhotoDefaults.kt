package app.bravalio

import androidx.compose.ui.graphics.Color

/** Looks of UploadBravaLioPhotoFragment's screen. */
internal object UploadPhotoDefaults {

    /**
     * The tint of the caption step's back arrow (a ResourceImage tint: called with the composer and
     * its flags, it gives the colour). The arrow sits on the photo over a black background, so it is
     * white.
     */
    val backIconStyle: Function2<Any?, Any?, Any?> = { _, _ -> Color.White }
}
