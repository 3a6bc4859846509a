/*
 * Shows a set of labels as chips laid out by a flow layout, one child view per label. bindLabel
 * inflates a chip, fills its background, icon, title and optional action button from a Label, and
 * tags the chip's root view with a LabelContainer. getLabels, getLabelsIds and onClick find labels
 * only through that tag, so untagged children are ignored. A click on an action button reaches
 * onClick, which finds the owning container and passes its label to onLabelClick.
 */
package com.dradenia.android.library.core.gui.containers.labelView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout.FlowLayout
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.connectivity.StringUtils
import k60.Logger
import kl0.FontCache
import weltatra.android.locus.R
import od.Label
import od.LabelContainer
import zd.ViewVisibility
import app.views.ViewUtils as ViewAnimationUtils

/**
 * Layout representing set of generic labels
 *
 * @constructor Default constructor
 */
class LabelViewLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : FlowLayout(context, attrs), View.OnClickListener{

    // function used when click on label is detected
    var onLabelClick: ((Label) -> Unit)? = null

    // set text for case there are no labels present
    var noLabelsText: CharSequence = ""
        set(value) {
            field = value
            // Passing true allows a placeholder text view to be created from the new text when no
            // label chip is present.
            updateNoLabelsView(true)
        }

    constructor(context: Context) : this(context, null)

    /**
     * Update no labels title view if needed
     */
    fun updateNoLabelsView(isUpdate: Boolean) {
        // Only the first child is checked. The layout counts as having no labels if it has no
        // children or if its first child lacks a LabelContainer tag. Once a bound chip is first,
        // this whole block is skipped.
        if (childCount == 0 || getChildAt(0).tag !is LabelContainer) {
            // clear all
            ViewVisibility.setVisible(this, false)

            // create new textView
            if (isUpdate && StringUtils.isNotEmpty(noLabelsText)) {
                // bindLabel passes false, so binding a label never creates the placeholder. Empty
                // text never creates one either.
                val tv = ViewVisibility.createTextView(context, this)
                tv.text = noLabelsText
                // The 8 dp value is converted to pixels and applied equally to all four sides.
                val padding = DensityUtils.dpToPx(8f).toInt()
                tv.setPadding(padding, padding, padding, padding)
            }
        }
    }

    /**
     * Get all labels
     */
    fun getLabels(): MutableList<Label> {
        val res = mutableListOf<Label>()
        for (i in 0 until childCount) {
            val vv = getChildAt(i)
            // Children without a LabelContainer tag, such as the placeholder text, are skipped.
            // Results follow child order.
            if (vv.tag is LabelContainer) {
                res.add((vv.tag as LabelContainer).label)
            }
        }
        return res
    }

    /**
     * Get All labels IDs
     */
    fun getLabelsIds(): MutableList<String> {
        // The IDs come back in the same order as getLabels.
        val res = mutableListOf<String>()
        getLabels().forEach { label ->
            res.add(label.id)
        }
        return res
    }
    /**
     * Bind single label
     */
    companion object {

        /**
         * updateNoLabelsView runs before inflation, and inflation appends the chip to this layout.
         * That is why the last child is taken as the new chip's root.
         */
        fun bindLabel(
            _ll: LabelViewLayout,
            label: Label
        ) {
            // update no labels view
            _ll.updateNoLabelsView(false)

            // create container
            val labelContainer = LabelContainer(_ll.context, label)

            // inflate view
            View.inflate(_ll.context, R.layout.view_label_item, _ll)

            // load loaded view
            val labelRoot = _ll.getChildAt(_ll.childCount - 1)

            // load all views
            val linearLayoutInnerView = labelRoot.findViewById<LinearLayout>(R.id.linear_layout_inner_view)
            val imageViewIcon = labelRoot.findViewById<ImageView>(R.id.image_view_icon)
            val textViewTitle = labelRoot.findViewById<TextView>(R.id.text_view_title)
            // The result is nullable, and the action-button block below is skipped when it is
            // null.
            labelContainer.button = labelRoot.findViewById(R.id.image_button_action)


            // Builds a rounded background with an 8 dp radius, filled with the label's background
            // colour.
            val shape = GradientDrawable()
            shape.cornerRadius = DensityUtils.dpToPx(8f)
            shape.setColor(label.backgroundColor)
            FontCache.setBackground(
                linearLayoutInnerView,
                shape
            )

            // define minWidth if set
            if (label.minWidth > 0) {
                // Only a positive minWidth is applied. Zero or a negative value keeps the inflated
                // default.
                linearLayoutInnerView.minimumWidth = label.minWidth
            }
            if (label.icon != null) {
                imageViewIcon.setImageBitmap(label.icon)
            } else {
                imageViewIcon.visibility = View.GONE
            }

            textViewTitle.text = label.title
            textViewTitle.setTextColor(label.textColor)

            // display action button if needed
            labelContainer.button?.apply {
                // var_empty means the label has no action. Any other icon shows the button and
                // routes its clicks to this layout's onClick.
                if (label.actionIcon != R.drawable.var_empty) {
                    ViewAnimationUtils.show(this, null)
                    setImageResource(label.actionIcon)
                    setOnClickListener(_ll)
                } else {
                    ViewAnimationUtils.hide(this, null)
                }
            }

            // store container
            labelRoot.tag = labelContainer

        }

    }

    override fun onClick(view: View) {

        // go through all children and find parent label container
        var labelContainer: LabelContainer? = null
        // Linear scan comparing the clicked view with each tagged chip's button. The first match
        // wins.
        for (i in 0 until childCount) {
            val vv = getChildAt(i)
            if (vv.tag is LabelContainer) {
                if ((vv.tag as LabelContainer).button == view) {
                    labelContainer = vv.tag as LabelContainer
                    break
                }
            }
        }

        // check state
        if (labelContainer == null) {
            // Reached when the clicked view is not the button of any tagged child. In that case
            // the listener is not called.
            Logger.logError("onClick($view), unable to find a parent label")
            return
        }

        // notify listener
        onLabelClick?.invoke(labelContainer.label)


    }
}
