package app.rating

import androidx.compose.runtime.Composer

/**
 * Merged composable lambda class: each case is the body of one composable singleton lambda that
 * a file holds in a static ComposableLambda field (built through
 * app.persistent3.ComposableLambdaFactory.instance(PrefLazyInitializer(n), false, key)).
 *
 * Cases 15-18 are TrackRecPrefsKt's four singleton fields (profilesSectionLambda,
 * profileItemLambda, trackRecDetailsLambda, trackRecGlobalLambda). No code of the program reads
 * those fields, and nothing shows their content, so their bodies are not written yet; the same
 * holds for the cases of the other files (11, 12: FilterStates; 26, 27: ColorPickerKt).
 */
class PrefLazyInitializer(val id: Int) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        throw IllegalStateException("case $id not written")
    }
}
