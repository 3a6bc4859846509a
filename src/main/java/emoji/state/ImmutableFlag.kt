package emoji.state

import androidx.compose.runtime.State

/**
 * A read-only compose state whose value never changes: what the emoji font load state settles to
 * once the font has loaded (true) or failed to load (false), so readers stop observing it.
 */
class ImmutableFlag(override val value: Boolean) : State<Boolean>
