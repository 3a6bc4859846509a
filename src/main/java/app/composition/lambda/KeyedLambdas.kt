package app.composition.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory

/** A composable lambda remembered under its source key (Compose's [ComposableLambda]). */
typealias KeyedLambda = ComposableLambda

/**
 * Compose's `rememberComposableLambda` for the compiled composables that pass their composer.
 */
object KeyedLambdas {

    /** The composable lambda of [block] remembered in [composer] under [key]. */
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): KeyedLambda =
        ComposableLambdaFactory.rememberComposableLambda(key, block, composer)
}
