package w1

import androidx.compose.runtime.Composable
import app.persistent3.ComposableLambdaFactory

/**
 * Compose's composable lambda made outside a composition (`composableLambda(block, key, tracked)`,
 * as ComposeView.setContent is handed it): [block] is the compiled body (a function of the Composer
 * and the changed flags) and [key] its group key.
 */
@Suppress("UNCHECKED_CAST")
fun composableLambda(block: Any, key: Int, tracked: Boolean): @Composable () -> Unit =
    ComposableLambdaFactory.instance(block, tracked, key) as @Composable () -> Unit
