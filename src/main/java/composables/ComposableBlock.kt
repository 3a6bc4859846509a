package composables

import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory

/** A composable lambda block (Compose's ComposableLambda: invoke(..., composer, changed)). */
typealias ComposableBlock = ComposableLambda

/**
 * Wraps [block] (a FunctionN taking its arguments, the Composer and the changed flags) as a
 * composable lambda with group [key], made outside a composition, as the Compose compiler does
 * for composable lambda expressions; [tracked] makes it recompose when read state changes.
 */
fun ComposableBlock(block: Any, tracked: Boolean, key: Int): ComposableLambda =
    ComposableLambdaFactory.instance(block, tracked, key)
