package labels

import android.content.Context
import android.widget.ImageButton

/**
 * Holder of a single label and its action button.
 * @param ctx Context of the label view.
 * @param label label to hold.
 */
class LabelHolder(ctx: Context, val label: LabelChip) {

    /**
     * Set by the layout after inflation. Clicks find their label by comparing this exact instance.
     */
    var button: ImageButton? = null
}
