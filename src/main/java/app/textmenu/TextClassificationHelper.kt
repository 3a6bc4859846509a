package app.textmenu

import android.app.RemoteAction
import android.content.Intent
import android.view.textclassifier.TextClassification
import androidx.annotation.RequiresApi

/**
 * Calls of the platform text-classification API (API 26+) used by the text context menus: the
 * classification's label, intent and actions, and the title of one action.
 */
object TextClassificationHelper {

    /** Label of the classification's primary action, or null. */
    @JvmStatic
    @RequiresApi(26)
    @Suppress("DEPRECATION")
    fun getLabel(classification: TextClassification): CharSequence? = classification.label

    /** Intent of the classification's primary action, or null. */
    @JvmStatic
    @RequiresApi(26)
    @Suppress("DEPRECATION")
    fun getIntent(classification: TextClassification): Intent? = classification.intent

    /** The actions the classification offers for the text, the primary one first. */
    @JvmStatic
    @RequiresApi(28)
    fun getActions(classification: TextClassification): List<RemoteAction> = classification.actions

    /** One element of [getActions] as the platform action it is. */
    @JvmStatic
    @RequiresApi(26)
    fun toRemoteAction(action: Any): RemoteAction = action as RemoteAction

    /** Title shown for the action. */
    @JvmStatic
    @RequiresApi(26)
    fun getTitle(action: RemoteAction): CharSequence = action.title
}
