package ie

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import zc.AppHelpers

/**
 * The restart of AppHelpers' colour providers (`restartScope.updateScope(ie.c_2(...))`): composes
 * the same provider again with the arguments it was called with. Built as (color, enabled, ...) it
 * restarts ProvideContentColor, as (enabled, color, ...) ProvideEnabledContent.
 */
class c_2 private constructor(
    private val color: Long,
    private val enabled: Boolean,
    private val content: ComposableLambda?,
    private val changed: Int,
    private val enabledFirst: Boolean
) : (Composer, Int) -> Unit {

    constructor(color: Long, enabled: Boolean, content: ComposableLambda?, changed: Int) :
        this(color, enabled, content, changed, false)

    constructor(enabled: Boolean, color: Long, content: ComposableLambda?, changed: Int) :
        this(color, enabled, content, changed, true)

    override fun invoke(composer: Composer, force: Int) {
        if (enabledFirst) {
            AppHelpers.ProvideEnabledContent(changed or 1, color, composer, content, enabled)
        } else {
            AppHelpers.ProvideContentColor(changed or 1, color, composer, content, enabled)
        }
    }
}
