package listeners

import android.view.View
import app.services.OnTagRemoved
import org.greenrobot.eventbus.EventBus
import search2.Tag

/**
 * Click listeners of a tag's views, chosen by [case]:
 * - 23: the close icon of a tag chip (app.ui.helpers.updateChips): the tag goes out as
 *   [OnTagRemoved], which the view model that shows the chips removes from its selection.
 */
class TagClickListener(private val tag: Tag, private val case: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (case) {
            23 -> EventBus.getDefault().post(OnTagRemoved(tag))
            else -> throw IllegalStateException("TagClickListener: no listener $case")
        }
    }
}
