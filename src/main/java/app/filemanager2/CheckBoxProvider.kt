/*
 * Looks up one of three checkboxes in the fragment's content each time it is invoked, chosen by
 * kind.
 */
package app.filemanager2

import android.widget.CheckBox
import weltatra.android.locus.R

class CheckBoxProvider(
    private val fragment: PageMoveRootFragment,
    private val kind: Int,
): () -> CheckBox? {
    override fun invoke(): CheckBox? {
        // Kinds 0 and 1 each pick their own checkbox; any other kind value gets the third.
        return when (kind) {
            0 -> fragment.content.findViewById(R.id.checkbox_custom_maps_vector) as CheckBox?
            1 -> fragment.content.findViewById(R.id.checkbox_custom_elevation) as CheckBox?
            else -> fragment.content.findViewById(R.id.checkbox_external_maps) as CheckBox?
        }
    }
}
