package com.dradenia.android.library.androidCore.ui.containers.labelView

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.nex3z.flowlayout.FlowLayout
import effects.ViewEffects
import labels.LabelHolder
import labels.LabelChip
import weltatra.android.locus.R
import units.dTo
import strings.hasText
import app.ui4.ViewUtils

/**
 * Layout that shows labels and handles clicks on their action buttons.
 * @constructor Constructor for this layout.
 * @param context Context used while creating this view.
 * @param attrs Attributes dedicated for this view.
 */
class LabelViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FlowLayout(context, attrs), View.OnClickListener {

    /** Listener called on label click. */
    fun getOnLabelClick(): ((LabelChip) -> Unit)? {
        return onLabelClick
    }

    fun setOnLabelClick(onLabelClick: ((LabelChip) -> Unit)?) {
        this.onLabelClick = onLabelClick
    }

    /** Text label used when there are no labels. */
    fun getNoLabelsText(): CharSequence {
        return noLabelsText
    }

    fun setNoLabelsText(value: CharSequence) {
        noLabelsText = value
        // Refreshes the placeholder at once, but only while no labels are shown.
        updateEmptyState(true)
    }

    /**
     * Add new label to the bottom of list.
     * @param label label to add.
     */
    fun addLabel(label: LabelChip) {
        // remove empty block view
        updateEmptyState(false)

        // create holder
        val h = LabelHolder(context, label)

        // prepare new view
        View.inflate(context, R.layout.view_label_item, this)
        // Inflating with this layout as root appends the item, so the new view is always the last
        // child.
        val view = getChildAt(childCount - 1)
        val viewInner = view.findViewById<LinearLayout>(R.id.linear_layout_inner_view)
        val ivIcon = view.findViewById<ImageView>(R.id.image_view_icon)
        val tvTitle = view.findViewById<TextView>(R.id.text_view_title)
        h.button = view.findViewById(R.id.image_button_action)

        // background of inner view
        val drawableBkg = GradientDrawable().apply {
            // The corner radius is 8f passed through dTo.
            cornerRadius = 8f.dTo
            setColor(label.backgroundColor)
        }
        ViewUtils.setBackgroundKeepPadding(viewInner, drawableBkg)

        // minimal width of view
        if (label.minWidth > 0) {
            // A minWidth of 0 or less keeps the layout's default width.
            viewInner.minimumWidth = label.minWidth
        }

        // icon view is shown only with a bitmap
        label.icon.let { bmp ->
            if (bmp != null) {
                // load icon
                ivIcon.setImageBitmap(bmp)
            } else {
                // hide item
                ivIcon.visibility = View.GONE
            }
        }

        // assign title text string
        tvTitle.text = label.title

        // set color
        tvTitle.setTextColor(label.textColor)

        // check button
        h.button?.also { btn ->
            if (label.actionIcon != R.drawable.var_empty) {
                // The button is shown only when actionIcon differs from var_empty. Only then are
                // its clicks routed to this layout's onClick.
                ViewEffects.show(btn, null)
                btn.setImageResource(label.actionIcon)
                btn.setOnClickListener(this)
            } else {
                ViewEffects.hide(btn, null)
            }
        }

        // save holder
        view.tag = h
    }

    /**
     * Update empty label view if there is available.
     * @param showError <code>true</code> if we want to show error message if
     * field is empty.
     */
    fun updateEmptyState(showError: Boolean) {
        // A LabelHolder tag on the first child means labels are present and nothing is touched.
        // Otherwise, all children are placeholder content and are removed. addLabel passes false,
        // so the placeholder is cleared before the first label is added.
        if (childCount == 0 || getChildAt(0).tag !is LabelHolder) {
            // no label is displayed, remove current content
            ViewUtils.unbindViews(this, false)

            // check if we can add custom view
            if (showError && noLabelsText.hasText()) {
                // The placeholder is added only when requested and noLabelsText is not empty, so
                // an empty text leaves the layout empty.
                ViewUtils.createTextView(context, this).let {
                    // fill data
                    it.text = noLabelsText

                    // set padding
                    val sideMargin = 8f.dTo.toInt()
                    it.setPadding(sideMargin, sideMargin, sideMargin, sideMargin)
                }
            }
        }
    }

    /**
     * Receive labels of this view.
     * @return labels in this view.
     */
    fun getLabels(): List<LabelChip> {
        val labels = ArrayList<LabelChip>()
        // Children without a LabelHolder tag, such as the placeholder, are skipped. The result
        // keeps the order in which labels were added.
        for (i in 0 until childCount) {
            getChildAt(i).also { view ->
                (view.tag as? LabelHolder)?.also {
                    labels.add(it.label)
                }
            }
        }
        return labels
    }

    /**
     * Receive IDs of labels of this view.
     * @return IDs of labels in this view.
     */
    fun getLabelsIds(): List<String> {
        val labelsIds = arrayListOf<String>()
        getLabels().forEach { labelsIds.add(it.id) }
        return labelsIds
    }

    /**
     * Process click events.
     * @param view view which triggered click event.
     */
    override fun onClick(view: View) {
        // find label whose action button was clicked
        var l: LabelChip? = null
        for (i in 0 until childCount) {
            // The clicked view is matched by reference against each holder's button.
            val holder = getChildAt(i).tag as? LabelHolder ?: continue
            // we have label holder, check button
            if (holder.button === view) {
                l = holder.label
                break
            }
        }

        // check results
        l?.let {
            // call listener
            onLabelClick?.invoke(it)
            // Returning here skips the warning, which is logged only when no label owns the view.
            return@onClick
        }

        // we received null parent - this is not right
        val category = LogCategory.CORE
        // The warning is written only when the CORE category's level priority is 5 or less.
        if (category.level.priority <= 5) {
            (Logger.logger ?: LoggerDefault).logW(
                Logger.createTag(category, null),
                "onClick($view), unable to find a parent label",
                null
            )
        }
    }

    /**
     * Listener called with the label on which user clicked.
     */
    private var onLabelClick: ((LabelChip) -> Unit)? = null

    /**
     * Text string used when there are no labels. If text is empty,
     * block will not be added.
     */
    private var noLabelsText: CharSequence = ""
}
