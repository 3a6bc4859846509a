package phototips

import app.bravalio.BravaLioPhotoPrompt
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.geoData.Point

/**
 * The tip of the point detail that asks for a photo of the place (PointDetailsUi.CoordinatesSection
 * and PhotoAddButton). From its callers and app.bravalio.BravaLioPhotoPrompt: the tip is offered
 * for a point that needs a photo (BravaLioPhotoPrompt.isPhotoPromptNeeded) while the prompt has
 * not been shown yet (BravaLioPhotoPrompt.promptPreference, "KEY_B_BRAVALIO_PHOTO_PROMPT_SHOWN").
 */
object PhotoTips {

    /** True while the tip is shown for the shown point; the add-photo button pulses then. */
    @JvmField
    val state = MutableStateFlow(false)

    /** The point the tip was last offered for (by [shouldShow]). */
    private var offeredFor: Long? = null

    /** The point the tip is shown for, so it stays up for that point after it is marked shown. */
    private var shownFor: Long? = null

    /**
     * Whether the tip belongs to [point]: the point the tip is already shown for, or, before the
     * prompt was ever shown, a point that needs a photo.
     */
    @JvmStatic
    fun shouldShow(point: Point): Boolean {
        if (state.value) {
            if (shownFor == point.a) {
                return true
            }
            // another point is shown now: the tip is no longer active
            state.value = false
        }
        val offered = !BravaLioPhotoPrompt.promptPreference.get() && BravaLioPhotoPrompt.isPhotoPromptNeeded(point)
        if (offered) {
            offeredFor = point.a
        }
        return offered
    }

    /**
     * Marks the tip as shown: stored in the prompt preference, so it is offered only once, and made
     * the active tip for the point it was offered for (from its callers: CoordinatesSection calls
     * it once per shown point, right after [shouldShow] said yes).
     */
    @JvmStatic
    fun markShown() {
        BravaLioPhotoPrompt.promptPreference.value = true
        shownFor = offeredFor
        state.value = true
    }
}
