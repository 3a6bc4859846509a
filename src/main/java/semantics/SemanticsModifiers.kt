package semantics

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

/** `Modifier.semantics` for callers that hold the properties block as a plain one-argument function. */
object SemanticsModifiers {

    fun withSemantics(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Unit): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }
}
