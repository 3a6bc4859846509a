/*
 * Input layout with an icon. setupDefaultOnClickListener attaches a MultiClickListener to that
 * icon, built from the activity context, the current user's photo URI, this view and an extra
 * success callback.
 */
package com.dradenia.locus.basic.gui.views

import app.account2.UserManager2
import app.dispatch6.ActivityContext
import android.content.Context
import android.util.AttributeSet
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import app.draw.MultiClickListener

class InputTextWithIconAndAvatar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : InputTextLayoutWithIcon(context, attrs, defStyleAttr) {

    fun setupDefaultOnClickListener(
            act: ActivityContext,
            onSuccessAlsoDo: () -> Unit = {}
    ) {
        // The user is looked up once, at setup time. With no current user the photo URI passed on
        // is null.
        val photoUri = UserManager2.findCurrentUser(false)?.photoUri
        iconView.setOnClickListener(MultiClickListener(act, photoUri, this, onSuccessAlsoDo, 5))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
