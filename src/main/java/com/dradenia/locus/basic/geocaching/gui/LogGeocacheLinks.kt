package com.dradenia.locus.basic.geocaching.gui

import androidx.core.widget.doAfterTextChanged
import app.ui4.DialogBuilder
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout

/**
 * Shows this dialog shortly: [DialogBuilder.show] schedules it on the main thread (the INFO and
 * WARNING types bring their own close button).
 */
internal fun DialogBuilder.shortly() = DialogBuilder.show(this)

/**
 * Limits the text to [minLength]..[maxLength] like [InputTextLayout.setCounter], with the counter
 * showing the length of the text as it will be sent: [textModifier] turns the typed text into that
 * (the log screen appends the user's signature), so the signature counts against the limit.
 */
internal fun InputTextLayout.setCounter(minLength: Int, maxLength: Int, textModifier: (Any?) -> Any?) {
    setCounter(minLength, maxLength, null as String?)
    val refresh = {
        val length = textModifier(editText.text.toString()).toString().length
        counterView.text = "$length | ${this.maxLength}"
        counterView.setTextColor(getCounterColor(length))
    }
    // added after the layout's own watcher, so this count is the one that stays shown
    editText.doAfterTextChanged { refresh() }
    refresh()
}
