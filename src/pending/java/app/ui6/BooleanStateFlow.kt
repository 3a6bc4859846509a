package app.ui6

import app.flow.collect.ProviderSource
import app.flow.collect.ProviderState
import app.flow.collect.ReleasedSource

public class BooleanStateFlow(private val kind: Int, private val provider: ProviderState, private val source: ProviderSource) {
    public suspend fun run() {
        // Kind 1 wraps the source in ReleasedSource. Any other value emits the source unchanged.
        when (kind) {
            1 -> provider.emit(ReleasedSource(source))
            else -> provider.emit(source)
        }
    }
}
