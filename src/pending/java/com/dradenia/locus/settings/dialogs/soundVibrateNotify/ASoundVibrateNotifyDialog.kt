/*
 * Builds a preference dialog where a toggle panel switches a repeat option on or off and, while it
 * is on, shows a notification helper section plus views supplied by a subclass. Subclasses provide
 * the title, the extra content, the validation and the notification config, and buildDialog wires
 * them into one content layout. The repeat flag is copied from the factory when the dialog is
 * built and changed only by the toggle. It is written back only from the positive button, and only
 * when the helper is ready and isValid passes. notifyHelper also receives activity results whose
 * request code matches the config, and it is released in onStop.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.dradenia.android.library.core.settings.values.PrefDialogUi
import com.dradenia.locus.core.R
import o.ActivityHolder
import app.storeitems.ContainerBuilder as ContentGenerator
import o.MaterialDialog
import o.InputFields
import app.activity2.BaseActivity
import o.NotifyFactory
import o.NotifyHelper
import o.PanelToggle
import o.PrefDialogFactory
import o.StringResolver
import o.TextInput
import o.ViewUtils
import app.convert.parseInt
import o.setIcon

/**
 * Common code to handle "Sound and vibrate" notification.
 * @property notifyHelper        Notification helper
 */
abstract class ASoundVibrateNotifyDialog<T: NotifyFactory> : PrefDialogUi() {

    /**
     * Both lateinit views are assigned in buildDialog, so setContentVisible must not run before
     * that.
     */
    private lateinit var llContent: LinearLayout
    private lateinit var panelToggle: PanelToggle
    var notifyHelper: NotifyHelper? = null
        private set

    /**
     * This is a local copy of the factory's repeat flag, and toggling changes only this copy.
     * applySettings copies it back, so closing the dialog without confirming leaves the factory
     * unchanged.
     */
    var isRepeatEnabled = false
        private set

    protected abstract fun getTitle(): CharSequence
    protected abstract fun getTitleResId(): Int
    protected abstract fun createContentView(inflater: LayoutInflater, parent: LinearLayout, owner: T): View?
    protected abstract fun isValid(owner: T): Boolean
    protected abstract fun createNotifyConfig(): NotifyHelper.Config

    override fun createDialogContent(savedInstanceState: Bundle?, owner: PrefDialogFactory?): MaterialDialog {
        // The cast is checked only against T's bound, NotifyFactory, not against the concrete
        // subclass type.
        @Suppress("UNCHECKED_CAST")
        return buildDialog(savedInstanceState, owner as T)
    }

    /**
     * Order matters here. llContent and panelToggle must exist before setContentVisible runs at
     * the end, and notifyHelper is created before that call so it receives the initial active
     * state.
     */
    open fun buildDialog(savedInstanceState: Bundle?, factory: T): MaterialDialog {
        // remember current repeat value
        isRepeatEnabled = factory.repeatEnabled

        // create base layout
        val root = ContentGenerator(context!!, null).build(R.layout.pref_notify_base_view)
        llContent = root.content as LinearLayout

        // setup panel with "enable content" switch
        panelToggle = PanelToggle(llContent).apply {
            init()
            setOpen(isRepeatEnabled)
            // Routing the toggle through setContentVisible keeps the flag, the content animation,
            // the panel and the helper's active state in step.
            setOnCheckedChangeListener { _, isChecked -> setContentVisible(isChecked) }
        }

        // create notification helper
        notifyHelper = NotifyHelper(
            ActivityHolder.getCurrentActivity() as BaseActivity,
            this,
            llContent,
            createNotifyConfig(),
            factory.config
        ).apply {
            init()
        }

        // add custom content
        createContentView(LayoutInflater.from(context), llContent, factory)?.apply {
            llContent.addView(this, NotifyHelper.LAYOUT_PARAMS)
        }

        // The stored factory flag is applied once at build time, without waiting for a toggle
        // change. For example, a factory with repeat off starts with the helper set inactive.
        setContentVisible(isRepeatEnabled)

        // initialize dialog
        return MaterialDialog.AlertDialogBuilder(context, true).apply {
            setTitle(getTitle())
            setTitle(getTitleResId())
            setCustomView(root.rootView)

            // action buttons
            setPositiveButton(StringResolver.getString(R.string.set)) { _, _, _ ->
                if (applySettings(factory)) {
                    markDirty()
                    dismiss()
                    return@setPositiveButton true
                } else {
                    return@setPositiveButton false
                }
            }
        }.build()
    }

    override fun onStop() {
        super.onStop()
        notifyHelper?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // createNotifyConfig is called again for every result, so a subclass must return the same
        // request code each time for results to reach the helper.
        if (requestCode == createNotifyConfig().requestCode()) {
            notifyHelper?.onResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Set content visible.
     */
    private fun setContentVisible(visible: Boolean) {
        isRepeatEnabled = visible

        // set content to state
        ViewUtils.animate(llContent, isRepeatEnabled)
        panelToggle.refresh(true)
        notifyHelper?.setActive(isRepeatEnabled)
    }

    /**
     * Apply settings from UI.
     */
    private fun applySettings(owner: T): Boolean {
        // notifyHelper is assigned in buildDialog, and this method is reached only from that
        // dialog's positive button.
        val helper = notifyHelper!!
        // Nothing is written when the helper is not ready or the subclass rejects the input.
        // helper.apply runs before the repeat flag is copied to the owner.
        if (!helper.isReady || !isValid(owner)) {
            return false
        }
        helper.apply()
        owner.repeatEnabled = isRepeatEnabled
        return true
    }

    fun findDistanceField(view: View, defValue: Float): TextInput {
        return view.findViewById<TextInput>(R.id.edit_text_distance).apply {
            InputFields.bind(text(), defValue, InputFields.kind(), -1)
        }
    }

    /**
     * With repeat 5, the checkbox is checked and the field shows "5". With repeat 0, the checkbox
     * is unchecked and the field keeps its layout text. The checkbox-then-field order of the
     * returned array is what readRepeatValue expects.
     */
    fun bindRepeatViews(view: View, repeat: Int): Array<View> {
        val chbRepeatNotify = view.findViewById<CheckBox>(R.id.checkbox_repeat_notify).apply {
            isChecked = repeat > 0
        }
        val etRepeatNotify = view.findViewById<EditText>(R.id.edit_text_repeat_notify).also { editText ->
            editText.setIcon(R.drawable.ic_label_second)
            if (repeat > 0) {
                editText.setText("$repeat")
            }
        }

        return arrayOf(chbRepeatNotify, etRepeatNotify)
    }

    /**
     * Returns 0 for a null array, an array whose size is not 2, or an unchecked checkbox, whatever
     * the text says. A checked box with "12" gives 12.
     */
    fun readRepeatValue(views: Array<View>?): Int {
        var repeat = 0
        if (views?.size == 2) {
            val checkBox = views[0] as CheckBox
            val editTextRepeat = views[1] as EditText
            repeat = editTextRepeat.text.toString().parseInt()
            if (!checkBox.isChecked) {
                repeat = 0
            }
        }
        return repeat
    }
}
