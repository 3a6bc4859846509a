package semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/** Sets [option] as the element's accessibility role in a semantics block. */
fun SemanticsPropertyReceiver.applyOption(option: Role) {
    role = option
}
