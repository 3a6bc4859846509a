package app.settings

// Case 21 of LambdaDispatcher, which no site of the program builds (an add button whose click runs
// DispatchCallable 23 on a ContentFactory controller), with the import only it uses: its
// controller type stands nowhere in the program, so it stays out of the build.

import content.ContentFactory
import androidx.compose.runtime.Composer
import app.draw.DispatchCallable
import app.ui6.ComponentsKt.Companion.AddIconButton
import runtime.ComposerUtils

@Suppress("UNCHECKED_CAST", "unused")
private fun unresolvedCases(caseIndex: Int, p0: Any?, p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            21 -> {
                val controller = p0 as ContentFactory
                val composer = p1 as Composer
                var flags = p2 as Int
                if ((flags and 6) == 0) {
                    // Bit 8 chooses which comparison on controller runs: g when the bit is clear,
                    // i when it is set. The result fills bit 2 (4) or bit 1 (2), as in case 10.
                    val verified = if ((flags and 8) == 0) (composer as Composer).changed(controller) else (composer as Composer).changedInstance(controller)
                    flags = flags or if (verified) 4 else 2
                }
                val shouldRecompute = (flags and 19) != 18
                val updateChanged = flags and 1
                val typedComposer = composer as Composer
                if (ComposerUtils.shouldExecute(typedComposer, updateChanged, shouldRecompute)) {
                    // A new DispatchCallable is built when bits 1 to 3 equal 4, or when bit 8 is
                    // set and i returns true, or when the slot still equals k_2.a. Otherwise the
                    // stored callback is reused.
                    val cacheEquals = (flags and 14) == 4
                    val keyAnd8 = (flags and 8) != 0
                    val shouldInvalidate = if (cacheEquals || (keyAnd8 && typedComposer.changedInstance(controller))) { 1 } else { 0 }
                    var callback: Function0<Unit>
                    val stateInternal = typedComposer.rememberedValue()
                    if (shouldInvalidate != 0 || stateInternal === Composer.Empty) {
                        callback = DispatchCallable(controller, 23) as Function0<Unit>
                        typedComposer.updateRememberedValue(callback)
                    } else {
                        callback = stateInternal as Function0<Unit>
                    }
                    AddIconButton(null, 0L, 0L, null,
                        callback, typedComposer, 0, 31)
                } else {
                    typedComposer.skipToGroupEnd()
                }
                Unit
            }
            else -> throw IllegalArgumentException("LambdaDispatcher: no case $caseIndex")
        }
}
