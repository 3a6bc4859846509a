package common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import o.ItemAdapter

/**
 * Popup window anchored to a view that shows a list of items (an [ItemAdapter]) below it, shifted
 * by the offsets; a click on an item goes to the listener given with the adapter.
 */
class PopupDialog(val context: Context) {

    // view the popup is shown at
    private var anchor: View? = null

    // shift of the popup against the anchor, in px
    private var offsetX: Int = 0
    private var offsetY: Int = 0

    // items of the popup and the listener of clicks on them
    private var adapter: ItemAdapter? = null
    private var listener: ItemAdapter.OnItemClickListener? = null

    // window of the popup while it is shown
    private var window: PopupWindow? = null

    /**
     * Set the view the popup is shown at.
     */
    fun setAnchor(anchor: View) {
        this.anchor = anchor
    }

    /**
     * Set the items of the popup and the listener of clicks on them.
     */
    fun setAdapter(adapter: ItemAdapter, listener: ItemAdapter.OnItemClickListener) {
        this.adapter = adapter
        this.listener = listener
    }

    /**
     * Set the horizontal shift of the popup against the anchor.
     */
    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    /**
     * Set the vertical shift of the popup against the anchor.
     */
    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    /**
     * Show the popup below the anchor; a popup already shown is replaced.
     *
     * @param anim if the popup should appear with the system window animation
     */
    fun show(anim: Boolean = false) {
        val anchor = anchor ?: throw IllegalStateException("PopupDialog.show(), no anchor set")
        dismiss()

        // list of the items
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        adapter?.let {
            it.setOnItemClickListener(listener)
            list.adapter = it
        }

        // window with the list
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.WHITE))
        popup.elevation = 8f * context.resources.displayMetrics.density
        popup.isOutsideTouchable = true
        popup.animationStyle = if (anim) android.R.style.Animation_Dialog else 0
        popup.setOnDismissListener { if (window === popup) window = null }
        window = popup
        popup.showAsDropDown(anchor, offsetX, offsetY)
    }

    /**
     * Close the popup if it is shown.
     */
    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
