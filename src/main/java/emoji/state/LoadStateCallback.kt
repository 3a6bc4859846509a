package emoji.state

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat
import app.dispatch13.DispatchHolder

/**
 * Waits for the emoji font to finish loading (DispatchHolder.loadState registers it while the font
 * is still loading): on success the observed [state] turns true and the holder keeps a fixed true
 * state from then on; on failure the holder keeps a fixed false state and [state] stays false.
 */
class LoadStateCallback(
    private val state: MutableState<Boolean>,
    private val holder: DispatchHolder
) : EmojiCompat.InitCallback() {

    override fun onInitialized() {
        state.value = true
        holder.target = ImmutableFlag(true)
    }

    override fun onFailed(throwable: Throwable?) {
        holder.target = ImmutableFlag(false)
    }
}
