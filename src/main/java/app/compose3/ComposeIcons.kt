package app.compose3

import androidx.compose.runtime.internal.ComposableLambda
import app.geocache3.ContentLambda
import app.persistent3.ComposableLambdaFactory

/**
 * The dialog buttons that [ContentLambda] cases 25 and 28 lay out in a row, each made once: case
 * 25 shows "Positive" and "Negative" (cases 22 and 24), case 28 "Ok" and "Cancel" (cases 26 and
 * 27).
 */
object ComposeIcons {

    @JvmField
    val secondaryLeading: ComposableLambda =
        ComposableLambdaFactory.instance(ContentLambda(22), false, -1331470590)

    @JvmField
    val secondaryTrailing: ComposableLambda =
        ComposableLambdaFactory.instance(ContentLambda(24), false, -1331470588)

    @JvmField
    val primaryLeading: ComposableLambda =
        ComposableLambdaFactory.instance(ContentLambda(26), false, -1331470586)

    @JvmField
    val primaryTrailing: ComposableLambda =
        ComposableLambdaFactory.instance(ContentLambda(27), false, -1331470585)
}
