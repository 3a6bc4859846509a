package o

import android.content.Context
import android.view.View
import weltatra.android.locus.R

/**
 * Confirmation dialog. The [kind][ButtonKind] gives the title, icon and buttons:
 * - [ButtonKind.DELETE] / [ButtonKind.REMOVE]: "delete" / "remove" and "cancel";
 * - [ButtonKind.QUESTION]: "yes" and "no";
 * - [ButtonKind.INFO]: "ok" only.
 *
 * The confirm listener gets the positive button's click; it returns true to close the dialog.
 * Built and shown by [show].
 */
class ConfirmDialog(private val context: Context, private val kind: ButtonKind) {

    /** New dialog, configured by [block]. */
    constructor(context: Context, kind: ButtonKind, block: ConfirmDialog.() -> Unit) : this(context, kind) {
        block(this)
    }

    /** Kind of confirmation. */
    enum class ButtonKind {
        DELETE,
        REMOVE,
        QUESTION,
        INFO
    }

    /** Same as [ButtonKind]. */
    object Type {
        @JvmField
        val DELETE = ButtonKind.DELETE

        @JvmField
        val REMOVE = ButtonKind.REMOVE

        @JvmField
        val QUESTION = ButtonKind.QUESTION

        @JvmField
        val INFO = ButtonKind.INFO
    }

    var title: CharSequence? = null
    private var iconRes: Int = 0
    private var message: CharSequence? = null
    private var itemName: CharSequence? = null
    private var view: View? = null
    private var scroll = true
    private var positiveText: CharSequence? = null
    private var confirm: MaterialDialog.ActionMenuListener? = null
    private var negativeText: CharSequence? = null
    private var negative: MaterialDialog.ActionMenuListener? = null

    // TEXTS

    fun setTitle(title: CharSequence?): ConfirmDialog = apply { this.title = title }

    fun setTitle(titleRes: Int): ConfirmDialog = setTitle(context.getText(titleRes))

    fun title(title: CharSequence?): ConfirmDialog = setTitle(title)

    fun setTitleAndIcon(titleRes: Int, iconRes: Int): ConfirmDialog = apply {
        this.title = context.getText(titleRes)
        this.iconRes = iconRes
    }

    fun setMessage(message: CharSequence?): ConfirmDialog = apply { this.message = message }

    fun setMessage(messageRes: Int): ConfirmDialog = setMessage(context.getText(messageRes))

    fun setMessageRes(messageRes: Int): ConfirmDialog = setMessage(messageRes)

    fun setText(text: CharSequence?): ConfirmDialog = setMessage(text)

    /** Name of the item the question is about (e.g. "Delete <name>?"). */
    fun setName(name: CharSequence?): ConfirmDialog = apply { this.itemName = name }

    /** Same as [setName]. */
    fun setItemName(name: CharSequence?): ConfirmDialog = setName(name)

    // CONTENT

    /** Extra content under the message (null: none). */
    @JvmOverloads
    fun setView(view: View?, scroll: Boolean = true): ConfirmDialog = apply {
        this.view = view
        this.scroll = scroll
    }

    fun view(view: View?): ConfirmDialog = setView(view)

    fun setDialog(view: View?): ConfirmDialog = setView(view)

    @JvmOverloads
    fun setContentView(view: View?, scroll: Boolean = true): ConfirmDialog = setView(view, scroll)

    @JvmOverloads
    fun setCustomView(view: View?, scroll: Boolean = true): ConfirmDialog = setView(view, scroll)

    // BUTTONS

    /** Listener of the positive (confirm) button. */
    fun setListener(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = apply { confirm = listener }

    fun setActionListener(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    fun setActionMenuListener(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    fun setOnConfirm(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    fun setOnConfirmListener(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    fun setOnPositiveListener(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    fun setPositiveAction(listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = setListener(listener)

    /** Positive button with its own text. */
    fun setPositiveButton(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = apply {
        positiveText = context.getText(textRes)
        confirm = listener
    }

    fun setButton(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog =
        setPositiveButton(textRes, listener)

    fun positiveActionButton(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog =
        setPositiveButton(textRes, listener)

    fun setPositive(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog =
        setPositiveButton(textRes, listener)

    /** Negative button with its own text and listener (instead of the kind's "cancel" / "no"). */
    fun setNegativeButton(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog = apply {
        negativeText = context.getText(textRes)
        negative = listener
    }

    fun setNegative(textRes: Int, listener: MaterialDialog.ActionMenuListener?): ConfirmDialog =
        setNegativeButton(textRes, listener)

    // RESULT

    private fun defaultTitle(): Int = when (kind) {
        ButtonKind.DELETE -> R.string.delete
        ButtonKind.REMOVE -> R.string.remove
        ButtonKind.QUESTION -> R.string.question
        ButtonKind.INFO -> R.string.info
    }

    private fun defaultIcon(): Int = when (kind) {
        ButtonKind.DELETE, ButtonKind.REMOVE -> R.drawable.ic_delete
        ButtonKind.QUESTION -> R.drawable.ic_question_circle_outline
        ButtonKind.INFO -> R.drawable.ic_info
    }

    private fun defaultMessage(): CharSequence? {
        val name = itemName ?: return null
        return when (kind) {
            ButtonKind.DELETE -> context.getString(R.string.delete_X_question, name)
            ButtonKind.REMOVE -> context.getString(R.string.remove_X, name) + "?"
            else -> name
        }
    }

    /** Creates the dialog. */
    fun create(): MaterialDialog {
        val b = MaterialDialog.AlertDialogBuilder(context, true)
        b.setTitle(title ?: context.getText(defaultTitle()), if (iconRes != 0) iconRes else defaultIcon())
        val msg = message ?: defaultMessage()
        val extra = view
        if (extra != null && msg != null) {
            // message above the extra content
            val ll = android.widget.LinearLayout(context).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                val pad = (16 * context.resources.displayMetrics.density).toInt()
                addView(android.widget.TextView(context).apply {
                    text = msg
                    setPadding(pad, pad / 2, pad, pad / 2)
                })
                addView(extra)
            }
            b.setView(ll, scroll)
        } else if (extra != null) {
            b.setView(extra, scroll)
        } else if (msg != null) {
            b.setMessage(msg)
        }
        val positive = confirm ?: MaterialDialog.DISMISS
        when (kind) {
            ButtonKind.INFO ->
                b.setPositiveButton(positiveText ?: context.getText(R.string.ok), positive)
            ButtonKind.QUESTION -> {
                b.setPositiveButton(positiveText ?: context.getText(R.string.yes), positive)
                b.setNegativeButton(negativeText ?: context.getText(R.string.no), negative ?: MaterialDialog.CANCEL_ACTION)
            }
            ButtonKind.DELETE -> {
                b.setPositiveButton(positiveText ?: context.getText(R.string.delete), positive)
                b.setNegativeButton(negativeText ?: context.getText(R.string.cancel), negative ?: MaterialDialog.CANCEL_ACTION)
            }
            ButtonKind.REMOVE -> {
                b.setPositiveButton(positiveText ?: context.getText(R.string.remove), positive)
                b.setNegativeButton(negativeText ?: context.getText(R.string.cancel), negative ?: MaterialDialog.CANCEL_ACTION)
            }
        }
        return b.create()
    }

    /** Creates and shows the dialog. */
    fun show(): MaterialDialog = create().also { it.show() }
}
