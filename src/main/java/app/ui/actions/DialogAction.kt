package app.ui.actions

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One action offered in a dialog's list of actions ([app.ui.dialogs.DialogActionList]): its
 * [title] and [icon] (resources) and the [action], run with the dialog's context when the user
 * picks it.
 */
class DialogAction(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val action: (Context) -> Unit,
)
